/*
 * Lets the user split the freight still owed on an order into oil, ETC and cash parts, and then
 * submits the sign-off with that split. When the enter animation ends, or cannot be loaded, a
 * query fetches the oil and ETC caps. The oil and ETC dialogs accept whole-yuan amounts within
 * those caps and recompute cash as the remaining amount minus oil minus ETC. Tapping sign rejects
 * a negative cash amount, fetches payment methods and shows a confirmation dialog. On confirm the
 * shared request is sent straight away, or, when images are attached, only after they are zipped
 * and uploaded in the background so the returned path can go into it. Amounts are held at 10000
 * units per yuan typed in the dialogs, and the arguments from newInstance supply the starting
 * amounts, request, images and settlement number.
 */
package com.telrazo.sijibao.ordertool.fragment;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrazo.net.FileUpload;
import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.ordertool.acache.ACache;
import com.telrazo.sijibao.ordertool.bean.KeyValueBean;
import com.telrazo.sijibao.ordertool.constant.FileUploadConfig;
import com.telrazo.sijibao.ordertool.engine.AdjustFreightEngine;
import com.telrazo.sijibao.ordertool.engine.QueryOilAndETCMaxEngine;
import com.telrazo.sijibao.ordertool.engine.QueryPayMethodEngine;
import com.telrazo.sijibao.ordertool.engine.SignEngine;
import com.telrazo.sijibao.ordertool.interf.ICallBack;
import com.telrazo.sijibao.ordertool.interf.SignOrderActVariable;
import com.telrazo.sijibao.ordertool.utils.WalletUtils;
import com.telrazo.sijibao.ordertool.widget.EditDialog;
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

/**
 * 调整运费支付方式
 */
@EFragment(R.layout.frg_adjust_freight_payment)
public class AdjustFreightPaymentFrg extends BaseFragment {

    @ViewById(R.id.tv_remain_pay)
    TextView tvRemainPay;
    /**
     * Shows the cash part, rewritten after each accepted oil or ETC value.
     */
    @ViewById(R.id.tv_cash)
    TextView tvCash;
    @ViewById(R.id.tv_etc_tip)
    TextView tvEtcTip;
    @ViewById(R.id.tv_oil_tip)
    TextView tvOilTip;
    /**
     * tvOIlInput and tvEtcInput show the last accepted oil and ETC amounts, formatted in yuan.
     */
    @ViewById(R.id.tv_oil_input)
    TextView tvOIlInput;
    @ViewById(R.id.tv_etc_input)
    TextView tvEtcInput;
    @ViewById(R.id.tv_sign)
    TextView tvSign;
    /**
     * Tapping ll_oil or ll_etc opens the input dialogs; both rows are hidden when the caps query
     * fails, and ll_etc is hidden when the response disallows ETC.
     */
    @ViewById(R.id.ll_oil)
    LinearLayout llOil;
    @ViewById(R.id.ll_etc)
    LinearLayout llEtc;

    /**
     * Freight still owed at this step, from the arguments; cash is always derived as remainMoney -
     * oilMoney - etcMoney.
     */
    private long remainMoney;
    /**
     * Oil and ETC parts in internal units, each an accepted dialog value times 10000; both start
     * at 0, so cash starts equal to remainMoney.
     */
    private long oilMoney;
    private long etcMoney;
    private long cashMoney;
    private long loadPay;//装货时已支付的
    /**
     * Oil cap copied from the query response as is; the oil dialog allows 0 to maxOilMoney / 10000
     * whole yuan.
     */
    private long maxOilMoney;
    /**
     * Percentages from the response, used only in the texts of tips 1 and 2.
     */
    private int maxOilPercent;
    /**
     * ETC cap after rounding down to a whole multiple of 100 yuan, i.e. of 1,000,000 units.
     */
    private long maxEtcMoney;
    private int maxEtcPercent;
    /**
     * Amount actually paid, passed in as payMoney; compared with stockcost minus loadPay to pick
     * the activity state and to cap the amount shown for confirmation.
     */
    private long realPay;

    private AdjustFreightEngine adjustEngine;
    private QueryOilAndETCMaxEngine queryMaxEngine;

    /**
     * Settlement number, only forwarded to the confirmation dialog.
     */
    private String settleNum;

    /**
     * Packs every value the fragment needs into its arguments so they survive recreation;
     * afterViews reads them back under the same keys.
     */
    public static AdjustFreightPaymentFrg newInstance(long remainMoney, long payMoney, long loadPay,
                                                      SignEngine.Req req
            , ArrayList<ImageBean> pathList, String settleNum) {
        // AndroidAnnotations needs the underscore subclass to be created, because it binds the
        // @ViewById fields and @Click methods.
        AdjustFreightPaymentFrg frg = new AdjustFreightPaymentFrg_();

        Bundle bundle = new Bundle();
        bundle.putLong("remainMoney", remainMoney);
        // Stored under "realPay", which is the key afterViews reads into realPay.
        bundle.putLong("realPay", payMoney);
        bundle.putLong("loadPay", loadPay);
        bundle.putParcelable("req", req);
        bundle.putParcelableArrayList("imgList", pathList);
        bundle.putString("settleNum", settleNum);
        frg.setArguments(bundle);
        return frg;
    }

    /**
     * Ties the start of the caps query to the end of the enter animation, and re-enables clicks on
     * the host activity after either animation.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation = null;
        // Only transit 0 is handled here; any other value returns the superclass result and starts
        // no query from this method.
        if (transit == 0) {
            try {
                animation = AnimationUtils.loadAnimation(getSafeActivity(), nextAnim);
            } catch (Resources.NotFoundException e) {
                // nextAnim named no loadable animation, so the end-of-animation work runs at once:
                // clicks come back and, when entering, the caps query still starts.
                e.printStackTrace();
                ((SignOrderActVariable) getSafeActivity()).allowFrgClickable(true);
                if (enter) {
                    showLoadingDialog();
                    getQueryMaxEngine().fetchDataByNetwork();
                }
            }
        }

        if (animation == null) {
            return super.onCreateAnimation(transit, enter, nextAnim);
        } else {
            // At the end of the animation clicks are re-enabled in both directions, but only an
            // entering fragment shows the loading dialog and queries the caps.
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ((SignOrderActVariable) getSafeActivity()).allowFrgClickable(true);
                    if (enter) {
                        showLoadingDialog();
                        getQueryMaxEngine().fetchDataByNetwork();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            return animation;
        }
    }

    /**
     * Builds the caps query once and reuses it; the request pairs the activity's order number with
     * remainMoney from the arguments, and the callbacks fill the cap fields.
     */
    public QueryOilAndETCMaxEngine getQueryMaxEngine() {
        if (queryMaxEngine == null) {
            queryMaxEngine = new QueryOilAndETCMaxEngine(getActivity())
                    .setReq(((SignOrderActVariable) getActivity()).getOrderNum()
                            , getArguments().getLong("remainMoney"))
                    .setCallBack(new ICallBack<QueryOilAndETCMaxEngine.Rsp>() {
                        @Override
                        public void onSuccess(QueryOilAndETCMaxEngine.Rsp rsp) {
                            // When isNull() reports true the response is dropped, and even the
                            // loading dialog is left as it is.
                            if (isNull()) return;
                            // Only the ETC row depends on the response; the oil row keeps its
                            // visibility.
                            llEtc.setVisibility(rsp.etcPay ? View.VISIBLE : View.GONE);
                            maxOilMoney = rsp.oilMoney;
                            // ETC 上限向下取整到 100 元的整数倍
                            maxEtcMoney = (long) (rsp.etcMoney / 10000 - (rsp.etcMoney / 10000 % 100)) * 10000;

                            maxOilPercent = rsp.oilLimit;
                            maxEtcPercent = rsp.etcLimit;

                            dismissLoadingDialog();

                            // Since maxEtcMoney is a multiple of 1,000,000, the ETC test holds
                            // only when the cap rounded to zero or below; together with an oil cap
                            // under one unit, tip 3 explains and then leaves the screen.
                            if (maxEtcMoney < 100 && maxOilMoney < 1) {
                                showTipDialog(3);
                            }
                        }

                        @Override
                        public void onFail() {
                            if (isNull()) return;
                            // With both rows hidden, only cash remains, and it keeps the full
                            // remaining amount.
                            llOil.setVisibility(View.GONE);
                            llEtc.setVisibility(View.GONE);
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onSessionOutOfDate() {
                            // Session expiry sends the user to login unless isNull() is true.
                            if (!isNull()) go2LoginPage();
                        }
                    });
        }

        return queryMaxEngine;
    }

    @AfterViews
    public void afterViews() {
        // Runs after the views are bound; imgList, req and settleNum are read here too because the
        // sign flow needs them later.
        remainMoney = getArguments().getLong("remainMoney");
        realPay = getArguments().getLong("realPay");
        loadPay = getArguments().getLong("loadPay");
        tvRemainPay.setText(WalletUtils.format(remainMoney).concat("元"));
        // With no oil or ETC entered, the whole remaining freight is cash.
        cashMoney = remainMoney;
        tvCash.setText(WalletUtils.format(cashMoney).concat("元"));
        imgList = getArguments().getParcelableArrayList("imgList");
        req = getArguments().getParcelable("req");
        settleNum = getArguments().getString("settleNum");
    }

    @Click(R.id.ll_oil)
    public void inputOilMoney() {
        // maxOilMoney is 0 until the caps query succeeds, so an early tap, or a cap under one
        // unit, shows tip 1 instead of the dialog.
        if (maxOilMoney < 1) {
            showTipDialog(1);
        } else {
            EditDialog dialog = new EditDialog(getActivity());
            dialog.setTitle("油费金额（元）");
            dialog.setHint("请输入整数");
            // Integer division shows whole yuan, e.g. a cap of 2,345,678 units shows as 0-234.
            dialog.setLimitHint("范围0-" + maxOilMoney / 10000 + "元");
            dialog.setEditInputType(InputType.TYPE_CLASS_NUMBER);
            dialog.setPositiveBtn("确定", new EditDialog.OnBtnClickLisenner() {
                @Override
                public void OnBtnClick(DialogInterface dialog) {
                    String txt = ((EditDialog) dialog).getText();
                    if (TextUtils.isEmpty(txt)) {
                        Toast.makeText(getActivity(), "请输入整数", Toast.LENGTH_SHORT).show();
                    } else {
                        long money = Long.parseLong(txt);
                        // Bounds are checked in yuan against the cap divided by 10000, so the
                        // accepted value times 10000 never exceeds maxOilMoney.
                        if (money < 0 || money > maxOilMoney / 10000) {
                            Toast.makeText(getActivity(), "请输入范围0-" + maxOilMoney / 10000 + "的整数", Toast.LENGTH_SHORT).show();
                        } else {
                            // Each dialog checks only its own cap, so oil plus ETC can exceed
                            // remainMoney and make cash negative, which sign() then refuses.
                            // Example: remaining 5,000,000 with oil 2,000,000 and ETC 3,000,000
                            // leaves 0 cash.
                            oilMoney = money * 10000;
                            tvOIlInput.setText(WalletUtils.format(oilMoney).concat("元"));
                            cashMoney = remainMoney - oilMoney - etcMoney;
                            tvCash.setText(WalletUtils.format(cashMoney).concat("元"));
                        }
                    }
                }
            });
            dialog.setNegativeBtn("取消", null);
            dialog.show();
        }
    }

    @Click(R.id.ll_etc)
    public void inputEtcMoney() {
        // ETC needs at least one 100-yuan step; until the caps query succeeds the cap is 0 and tip
        // 2 shows.
        if (maxEtcMoney < 100) {
            showTipDialog(2);
        } else {
            EditDialog dialog = new EditDialog(getActivity());
            dialog.setTitle("ETC金额（元）");
            dialog.setHint("请输入100的整数倍");
            dialog.setLimitHint("范围0-" + maxEtcMoney / 10000 + "元");
            dialog.setEditInputType(InputType.TYPE_CLASS_NUMBER);
            dialog.setPositiveBtn("确定", new EditDialog.OnBtnClickLisenner() {
                @Override
                public void OnBtnClick(DialogInterface dialog) {
                    String txt = ((EditDialog) dialog).getText();
                    if (TextUtils.isEmpty(txt)) {
                        Toast.makeText(getActivity(), "请输入100的整数倍", Toast.LENGTH_SHORT).show();
                    } else {
                        long money = Long.parseLong(txt);
                        if (money < 0 || money > maxEtcMoney / 10000) {
                            Toast.makeText(getActivity(), "请输入范围0-" + maxEtcMoney / 10000 + "的整数"
                                    , Toast.LENGTH_SHORT).show();
                        } else if (money % 100 != 0) {
                            Toast.makeText(getActivity(), "请输入100的整数倍", Toast.LENGTH_SHORT).show();
                        } else {
                            etcMoney = money * 10000;
                            tvEtcInput.setText(WalletUtils.format(etcMoney).concat("元"));
                            cashMoney = remainMoney - oilMoney - etcMoney;
                            tvCash.setText(WalletUtils.format(cashMoney).concat("元"));
                        }
                    }
                }
            });
            dialog.setNegativeBtn("取消", null);
            dialog.show();
        }
    }

    /**
     * Builds the submit engine once; its listener reacts to the result of the sign-off that both
     * image paths end in.
     */
    public AdjustFreightEngine getAdjustEngine() {
        if (adjustEngine == null) {
            adjustEngine = new AdjustFreightEngine(getActivity());
            adjustEngine.setListener(new SignEngine.OnSignOrderListener() {
                @Override
                public void onSignOrder(boolean isSuccessful, String tips) {
                    // The loading dialog closes whatever the outcome; a failed submit leaves the
                    // user on this screen with the amounts kept.
                    dismissLoadingDialog();
                    if (isSuccessful) {
                        OperationDoneFrg frg = OperationDoneFrg.build(tips);
                        // Example: stockcost 5,000,000 and loadPay 2,000,000 leave 3,000,000 owed;
                        // realPay 3,000,000 or more gives state 1, anything less state 2.
                        if (realPay >= (req.stockcost - loadPay)) {
                            ((SignOrderActVariable) getSafeActivity()).setState(1);
                        } else {
                            ((SignOrderActVariable) getSafeActivity()).setState(2);
                        }
                        // This fragment is hidden rather than removed and the done fragment is
                        // added to fl_root on the back stack, so going back shows this screen with
                        // its amounts; commitAllowingStateLoss lets the commit go through even
                        // after state was saved.
                        getSafeActivity().getSupportFragmentManager()
                                .beginTransaction()
                                .setCustomAnimations(R.anim.h_fragment_enter
                                        , R.anim.h_fragment_pop_exit
                                        , R.anim.h_fragment_pop_enter
                                        , R.anim.h_fragment_exit)
                                .hide(AdjustFreightPaymentFrg.this)
                                .add(R.id.fl_root, frg, OperationDoneFrg.class.getName())
                                .addToBackStack("operation_done")
                                .commitAllowingStateLoss();
                    }
                }
            });
        }
        return adjustEngine;
    }

    /**
     * A negative cash part means oil plus ETC exceed what is owed, so tip 6 is shown and nothing
     * is queried.
     */
    @Click(R.id.tv_sign)
    public void sign() {
        if (cashMoney < 0) {
            showTipDialog(6);
        } else {
            showLoadingDialog();
            getQueryPayMethodEngine().fetchDataByNetwork();
        }
    }

    private QueryPayMethodEngine mQueryPayMethodEngine;

    private QueryPayMethodEngine getQueryPayMethodEngine() {
        if (mQueryPayMethodEngine == null) {
            mQueryPayMethodEngine = new QueryPayMethodEngine(getActivity());
            mQueryPayMethodEngine.setOrderNum(((SignOrderActVariable) getActivity()).getOrderNum())
                    .setCallBack(new ICallBack<QueryPayMethodEngine.Rsp>() {
                        @Override
                        public void onSuccess(QueryPayMethodEngine.Rsp rsp) {
                            // A null or empty method list counts as failure, which only closes the
                            // loading dialog.
                            if (rsp.list != null && rsp.list.size() > 0) {
                                dismissLoadingDialog();
                                showSignInfoConfirmDialog(rsp.list);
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
                            if (!isNull()) go2LoginPage();
                        }
                    });
        }
        return mQueryPayMethodEngine;
    }

    /**
     * Files to zip, cleared and rebuilt from imgList on each upload attempt.
     */
    private ArrayList<File> fileList = new ArrayList<>();
    private ArrayList<ImageBean> imgList;
    /**
     * Sign request from the arguments; the confirmation dialog and the upload fill in its
     * collection type and images before it is submitted.
     */
    private SignEngine.Req req;

    /**
     * Shows the split and the payment methods for a last check; confirming either submits at once
     * or first uploads the images.
     */
    private void showSignInfoConfirmDialog(final ArrayList<QueryPayMethodEngine.PayMethod> payMethods) {
        ArrayList<KeyValueBean> params = new ArrayList<>();
        // Amounts go to the dialog as strings of raw internal units, not formatted yuan.
        params.add(new KeyValueBean("油费", String.valueOf(oilMoney), "元"));
        params.add(new KeyValueBean("ETC", String.valueOf(etcMoney), "元"));
        params.add(new KeyValueBean("现金", String.valueOf(cashMoney), "元"));
        PreviewSignInfoDialogV2 previewDialog = new PreviewSignInfoDialogV2(getSafeActivity(), payMethods);
        // Neither an outside touch nor back closes this dialog, so it ends only through its
        // buttons.
        previewDialog.setCanceledOnTouchOutside(false);
        previewDialog.setCancelable(false);
        previewDialog.setKeyValueBeens(params);
        previewDialog.setSettleNum(settleNum);
        // Shown amount is the smaller of realPay and stockcost minus loadPay, or 0 when realPay is
        // negative; e.g. realPay 4,000,000 against 3,000,000 owed shows 3,000,000.
        long moneyRemain = 0;
        if (realPay >= 0) {
            moneyRemain = realPay > (req.stockcost - loadPay) ? (req.stockcost - loadPay) : realPay;

        }
        previewDialog.setActualPay(moneyRemain);
        previewDialog.setPositiveBtn("确认签收", new PreviewSignInfoDialogV2.OnBtnClickLisenner() {
            @Override
            public void OnBtnClick(DialogInterface dialog) {
                showLoadingDialog();
                // The chosen collection type is written into the shared req before either path
                // submits it.
                req.collectiontype = ((PreviewSignInfoDialogV2) dialog).getCollenctionType();
                // Without images, images is set to an empty string and the split is submitted
                // directly.
                if (imgList == null || imgList.size() == 0) {
                    req.images = "";
                    getAdjustEngine().setMoney(etcMoney, oilMoney, cashMoney).setReq(req);
                    getAdjustEngine().fetchDataByNetwork();
                } else {
                    // Runs in the background, so the loading dialog stays up until the upload's
                    // callbacks close it.
                    processImagePath(imgList);
                }
                dialog.dismiss();
            }
        });
        previewDialog.show();
    }

    /**
     * AndroidAnnotations runs this off the UI thread, because it prepares files and starts the
     * zip-and-upload.
     */
    @Background
    public void processImagePath(List<ImageBean> imageBeanList) {
        fileList.clear();
        for (int i = 0; i < imageBeanList.size(); i++) {
            String path;
            if (imageBeanList.get(i).isLocal) {
                // Local images are passed through BitmapUtil.getFileByName with 80 to get the file
                // to zip; other paths are used unchanged.
                path = BitmapUtil.getFileByName(getSafeActivity(), imageBeanList.get(i).path, 80);
            } else {
                path = imageBeanList.get(i).path;
            }
            File f = new File(path);
            fileList.add(f);
        }
        // An IOException from zipping or file creation ends in uploadFailed, which
        // AndroidAnnotations runs on the UI thread.
        try {
            uploadFile();
        } catch (IOException e) {
            e.printStackTrace();
            uploadFailed();
        }
    }

    /**
     * Reports the failure and closes the loading dialog, leaving the user free to confirm again.
     */
    @UiThread void uploadFailed() {
        Toast.makeText(getSafeActivity(), "图片上传失败", Toast.LENGTH_SHORT).show();
        dismissLoadingDialog();
    }

    /**
     * 将多个文件压缩成一个zip文件上传
     *
     * @throws IOException
     */
    public void uploadFile() throws IOException {
        // 目标文件夹
        String zipFilefolderPath = Environment.getExternalStorageDirectory() + "/sjbordertool/";
        // The archive folder sits under external storage and is created with its parents when
        // missing.
        File zipFolder = new File(zipFilefolderPath);
        // 如果目标文件夹不存在则创建文件夹
        if (!zipFolder.exists()) {
            zipFolder.mkdirs();
        }
        //压缩文件名称
        String zipFilePath = zipFilefolderPath + System.currentTimeMillis() + ".zip";
        // The timestamp name gives each attempt a new archive; createNewFile runs only when that
        // name is not taken yet.
        File zipFile = new File(zipFilePath);
        if (!zipFile.exists()) {
            zipFile.createNewFile();
        }

        // Packs every file in fileList into the single archive, so one upload carries all images.
        ZipUtil.zipFiles(fileList, zipFile);

        // The phone number cached under "phone_num" goes with the upload, together with the type
        // "zip" and the configured host and port.
        String phoneNum = ACache.get(getSafeActivity()).getAsString("phone_num");
        FileUpload fileUpload = new FileUpload(phoneNum, "zip", FileUploadConfig.getFileUploadIp(),
                FileUploadConfig.getFileUploadPort());

        fileUpload.upload(getSafeActivity(), zipFile, true, new FileUpload.FileUploadListener2() {

            @Override
            public void success(String path) {
                // An empty returned path counts as a failed upload: a toast is posted and the
                // loading dialog closed.
                if (!TextUtils.isEmpty(path)) {
                    String p;
                    // Strips one trailing comma from the returned list, e.g. "a,b," becomes "a,b".
                    if (path.charAt(path.length() - 1) == ',') {
                        p = path.substring(0, path.length() - 1);
                    } else {
                        p = path;
                    }
                    req.images = p;
                    // Same submission as the no-image branch, now with the uploaded paths in
                    // req.images.
                    getAdjustEngine().setMoney(etcMoney, oilMoney, cashMoney).setReq(req);
                    getAdjustEngine().fetchDataByNetwork();
                } else {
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
            public void fail(String msg) {
                // Failure only reports and closes the loading dialog; req.images keeps its earlier
                // value.
                Toast.makeText(getSafeActivity(), "图片上传失败", Toast.LENGTH_SHORT).show();
                dismissLoadingDialog();
            }

            @Override
            public void progress(int progress) {
            }
        });
    }

    /**
     * Tips 4 and 5 only describe the oil and ETC payment methods.
     */
    @Click(R.id.tv_oil_tip)
    public void showOilTip() {
        showTipDialog(4);
    }

    @Click(R.id.tv_etc_tip)
    public void showEtcTip() {
        showTipDialog(5);
    }

    @Click(R.id.btnBack)
    public void back() {
        // Delegates to the activity, which pops this screen from the back stack.
        getActivity().onBackPressed();
    }

    /**
     * Builds a one-button dialog by case: 1 and 2 explain why oil or ETC cannot be set, 3 that no
     * adjustment is possible, 4 and 5 describe the methods, 6 that cash went negative; any other
     * number shows empty text with a null listener.
     */
    private void showTipDialog(int type) {
        String title = "", content = "", btnTxt = "确定";
        OneBtnDialog.OnOneBtnClickLisenner listener = null;
        // tipDialog is final so each listener can dismiss it.
        final OneBtnDialog tipDialog = new OneBtnDialog(getActivity(), false, false);

        if (type == 1) {
            title = "无法设置油费支付";
            content = "运费过低，油费金额（运费*" + maxOilPercent + "%）不足1元";
            listener = new OneBtnDialog.OnOneBtnClickLisenner() {
                @Override
                public void OnBtnClick(DialogInterface dialog) {
                    tipDialog.dismiss();
                }
            };
        } else if (type == 2) {
            title = "无法设置ETC支付";
            content = "运费过低，ETC金额（运费*" + maxEtcPercent + "%）不足100元";
            listener = new OneBtnDialog.OnOneBtnClickLisenner() {
                @Override
                public void OnBtnClick(DialogInterface dialog) {
                    tipDialog.dismiss();
                }
            };
        } else if (type == 3) {
            title = "无法进行运费调整";
            content = "运费过低，油费、ETC金额未达到最低要求";
            listener = new OneBtnDialog.OnOneBtnClickLisenner() {
                @Override
                public void OnBtnClick(DialogInterface dialog) {
                    tipDialog.dismiss();
                    // Type 3 also leaves the screen, since neither oil nor ETC can be set on it.
                    getActivity().onBackPressed();
                }
            };
        } else if (type == 4) {
            title = "卸货付款（油费）";
            content = "卸货确认收款后，以油费的形式向司机支付部分运费，司机在指定加油站可用于加油消费";
            listener = new OneBtnDialog.OnOneBtnClickLisenner() {
                @Override
                public void OnBtnClick(DialogInterface dialog) {
                    tipDialog.dismiss();
                }
            };
            btnTxt = "我知道了";
        } else if (type == 5) {
            title = "卸货付款（ETC）";
            content = "卸货确认收款后，以ETC余额的形式向司机支付部分运费，司机圈存后可用于支付高速公路过路费";
            listener = new OneBtnDialog.OnOneBtnClickLisenner() {
                @Override
                public void OnBtnClick(DialogInterface dialog) {
                    tipDialog.dismiss();
                }
            };
            btnTxt = "我知道了";
        } else if (type == 6) {
            title = "提示";
            // The wording names whichever of oil and ETC is nonzero; both zero falls back to the
            // combined message.
            if (etcMoney > 0 && oilMoney > 0) {
                content = "油费和ETC总额已超过应付金额，请重新分配。";
            } else if (etcMoney > 0 && oilMoney == 0) {
                content = "ETC总额已超过应付金额，请重新分配。";
            } else if (etcMoney == 0 && oilMoney > 0) {
                content = "油费总额已超过应付金额，请重新分配。";
            } else {
                content = "油费和ETC总额已超过应付金额，请重新分配。";
            }
            listener = new OneBtnDialog.OnOneBtnClickLisenner() {
                @Override
                public void OnBtnClick(DialogInterface dialog) {
                    tipDialog.dismiss();
                }
            };
            btnTxt = "我知道了";
        }

        tipDialog.setTitle(title);
        tipDialog.setMessage(content);
        tipDialog.setPositiveBtn(btnTxt, listener);
        tipDialog.show();
    }
}
