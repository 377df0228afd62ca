/*
 * Base fragment giving subclasses a cached host activity, window dimming, a translucent status bar
 * placeholder, a non-cancelable loading dialog and a redirect to the login screen. The activity
 * reference is stored when the fragment attaches and never cleared in this class.
 */
package com.telrazo.sijibao.ordertool.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.telrazo.sijibao.ordertool.activity.LoginActivity_;
import com.telrazo.sijibao.ordertool.utils.CommonUtils;
import com.telrazo.sijibao.ordertool.widget.LoadingDialog;

public class BaseFragment extends Fragment {

    /**
     * Cached on attach, so it still holds the activity when getActivity already returns null.
     */
    private FragmentActivity mActivity;
    protected LoadingDialog mLoadingDialog;

    /**
     * Both attach overloads store the same reference; the host must be a FragmentActivity or the
     * cast throws.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (FragmentActivity) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (FragmentActivity) context;
    }

    public FragmentActivity getSafeActivity() {
        return mActivity;
    }

    /**
     * Fades the window alpha over 200 ms: below 1 from 1 down to the target, exactly 1 from the
     * current alpha up to 1, and above 1 not at all.
     */
    protected void backgroundAlpha(float bgAlpha) {
        final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        ValueAnimator oa = null;
        if (bgAlpha < 1f) {
            oa = ValueAnimator.ofFloat(1f, bgAlpha);
        } else if (bgAlpha == 1f) {
            oa = ValueAnimator.ofFloat(lp.alpha, 1f);
        }
        if (oa != null) {
            oa.setDuration(200);
            oa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    lp.alpha = (float) animation.getAnimatedValue();
                    getActivity().getWindow().setAttributes(lp);
                }
            });
            oa.start();
        }
    }

    //适配沉浸式状态栏
    protected void initStatusBar(LinearLayout llBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            llBar.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llBar.getLayoutParams();
            params.height = CommonUtils.getStatusBarHeight(getActivity());
            llBar.setLayoutParams(params);
        }
    }

    /**
     * Creates the dialog once, so taps outside and the back key cannot close it, and reuses it on
     * later calls.
     */
    protected void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity());
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.setCancelable(false);
        }
        mLoadingDialog.show();
    }

    protected void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * True when there is no activity or the fragment is detached; subclasses check it before
     * touching the UI.
     */
    protected boolean isNull() {
        return getActivity() == null || isDetached();
    }

    /**
     * Closes any loading dialog, then opens the login activity; CLEAR_TOP with SINGLE_TOP reuses a
     * login instance already in the task and clears the activities above it.
     */
    protected void go2LoginPage() {
        dismissLoadingDialog();
        Intent mIntent = new Intent();
        mIntent.setClassName(getActivity(), LoginActivity_.class.getName());
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(mIntent);
    }
}
