/*
 * Builds a fixed-width sign-off preview dialog. When the dialog is created, init reads the data
 * passed to the setters and adds one SignInfoDialogItem row per key-value entry. When both
 * original and actual quantities exist, it also inserts a computed gain/loss row, then shows the
 * payment amount in figures and in Chinese. initPayMethods then wires a two-panel switch between
 * the sign info and a list of payment methods, and keeps the chosen collection type in
 * collenctionType. Both buttons dismiss the dialog only after their callbacks run, so
 * getCollenctionType can still be read inside the positive callback.
 */
package com.telrazo.sijibao.ordertool.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.ordertool.bean.KeyValueBean;
import com.telrazo.sijibao.ordertool.engine.QueryPayMethodEngine;
import com.telrazo.sijibao.ordertool.utils.ArithUtil;
import com.telrazo.sijibao.ordertool.utils.Num2ChineseTransfer;
import com.telrazo.sijibao.ordertool.utils.WalletUtils;
import com.telrazo.sijibao.utl.DimenTool;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 签收信息预览对话框
 */
public class PreviewSignInfoDialogV2 extends Dialog {

  private String title = "";
  private CharSequence content = "";
  private String positiveContent = "确定";
  private String negativeContent = "取消";

  private boolean isCancleable = false;
  private boolean isCancleOutside = false;
  private boolean isContentTxtCenter; //消息内容text是否居中

  /**
   * Shared converter used by transferActualPay2Chinese to render the amount as Chinese text.
   */
  private Num2ChineseTransfer transfer = new Num2ChineseTransfer();
  private int msgTxtColor = -1;//内容颜色
  private TextView titleView,tvSettleNum, tvActualPay, tvActualPayChinese,tvCurrPayMethod;
  private TextView positiveText;
  private TextView negativeText;
  private LinearLayout llContainer,llCurrPayMethod,llMethodContainer;
  private LinearLayout llSignInfo, llPayMethod;
  private RelativeLayout rlSettleNum;
  private SpannableString string;

  /**
   * These inputs are read once in init, so changing them after the dialog is created does not
   * redraw it.
   */
  private ArrayList<KeyValueBean> keyValueBeens;
  private String settleNum;
  private long actualPay;
  private ImageView ivBack;

  @Deprecated
  public PreviewSignInfoDialogV2(Context context, int themeResId) {
    super(context, themeResId);
  }

  protected PreviewSignInfoDialogV2(Context context, boolean cancelable,
                                    OnCancelListener cancelListener) {
    super(context, cancelable, cancelListener);
  }

  @Deprecated
  public PreviewSignInfoDialogV2(Context context, boolean isCancleable, boolean isCancleOutside) {
    this(context, R.style.SignDialog);
    this.isCancleable = isCancleable;
    this.isCancleOutside = isCancleOutside;
  }

  @Deprecated
  public PreviewSignInfoDialogV2(Context context) {
    this(context, R.style.SignDialog);
  }

  /**
   * Chains through the single-context constructor, so the dialog uses R.style.SignDialog and stays
   * non-cancelable; methods is stored before onCreate reads it in initPayMethods.
   */
  public PreviewSignInfoDialogV2(Context context,ArrayList<QueryPayMethodEngine.PayMethod> methods) {
    this(context);
    this.methods = methods;
  }

  public PreviewSignInfoDialogV2(Context context, boolean isContentTxtCenter) {
    this(context, R.style.SignDialog);
    this.isContentTxtCenter = isContentTxtCenter;
  }

  /**
   * The layout must be set before init, because init looks up every view by id and adds rows into
   * llContainer.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_preview_sign_info_v2);
    init();
  }

  /**
   * Must be called before the first show, since init copies these values into views only during
   * onCreate.
   */
  public void setKeyValueBeens(ArrayList<KeyValueBean> keyValueBeens) {
    this.keyValueBeens = keyValueBeens;
  }

  public void setActualPay(long actualPay) {
    this.actualPay = actualPay;
  }

  public void setSettleNum(String settleNum) {
    this.settleNum = settleNum;
  }


  private void init() {
    Window mWindow = getWindow();
    WindowManager.LayoutParams layoutParams = mWindow.getAttributes();
    int sw = DimenTool.getWidthPx(getContext());
    // Caps the window width at 335dp. On a 3.0-density screen desiredW is 1005px, so a 1080px
    // screen gets 1005px, while a screen no wider than that gets its full width minus 20px.
    int desiredW = DimenTool.dip2px(getContext(), 335);
    if (sw <= desiredW) {
      layoutParams.width = sw - 20;
    } else {
      layoutParams.width = desiredW;
    }
    mWindow.setAttributes(layoutParams);

    // Applies the flags from the three-argument constructor; the other constructors leave both
    // false, so neither back nor an outside tap cancels the dialog.
    setCancelable(isCancleable);
    setCanceledOnTouchOutside(isCancleOutside);

    titleView = (TextView) findViewById(R.id.title);

    llContainer = (LinearLayout) findViewById(R.id.ll_container);
    rlSettleNum = (RelativeLayout) findViewById(R.id.rl_settle_num);
    tvSettleNum = (TextView) findViewById(R.id.tv_settle_num);

    // An empty or null settle number hides the whole settle row.
    if (!TextUtils.isEmpty(settleNum)) {
      rlSettleNum.setVisibility(View.VISIBLE);
      tvSettleNum.setText(settleNum);
    } else {
      rlSettleNum.setVisibility(View.GONE);
    }


    // These counters let the gain/loss row be placed right after the actualunit entry once the
    // loop has added all rows.
    int inputCnt = 0;//originalunit/actualunit 的计数
    int insertIdx = 0;//要插入盈亏的index位置

    String origial = "0";
    String actual = "0";
    String unit = "";
    int inputType = 0;
    if (keyValueBeens != null && keyValueBeens.size() > 0) {
      for (int i = 0; i < keyValueBeens.size(); i++) {
        KeyValueBean keyValueBean = keyValueBeens.get(i);
        if (keyValueBean != null) {
          if ("originalunit".equals(keyValueBean.key)) {
            origial = keyValueBean.value;
            inputCnt++;
          } else if ("actualunit".equals(keyValueBean.key)) {
            actual = keyValueBean.value;
            inputCnt++;
            insertIdx = i;
            unit = keyValueBean.vauleUnit;
            inputType = keyValueBean.inputType;
          }
        }
        // Every entry, null included, adds exactly one item, so the i-th list entry becomes the
        // i-th item added here.
        SignInfoDialogItem item = SignInfoDialogItem.build(getContext());
        item.update(keyValueBean);
        llContainer.addView(item);
      }
    }
    // inputCnt counts matching entries, and the extra row appears only when that count is exactly
    // two.
    if (inputCnt == 2) {//两项都存在时插入涨吨/亏吨

      double diff;
      try {
        BigDecimal original = new BigDecimal(origial);
        BigDecimal actualPrice = new BigDecimal(actual);
        // BigDecimal keeps the subtraction exact before converting to double; a parse failure
        // makes the difference 0.
        diff = actualPrice.subtract(original).doubleValue();
      } catch (NumberFormatException e) {
        e.printStackTrace();
        diff = 0d;
      }
      KeyValueBean keyValueBean = new KeyValueBean();
      // Worked case: original "30.5" and actual "29" give -1.5, labelled 亏吨 with value "-1.5". A
      // zero difference is also labelled 亏吨, because only a positive difference picks 涨吨.
      keyValueBean.name = diff > 0 ? "涨吨" : "亏吨";
      keyValueBean.value = String.valueOf(diff);
      keyValueBean.vauleUnit = unit;
      keyValueBean.inputType = inputType;
      SignInfoDialogItem item1 = SignInfoDialogItem.build(getContext());
      item1.update(keyValueBean);
      // Inserts the row after the actualunit item and reuses that entry's unit and inputType, so
      // it renders the same way.
      llContainer.addView(item1, insertIdx + 1);
    }

    tvActualPay = (TextView) findViewById(R.id.tv_actual_pay);
    tvActualPayChinese = (TextView) findViewById(R.id.tv_actual_pay_chinese);

    tvActualPay.setText(WalletUtils.format(actualPay) + "元");
    // The same long value feeds both the figure text and the Chinese text.
    tvActualPayChinese.setText(transferActualPay2Chinese(actualPay));

    positiveText = (TextView) findViewById(R.id.sureBtn);
    negativeText = (TextView) findViewById(R.id.cancelBtn);
    llCurrPayMethod = (LinearLayout) findViewById(R.id.ll_curr_pay_method);
    tvCurrPayMethod = (TextView) findViewById(R.id.tv_curr_pay_method);
    llSignInfo = (LinearLayout) findViewById(R.id.ll_sign_info_container);
    llPayMethod = (LinearLayout) findViewById(R.id.ll_pay_method_container);
    llMethodContainer = (LinearLayout) findViewById(R.id.ll_pay_method);
    ivBack = (ImageView) findViewById(R.id.iv_back);

    if (!TextUtils.isEmpty(title)) {
      titleView.setText(title);
    }
    positiveText.setText(positiveContent);
    positiveText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener1 != null) {
          listener1.OnBtnClick(PreviewSignInfoDialogV2.this);
        }
        // The listener runs before dismiss, so it still sees the currently selected collection
        // type.
        dismiss();
      }
    });

    negativeText.setText(negativeContent);
    negativeText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener2 != null) {
          listener2.OnBtnClick(PreviewSignInfoDialogV2.this);
        }
        dismiss();
      }
    });
    initPayMethods();
  }

  /**
   * Selected collection type. It stays 0 when no method list is given, or when several methods
   * exist and none is marked default.
   */
  private int collenctionType;//收款方式
  public int getCollenctionType(){
    return collenctionType;
  }


  private ArrayList<QueryPayMethodEngine.PayMethod> methods;
  /**
   * Starts on the sign info panel. Tapping the current-method row opens the method list, and
   * either the back icon or a tap on a list row returns to the sign info.
   */
  private void initPayMethods(){
    llSignInfo.setVisibility(View.VISIBLE);
    llPayMethod.setVisibility(View.GONE);
    ivBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        llSignInfo.setVisibility(View.VISIBLE);
        llPayMethod.setVisibility(View.GONE);
      }
    });
    llCurrPayMethod.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        llSignInfo.setVisibility(View.GONE);
        llPayMethod.setVisibility(View.VISIBLE);
      }
    });
    if (methods != null && methods.size() > 0){
      // A single method is chosen silently and the selector row is hidden.
      if (methods.size() == 1){
        collenctionType = methods.get(0).collenctiontype;
        llCurrPayMethod.setVisibility(View.GONE);
      }else {
        llCurrPayMethod.setVisibility(View.VISIBLE);
        for (int i = 0; i < methods.size(); i++) {
          // If several methods are default, the last one sets the label and the type; if none is,
          // the label keeps its layout text.
          if (methods.get(i).isdefault){
            tvCurrPayMethod.setText("收款方式：" + methods.get(i).collectionname);
            collenctionType = methods.get(i).collenctiontype;
          }
          llMethodContainer.addView(buildPayMethodItem(methods.get(i)));
        }

      }
    }else {
      llCurrPayMethod.setVisibility(View.GONE);
    }
  }

  /**
   * Each row is a 50dp-high text view. Tapping it records that method's type, updates the
   * current-method label and switches back to the sign info panel.
   */
  private TextView buildPayMethodItem(final QueryPayMethodEngine.PayMethod payMethod){
    TextView tvPayMethod = new TextView(getContext());
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenTool.dip2px(getContext(), 50));
    tvPayMethod.setLayoutParams(params);
    tvPayMethod.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
    tvPayMethod.setTextColor(getContext().getResources().getColor(R.color.normal_txt_color));
    tvPayMethod.setGravity(Gravity.CENTER_VERTICAL);
    tvPayMethod.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        llSignInfo.setVisibility(View.VISIBLE);
        llPayMethod.setVisibility(View.GONE);
        collenctionType = payMethod.collenctiontype;
        tvCurrPayMethod.setText("收款方式：" + payMethod.collectionname);
      }
    });
    tvPayMethod.setText(payMethod.collectionname);
    return tvPayMethod;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setMsgTxtColor(int colorValue) {
    msgTxtColor = colorValue;
  }

  public void setMessage(CharSequence content) {
    this.content = content;
  }

  /**
   * Stored by setPositiveBtn and setNegativeBtn; when a listener is null, its button only
   * dismisses the dialog.
   */
  OnBtnClickLisenner listener1;
  OnBtnClickLisenner listener2;

  public void setPositiveBtn(String positive, OnBtnClickLisenner listener) {
    positiveContent = positive;
    listener1 = listener;
  }

  public void setNegativeBtn(String negative, OnBtnClickLisenner listener) {
    negativeContent = negative;
    listener2 = listener;
  }

  public interface OnBtnClickLisenner {
    public void OnBtnClick(DialogInterface dialog);
  }

  /**
   * Non-positive amounts give a fixed zero string, and exact multiples of 10000 pass the quotient,
   * so 50000 becomes "5". Any other amount is first integer-divided by 100 (123456 becomes 1234),
   * then passed to ArithUtil.div with 100d and scale 2 before formatting.
   */
  private String transferActualPay2Chinese(long actualPay) {
    String chinese2 = null;
    if (actualPay <= 0) {
      chinese2 = "〇元";
    } else if (actualPay % 10000 == 0) {
      chinese2 = transfer.format(String.valueOf(actualPay / 10000));
    } else {
      chinese2 = transfer.format(String.valueOf(ArithUtil.div(actualPay / 100, 100d, 2)));
    }

    return chinese2;
  }

  private String transferActualPay2Chinese(double actualPay) {
    String chinese2 = null;
    if (actualPay <= 0) {
      chinese2 = "零元";
    } else{
      chinese2 = transfer.format(String.valueOf(actualPay));
    }

    return chinese2;
  }

}
