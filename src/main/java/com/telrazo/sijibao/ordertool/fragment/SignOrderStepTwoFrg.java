/*
 * Runs the second step of signing an order: it shows the prepaid freight and unit price taken from
 * the host activity, asks the server to work out the settlement, and renders the returned rows,
 * load fees, payable and actual pay. The calculation starts when the fragment's first enter
 * animation ends, and again after the unit price is edited. The amounts shifu, loadpay and yunfei
 * are shared state; the preview dialog, sign request and adjust screen all read them, so they hold
 * 0 until a calculation succeeds. Signing runs as a chain: query pay methods, show the preview
 * dialog, zip and upload any chosen images on a background thread, send the sign request, then
 * push OperationDoneFrg.
 */
package com.telrazo.sijibao.ordertool.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrazo.net.FileUpload;
import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.ordertool.acache.ACache;
import com.telrazo.sijibao.ordertool.bean.KeyValueBean;
import com.telrazo.sijibao.ordertool.bean.LittleKeyValueBean;
import com.telrazo.sijibao.ordertool.constant.FileUploadConfig;
import com.telrazo.sijibao.ordertool.engine.CalculatePaymentEngine;
import com.telrazo.sijibao.ordertool.engine.QueryPayMethodEngine;
import com.telrazo.sijibao.ordertool.engine.SignEngine;
import com.telrazo.sijibao.ordertool.interf.ICallBack;
import com.telrazo.sijibao.ordertool.interf.SignOrderActVariable;
import com.telrazo.sijibao.ordertool.utils.ArithUtil;
import com.telrazo.sijibao.ordertool.utils.WalletUtils;
import com.telrazo.sijibao.ordertool.widget.ConsultDetailItem;
import com.telrazo.sijibao.ordertool.widget.EditDialog;
import com.telrazo.sijibao.ordertool.widget.LoadPayItem;
import com.telrazo.sijibao.ordertool.widget.OneBtnDialog;
import com.telrazo.sijibao.ordertool.widget.PreviewSignInfoDialogV2;
import com.google.zxing.client.android.camera.ImageBean;
import com.alvizo.cropdemo.util.BitmapUtil;
import com.telrazo.sijibao.utl.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

@EFragment(R.layout.frg_sign_order_step_two)
public class SignOrderStepTwoFrg extends BaseFragment implements CalculatePaymentEngine.OnCalculatePaymentListener, SignEngine.OnSignOrderListener {

    /**
     * newInstance writes the arguments under these keys and afterViews reads them back, so a key
     * must change in both places at once.
     */
    private static final String ARGS_TAG_RULECODE = "ruleCode";
    private static final String ARGS_TAG_JSON = "json";
    private static final String ARGS_TAG_PARAMS = "params";
    private static final String ARGS_TAG_CHOSENIMGBEANS = "chosenImgBeans";
    private static final String ARGS_TAG_SETTLENUM = "settleNum";
    private String ruleCode;
    private String json;
    private ArrayList<KeyValueBean> params;
    private String settleNum;//结算单号
    /**
     * Unit price text. It starts from the activity's value, changeSinglePrice replaces it with
     * "<number>元/吨", and it is sent unchanged in the calculation, sign and adjust requests.
     */
    private String danjia;

    @ViewById(R.id.tv_yunfei)
    TextView tvYunfei;//运费
    @ViewById(R.id.ll_load_items)
    LinearLayout llLoadItems;//装卸费
    @ViewById(R.id.ll_order_info)
    LinearLayout llOrderInfo;//自定义展示每个item
    /**
     * Remark text; its content goes into the sign request and into the adjust request as
     * otherreason.
     */
    @ViewById(R.id.et_beizhu)
    EditText etBeizhu;
    @ViewById(R.id.tv_need_pay)
    TextView tvNeedPay;//应付款
    @ViewById(R.id.tv_actual_pay)
    TextView tvActualPay;//实付

    @ViewById(R.id.tv_adjust)
    TextView tvAdjust;//调整运费垫付
    @ViewById(R.id.tv_pay_detail)
    TextView tvPayDetail;//支付明细
    @ViewById(R.id.tv_sign)
    TextView tvSign;//确认签收
    /**
     * Clicking this view opens the unit-price editor in changeSinglePrice.
     */
    @ViewById(R.id.tv_danjia)
    TextView tvDanjia;


    /**
     * Both colors are used only by the pay-detail spans: gray for the labels and green for the
     * amounts.
     */
    @ColorRes(R.color.theme_color)
    int colorGreen;
    @ColorRes(R.color.secondary_txt_color)
    int colorGray;
    /**
     * Prepaid freight from the activity. It is compared and subtracted directly against shifu and
     * loadpay, so it must be in the same ×10000 scale they use.
     */
    private long yunfei;
    /**
     * Created on the first calculate call and reused, with this fragment as its listener.
     */
    private CalculatePaymentEngine mEngine;
    /**
     * The server's "realpay" value times 10000, truncated to long, so "12.5" becomes 125000. It
     * can be negative, and it keeps its old value if parsing fails.
     */
    private long shifu;//实付
    /**
     * Raw realpay string from the server, shown as is when no capping or clamping applies.
     */
    private String shifuBeanValue;//实付
    @ViewById(R.id.iv_upload_pic)
    ImageView ivUploadPic;
    @ViewById(R.id.ll_upload_pic)
    LinearLayout llUploadPic;
    /**
     * Built lazily by getQueryPayMethodEngine; the order number is captured once, on creation.
     */
    private QueryPayMethodEngine mQueryPayMethodEngine;
    /**
     * Sum of the absolute load-fee values ×10000, so "-3.5" adds 35000. yunfei - loadpay is the
     * prepaid freight left to cover shifu.
     */
    private long loadpay;//装卸费

    /**
     * Collection type picked in the preview dialog. It is stored just before sign() and sent with
     * the sign request.
     */
    private int collectiontype;
    /**
     * Images from the previous step. When the list is non-empty they are zipped and uploaded
     * before signing, and they are also passed on to AdjustFreightPaymentFrg.
     */
    private ArrayList<ImageBean> chosenImgBeans;
    private SignEngine signEngine;
    /**
     * Set on the first enter-animation end, so that later enter animations, such as showing this
     * fragment again after a fragment above it is popped, do not recalculate.
     */
    private boolean hasEntered;

    /**
     * Packs every input into the argument bundle. params and chosenImgBeans travel as Parcelable
     * lists, so they survive the fragment being recreated.
     */
    public static SignOrderStepTwoFrg newInstance(String ruleCode, String json, ArrayList<KeyValueBean> params, ArrayList<ImageBean> chosenImgBeans, String settleNum) {
        SignOrderStepTwoFrg frg = new SignOrderStepTwoFrg_();
        Bundle bundle = new Bundle();
        bundle.putString(ARGS_TAG_RULECODE, ruleCode);
        bundle.putString(ARGS_TAG_JSON, json);
        bundle.putString(ARGS_TAG_SETTLENUM, settleNum);
        bundle.putParcelableArrayList(ARGS_TAG_PARAMS, params);
        bundle.putParcelableArrayList(ARGS_TAG_CHOSENIMGBEANS, chosenImgBeans);
        frg.setArguments(bundle);
        return frg;
    }

    /**
     * Restores the fields from the arguments and shows yunfei and danjia. It does not start the
     * calculation; onCreateAnimation does that.
     */
    @AfterViews
    public void afterViews() {
        ruleCode = getArguments().getString(ARGS_TAG_RULECODE);
        json = getArguments().getString(ARGS_TAG_JSON);
        params = getArguments().getParcelableArrayList(ARGS_TAG_PARAMS);
        chosenImgBeans = getArguments().getParcelableArrayList(ARGS_TAG_CHOSENIMGBEANS);
        settleNum = getArguments().getString(ARGS_TAG_SETTLENUM);

        // The host activity must implement SignOrderActVariable, or this cast throws
        // ClassCastException.
        SignOrderActVariable mAct = (SignOrderActVariable) getSafeActivity();

        yunfei = mAct.getYunfei();
        danjia = mAct.getDanjia();

        tvYunfei.setText(WalletUtils.format(yunfei) + "元");
        tvDanjia.setText(danjia);

    }

    /**
     * 运单结算计算
     */
    private void calculate() {
        // Builds the request from the activity's order number, freight and unit plus this
        // fragment's ruleCode, json and danjia. Callers show the loading dialog first, and
        // onCalculatePayment dismisses it.
        SignOrderActVariable mAct = (SignOrderActVariable) getSafeActivity();
        if (mEngine == null) {
            mEngine = new CalculatePaymentEngine(getSafeActivity()).setmListener(this);
        }

        // Freight is sent as String.valueOf of the activity's long value, that is, still in the
        // scaled form.
        mEngine.setmReq(mAct.getOrderNum(), ruleCode, String.valueOf(mAct.getYunfei()), mAct.getDunwei(), json, danjia);
        mEngine.fetchDataByNetwork();
    }

    /**
     * On failure this only dismisses the loading dialog, so earlier rows and amounts stay on
     * screen. With an empty keyValues list it hides the info rows and leaves the load fees and
     * amounts untouched.
     */
    @Override
    public void onCalculatePayment(boolean isSuccessful, ArrayList<LittleKeyValueBean> keyValues, ArrayList<LittleKeyValueBean> loadResults) {
        if (isSuccessful) {//成功
            if (keyValues == null || keyValues.size() <= 0) {//么有展示的数据
                llOrderInfo.setVisibility(View.GONE);
            } else {

                // Clears the rows from earlier runs, so recalculating after a price change does
                // not stack duplicates.
                llOrderInfo.removeAllViews();

                // Keeps the first child of llLoadItems and removes the fee rows added earlier. The
                // layout must therefore hold at least that one child.
                llLoadItems.removeViews(1, llLoadItems.getChildCount() - 1);

                // Reset before summing, because the fragment can receive several calculation
                // results.
                loadpay = 0;
                if (loadResults != null && loadResults.size() > 0) {//装卸费
                    llLoadItems.setVisibility(View.VISIBLE);
                    for (LittleKeyValueBean bean : loadResults) {
                        LoadPayItem loadPayItem = LoadPayItem.build(getSafeActivity());
                        loadPayItem.update(bean);
                        llLoadItems.addView(loadPayItem);

                        // Only the realpay parse below is guarded, so a load-fee value that is not
                        // a number throws out of this callback.
                        loadpay += Math.abs((long) ArithUtil.mul(Double.parseDouble(bean.value), 10000));
                    }
                } else {//没有则不显示
                    llLoadItems.setVisibility(View.GONE);
                }

                boolean needShowZeroDialog = false;
                for (int i = 0; i < keyValues.size(); i++) {
                    LittleKeyValueBean bean = keyValues.get(i);
                    // realpay and needpay are shown in their own views, not as rows. Every other
                    // key becomes a ConsultDetailItem row in the order received.
                    if ("realpay".equals(bean.key)) {
                        try {
                            shifu = (long) ArithUtil.mul(Double.parseDouble(bean.value), 10000);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // Assigned even when the parse above failed, so in that case the shown
                        // string and shifu can disagree.
                        shifuBeanValue = bean.value;
                    } else if ("needpay".equals(bean.key)) {
                        tvNeedPay.setText(bean.value.concat(bean.valueUnit));
                    } else {
                        ConsultDetailItem item = ConsultDetailItem.build(getSafeActivity());
                        item.update(bean, false);
                        llOrderInfo.addView(item);
                    }

                }

                // Visibility depends on the rows actually added, because realpay and needpay add
                // none.
                if (llOrderInfo.getChildCount() > 0) {
                    llOrderInfo.setVisibility(View.VISIBLE);
                } else {
                    llOrderInfo.setVisibility(View.GONE);
                }
                // Example: yunfei 1000000 and loadpay 200000 leave 800000. A shifu of 900000 shows
                // the capped 800000, a shifu of -50000 shows "0.00" and flags the zero dialog, and
                // a shifu of 600000 shows the server string.
                if (shifu > yunfei - loadpay) {//预付运费不足以支付全部款项
                    tvActualPay.setText(WalletUtils.format(yunfei - loadpay));
                } else if (shifu < 0) {//实付款小于0 ，因为支持应付款小于0的情况，所以需要做下处理
                    needShowZeroDialog = true;
                    tvActualPay.setText("0.00");
                } else {
                    tvActualPay.setText(shifuBeanValue);
                }

                // The adjust button needs all four conditions: isHaulageOperator true, isLaterPay
                // false, isCheduizhang2 false, and shifu positive.
                if (((SignOrderActVariable) getActivity()).isHaulageOperator() && !((SignOrderActVariable) getActivity()).isLaterPay() && shifu > 0 && !((SignOrderActVariable) getActivity()).isCheduizhang2()) {//货运电子运单操作 && 应付款大于0 -> 显示调整运费垫付

                    tvAdjust.setVisibility(View.VISIBLE);
                } else {
                    tvAdjust.setVisibility(View.GONE);
                }

                // Repeats the capping test. Shortfall and negative payable each fill the detail
                // text and open a one-button dialog; in every other case the detail text is
                // hidden.
                if (shifu > yunfei - loadpay) {
                    initPayDetailTextview();
                    OneBtnDialog oneBtnDialog = new OneBtnDialog(getSafeActivity(), false, false);
                    oneBtnDialog.setTitle("预付运费不足");
                    oneBtnDialog.setMessage("预付运费小于应付款，不足以支付全部款项，差额请通过其它方式支付");
                    oneBtnDialog.setPositiveBtn("确定", new OneBtnDialog.OnOneBtnClickLisenner() {

                        @Override
                        public void OnBtnClick(DialogInterface dialog) {
                            dialog.dismiss();
                        }

                    });
                    oneBtnDialog.show();
                } else if (needShowZeroDialog) {
                    initPayDetailTextview1();

                    OneBtnDialog oneBtnDialog = new OneBtnDialog(getSafeActivity(), false, false);
                    oneBtnDialog.setTitle("应付款小于0");
                    oneBtnDialog.setMessage("请直接确认签收，差额部分请通过其它方式收取");
                    oneBtnDialog.setPositiveBtn("确定", new OneBtnDialog.OnOneBtnClickLisenner() {

                        @Override
                        public void OnBtnClick(DialogInterface dialog) {
                            dialog.dismiss();
                        }

                    });
                    oneBtnDialog.show();
                } else {
                    tvPayDetail.setVisibility(View.GONE);
                }

            }
        }

        // Runs on success and failure alike, closing the dialog opened before calculate.
        dismissLoadingDialog();
    }

    @Override
    public Animation onCreateAnimation(int transit, final boolean enter, int nextAnim) {

        Animation animation = null;
        // Only transit 0 is handled here; other transits fall through to the default animation.
        if (transit == 0) {
            try {
                // loadAnimation throws Resources.NotFoundException when nextAnim is not a valid
                // animation resource, for example 0. The catch then re-enables clicks and starts
                // the calculation at once on enter.
                animation = AnimationUtils.loadAnimation(getSafeActivity(), nextAnim);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
                ((SignOrderActVariable) getSafeActivity()).allowFrgClickable(true);
                if (enter) {
                    showLoadingDialog();
                    calculate();
                }
            }

            // When loading failed, animation is null and control falls through to super.
            if (animation != null) {
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ((SignOrderActVariable) getSafeActivity()).allowFrgClickable(true);
                        // Clicks are re-enabled at the end of every animation, but the calculation
                        // runs only on the first enter.
                        if (enter && !hasEntered) {
                            hasEntered = true;
                            showLoadingDialog();
                            calculate();
                        }

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                return animation;
            }
        }

        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Click(R.id.iv_back)
    public void back() {
        // The keyboard is hidden first, and onBackPressed is posted 100 ms later on the main
        // thread's handler, so the hide request is issued before the fragment leaves.
        hideSoftKeyboard();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getSafeActivity().onBackPressed();
            }
        }, 100);
    }

    @Override
    public void onStop() {
        // Hides the keyboard whenever the fragment stops, so it does not remain after this screen
        // is covered or left.
        hideSoftKeyboard();
        super.onStop();
    }

    public void hideSoftKeyboard() {

        hideSoftKey(etBeizhu);
    }

    private void hideSoftKey(EditText et) {
        // Only acts when the remark field has focus; otherwise the keyboard is not considered open
        // for it.
        if (et.isFocused()) {
            InputMethodManager imm = (InputMethodManager) getSafeActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
        }

    }

    /**
     * Success with a non-empty pay-method list moves on to the preview dialog. An empty or null
     * list goes to onFail, which only closes the loading dialog.
     */
    public QueryPayMethodEngine getQueryPayMethodEngine() {
        if (mQueryPayMethodEngine == null) {
            mQueryPayMethodEngine = new QueryPayMethodEngine(getActivity());
            mQueryPayMethodEngine.setOrderNum(((SignOrderActVariable) getActivity()).getOrderNum()).setCallBack(new ICallBack<QueryPayMethodEngine.Rsp>() {
                @Override
                public void onSuccess(QueryPayMethodEngine.Rsp rsp) {
                    if (rsp.list != null && rsp.list.size() > 0) {
                        dismissLoadingDialog();
                        showConfirmSignInfoDialog(rsp.list);
                    } else {
                        onFail();
                    }
                }

                @Override
                public void onFail() {
                    dismissLoadingDialog();
                }

                @Override
                public void onSessionOutOfDate() {
                    dismissLoadingDialog();
                    // Opens the login page only while isNull() is false.
                    if (!isNull()) go2LoginPage();
                }
            });
        }
        return mQueryPayMethodEngine;
    }

    /**
     * 确认签收
     */
    @Click(R.id.tv_sign)
    public void confirmSign() {
        // The loading dialog opened here is closed by each of the three callbacks in
        // getQueryPayMethodEngine.
        showLoadingDialog();
        getQueryPayMethodEngine().fetchDataByNetwork();
    }

    private void showConfirmSignInfoDialog(ArrayList<QueryPayMethodEngine.PayMethod> pays) {// 运单签收前询问弹窗
        PreviewSignInfoDialogV2 previewDialog = new PreviewSignInfoDialogV2(getSafeActivity(), pays);
        // The dialog cannot be dismissed by a back press or an outside touch, so the user has to
        // answer through its buttons.
        previewDialog.setCanceledOnTouchOutside(false);
        previewDialog.setCancelable(false);
        previewDialog.setKeyValueBeens(params);
        previewDialog.setSettleNum(settleNum);
        // Nested ternary: a negative shifu gives 0, a shifu above yunfei - loadpay is capped
        // there, and any other value passes through. With yunfei 1000000, loadpay 200000 and shifu
        // 900000 the result is 800000.
        previewDialog.setActualPay(shifu >= 0 ? shifu > yunfei - loadpay ? yunfei - loadpay : shifu : 0);//运费支付金额
        previewDialog.setPositiveBtn("确认签收", new PreviewSignInfoDialogV2.OnBtnClickLisenner() {

            @Override
            public void OnBtnClick(DialogInterface dialog) {
                // The collection type must be read before sign(), because processSign sends the
                // field.
                collectiontype = ((PreviewSignInfoDialogV2) dialog).getCollenctionType();
                sign();
                dialog.dismiss();
            }
        });
        previewDialog.show();
    }

    /**
     * 签收
     */
    private void sign() {
        showLoadingDialog();
        // With images, signing waits for the background zip and upload to succeed. Without images
        // it signs straight away with an empty image URL.
        if (chosenImgBeans != null && chosenImgBeans.size() > 0) {//要先进行图片处理
            processImagePath(chosenImgBeans);
        } else {
            processSign("");
        }
    }

    /**
     * Filled by processImagePath on a background thread and read by uploadFile in the same run; it
     * is cleared at the start of each run.
     */
    private ArrayList<File> fileList = new ArrayList();

    @Background
    public void processImagePath(List<ImageBean> imageBeanList) {
        fileList.clear();
        for (int i = 0; i < imageBeanList.size(); i++) {
            String s = imageBeanList.get(i).isLocal ? BitmapUtil.getFileByName(getSafeActivity(), imageBeanList.get(i).path, 80) : imageBeanList.get(i).path;
            fileList.add(new File(s));
        }

        try {
            uploadFile();
        } catch (IOException e) {
            e.printStackTrace();
            // The failure is routed through the @UiThread method, because this code is on a
            // background thread and cannot touch the toast or dialog directly.
            uploadFailed();
        }
    }

    @UiThread void uploadFailed() {
        Toast.makeText(getSafeActivity(), "图片上传失败", Toast.LENGTH_SHORT).show();
        dismissLoadingDialog();
    }

    /**
     * Zips every file in fileList into a timestamp-named archive under the external storage
     * folder, then uploads it with the phone number cached under "phone_num". A non-empty URL from
     * the upload continues into processSign.
     */
    public void uploadFile() throws IOException {

        //在sd卡中创建一个zip文件夹;
        String zipFilefolderPath = Environment.getExternalStorageDirectory() + "/sjbordertool/";
        File zipfolder = new File(zipFilefolderPath);
        // mkdirs creates any missing parent folders, and its result is not checked.
        if (!zipfolder.exists()) {
            zipfolder.mkdirs();
        }

        //定义zip文件的保存名称;
        String zipFilePath = zipFilefolderPath + System.currentTimeMillis() + ".zip";
        File zipFile = new File(zipFilePath);
        if (!zipFile.exists()) {
            zipFile.createNewFile();
        }

        // 传递要压缩的文件集合和zip文件;
        ZipUtil.zipFiles(fileList, zipFile);

        String phoneNum = ACache.get(getSafeActivity()).getAsString("phone_num");
        FileUpload fu = new FileUpload(phoneNum, "zip", FileUploadConfig.getFileUploadIp(), FileUploadConfig.getFileUploadPort());
        fu.upload(getSafeActivity(), zipFile, true, new FileUpload.FileUploadListener2() {
            @Override
            public void success(String url) {
                if (!TextUtils.isEmpty(url)) {
                    String s = url;
                    // The last trailing comma is dropped, so "a.jpg,b.jpg," is sent as
                    // "a.jpg,b.jpg".
                    if (url.charAt(url.length() - 1) == ',') {//图片路径最后一位如果是逗号，则截取之
                        StringBuilder sb = new StringBuilder(url);
                        s = sb.substring(0, url.length() - 1);
                    }
                    processSign(s);
                    return;
                } else {
                    // The toast and dialog dismissal are posted through a Handler rather than
                    // called inline, unlike in fail below.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getSafeActivity(), "图片上传失败", Toast.LENGTH_SHORT).show();
                            dismissLoadingDialog();
                        }
                    });
                    Log.i("test", "图片上传失败");
                }
            }

            @Override
            public void fail(String message) {
                Toast.makeText(getSafeActivity(), "图片上传失败", Toast.LENGTH_SHORT).show();
                dismissLoadingDialog();
            }

            @Override
            public void progress(int value) {
            }
        });

    }


    private void processSign(String url) {
        SignOrderActVariable mAct = (SignOrderActVariable) getSafeActivity();

        // Reused across sign attempts, with this fragment receiving onSignOrder.
        if (signEngine == null) {
            signEngine = new SignEngine(getSafeActivity()).setListener(this);
        }

        // A negative payable counts as 0 freight paid. The money sent is yunfei minus that,
        // floored at 0, and it does not subtract loadpay. Examples with yunfei 1000000: shifu
        // 900000 sends 100000, shifu 1200000 sends 0, and shifu -50000 sends 1000000.
        long realShifu;
        if (shifu < 0) {//实际支付小于0 ==> 运费支付0
            realShifu = 0;
        } else {
            realShifu = shifu;
        }
        signEngine.setReq(url, yunfei - realShifu > 0 ? yunfei - realShifu : 0, etBeizhu.getText().toString(), mAct.getOrderNum(), json, ruleCode, yunfei, mAct.getDunwei(), danjia, collectiontype, settleNum);
        signEngine.fetchDataByNetwork();
    }

    @Override
    public void onSignOrder(boolean isSuccessful, String tips) {
        // Ends early when isNull() is true, before the dialog and fragment manager are touched.
        if (isNull()) return;
        dismissLoadingDialog();
        // On failure the tips text is not shown; only the loading dialog is closed.
        if (isSuccessful) {
            //保存本次使用的ruleCode
            ACache aCache = ACache.get(getSafeActivity());
            // The ruleCode used is saved in ACache under "ruleCode", replacing any earlier value.
            aCache.remove("ruleCode");
            aCache.put("ruleCode", ruleCode);

            //替换为全部完成fragment
            OperationDoneFrg frg = OperationDoneFrg.build(tips);


            // State 1 when shifu covers yunfei - loadpay or more, otherwise state 2. For example,
            // 800000 against 800000 gives 1.
            if (shifu >= yunfei - loadpay) {//实付款 大于等于 运费需付款
                ((SignOrderActVariable) getSafeActivity()).setState(1);
            } else {
                ((SignOrderActVariable) getSafeActivity()).setState(2);
            }

            // The done fragment is added over this hidden one on the back stack.
            // commitAllowingStateLoss lets the commit go through even if the activity has already
            // saved its state.
            getSafeActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.h_fragment_enter, R.anim
                    .h_fragment_pop_exit, R.anim.h_fragment_pop_enter, R.anim.h_fragment_exit).hide(this)
                    .add(R.id.fl_root, frg, OperationDoneFrg.class.getName()).addToBackStack("operation_done").commitAllowingStateLoss();
        }
    }

    /**
     * Builds "应付款X元 , 预付运费剩余Y元 , 差额Z元" with gray labels and green amounts, each amount's span
     * including its 元. Every span offset is derived from the lengths of these literals, so editing
     * a literal means editing its offsets too.
     */
    private void initPayDetailTextview() {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        String yingfukuanStr = WalletUtils.format(shifu);
        String yufuyunfeiShengyu = WalletUtils.format(yunfei - loadpay);
        // Called only when shifu exceeds yunfei - loadpay, so the abs gives the shortfall. With
        // shifu 900000, yunfei 1000000 and loadpay 200000 that is 100000.
        String chae = WalletUtils.format(Math.abs(shifu - yunfei + loadpay));
        sb.append("应付款").append(yingfukuanStr).append("元 , 预付运费剩余").append(yufuyunfeiShengyu).append("元 , 差额").append(chae).append("元");
        sb.setSpan(getSpan(colorGray), 0, "应付款".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The +1 extends the green span over the 元 that follows the amount.
        sb.setSpan(getSpan(colorGreen), "应付款".length(), "应付款".length() + yingfukuanStr.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        sb.setSpan(getSpan(colorGray), "应付款".length() + yingfukuanStr.length() + 1, "应付款".length() + yingfukuanStr.length() + "元 , 预付运费剩余".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(getSpan(colorGreen), "应付款".length() + yingfukuanStr.length() + "元 , 预付运费剩余".length(),
                "应付款".length() + yingfukuanStr.length() + "元 , 预付运费剩余".length() + yufuyunfeiShengyu.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        sb.setSpan(getSpan(colorGray), "应付款".length() + yingfukuanStr.length() + "元 , 预付运费剩余".length() + yufuyunfeiShengyu.length() + 1,
                "应付款".length() + yingfukuanStr.length() + "元 , 预付运费剩余".length() + yufuyunfeiShengyu.length() + "元 , 差额".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(getSpan(colorGreen), "应付款".length() + yingfukuanStr.length() + "元 , 预付运费剩余".length() +
                        yufuyunfeiShengyu.length() + "元 , 差额".length(),
                sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPayDetail.setVisibility(View.VISIBLE);
        tvPayDetail.setText(sb);
    }

    /**
     * Negative-payable variant: "应付款X元,差额Z元", where Z is -shifu and therefore positive. A shifu of
     * -50000 gives a difference of 50000.
     */
    private void initPayDetailTextview1() {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        String yingfukuanStr = WalletUtils.format(shifu);
        String chae = WalletUtils.format(-shifu);
        sb.append("应付款").append(yingfukuanStr).append("元,差额").append(chae).append("元");
        sb.setSpan(getSpan(colorGray), 0, "应付款".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(getSpan(colorGreen), "应付款".length(), "应付款".length() + yingfukuanStr.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The gray span starts after X's 元 and covers ",差额". The +1 makes up for that 元 being
        // counted separately from the "元,差额" literal.
        sb.setSpan(getSpan(colorGray), "应付款".length() + yingfukuanStr.length() + 1, "应付款".length() + yingfukuanStr.length() + "元,差额".length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(getSpan(colorGreen), "应付款".length() + yingfukuanStr.length() + "元,差额".length() + 1,
                sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPayDetail.setVisibility(View.VISIBLE);
        tvPayDetail.setText(sb);
    }

    /**
     * A new span object is needed for every range, because setting the same span object again on a
     * Spannable moves it instead of adding another.
     */
    private CharacterStyle getSpan(int color) {
        return new ForegroundColorSpan(color);
    }

    /**
     * 修改运费单价
     */
    @Click(R.id.tv_danjia)
    public void changeSinglePrice() {
        // Accepts decimal numeric input. Text that does not parse shows a toast and returns before
        // danjia is changed or a recalculation starts.
        final EditDialog mDialog = new EditDialog(getSafeActivity());
        mDialog.setTitle("修改运费单价（元/吨）");
        mDialog.setEditInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mDialog.setHint("请输入");
        mDialog.setPositiveBtn("确定", new EditDialog.OnBtnClickLisenner() {
            @Override
            public void OnBtnClick(DialogInterface dialog) {
                //update 运费单价
                String inputTmp = ((EditDialog) dialog).getText();
                double singlePrice;
                try {
                    singlePrice = Double.parseDouble(inputTmp);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    Toast.makeText(getSafeActivity(), "请输入正确的数字", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Built from the parsed double, so an input of 12 is stored as "12.0元/吨". This
                // text is what the calculation request then receives.
                danjia = singlePrice + "元/吨";
                tvDanjia.setText(danjia);

                showLoadingDialog();
                //重新calculate运费 & 应付款
                calculate();
            }

        });
        mDialog.setNegativeBtn("取消", null);
        mDialog.show();
    }

    /**
     * 调整运费垫付
     */
    @Click(R.id.tv_adjust)
    public void adjustFreightPayment() {
        // Builds the same request values as processSign, but with no image URL or collection type
        // and with a fixed mainreason. The request is then handed to AdjustFreightPaymentFrg
        // instead of being sent here.
        SignOrderActVariable mAct = (SignOrderActVariable) getSafeActivity();

        long realShifu;
        if (shifu < 0) {//实际支付小于0 ==> 运费支付0
            realShifu = 0;
        } else {
            realShifu = shifu;
        }
        SignEngine.Req req = new SignEngine.Req();
        req.money = yunfei - realShifu > 0 ? yunfei - realShifu : 0;
        req.otherreason = etBeizhu.getText().toString();
        req.ordernumber = mAct.getOrderNum();
        req.variableparamjson = json;
        req.rulecode = ruleCode;
        req.stockcost = yunfei;
        req.unit = mAct.getDunwei();
        req.mainreason = "现场协商一致";
        req.unitprice = danjia;
        req.settlementnum = settleNum;

        //设置frg不可重复点击
        ((SignOrderActVariable) getSafeActivity()).allowFrgClickable(false);
        // Uses the same clamp as the preview dialog's actual pay: capped at yunfei - loadpay, and
        // 0 when shifu is negative.
        long remainPay;
        if (shifu > yunfei - loadpay) {//预付运费不足以支付全部款项
            remainPay = yunfei - loadpay;
        } else if (shifu < 0) {
            remainPay = 0;
        } else {
            remainPay = shifu;
        }
        // This fragment is hidden rather than replaced, so popping the adjust screen shows it
        // again with its computed state intact. A plain commit throws if the activity has already
        // saved its state.
        getSafeActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.h_fragment_enter, R.anim
                .h_fragment_pop_exit, R.anim.h_fragment_pop_enter, R.anim.h_fragment_exit)
                .hide(this).add(R.id.fl_root, AdjustFreightPaymentFrg.newInstance(remainPay, shifu, loadpay, req, chosenImgBeans, settleNum), AdjustFreightPaymentFrg.class.getName())
                .addToBackStack(AdjustFreightPaymentFrg.class.getName()).commit();

    }
}
