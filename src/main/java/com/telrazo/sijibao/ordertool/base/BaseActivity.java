/*
 * Shared base for the app's screens, with a reusable loading dialog, status bar padding, a return
 * to the login screen and a window fade. Subclasses call the protected helpers, and go2LoginPage
 * hides the dialog before it leaves the screen.
 */
package com.telrazo.sijibao.ordertool.base;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.telrazo.sijibao.ordertool.activity.LoginActivity_;
import com.telrazo.sijibao.ordertool.utils.CommonUtils;
import com.telrazo.sijibao.ordertool.widget.LoadingDialog;

/**
 * Activity 基类
 */

public class BaseActivity extends FragmentActivity {

    /**
     * Null until the first showLoadingDialog call, then kept and reused; dismissLoadingDialog
     * checks for null so it can run before any show.
     */
    private LoadingDialog mLoadingDialog;

    protected void showLoadingDialog() {

        // Built once only; back press and outside touches cannot close it, so dismissLoadingDialog
        // is the only way to hide it.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.setCancelable(false);
        }

        mLoadingDialog.show();
    }

    protected void dismissLoadingDialog() {
        if(mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    protected void initStatusBar(LinearLayout llBar) {
        // API 19 is the first level with FLAG_TRANSLUCENT_STATUS; below it, llBar keeps the
        // visibility and height from its layout.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            llBar.setVisibility(View.VISIBLE);

            // The cast requires llBar's parent to be a LinearLayout; the bar view takes the status
            // bar's height so content starts below the translucent bar.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llBar.getLayoutParams();
            params.height = CommonUtils.getStatusBarHeight(this);
            llBar.setLayoutParams(params);
        }
    }

    protected void go2LoginPage() {
        dismissLoadingDialog();
        Intent mIntent = new Intent();
        mIntent.setClassName(this, LoginActivity_.class.getName());
        // CLEAR_TOP with SINGLE_TOP reuses a login activity already in the task and finishes the
        // screens above it, instead of stacking a new one.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(mIntent);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        final WindowManager.LayoutParams lp = getWindow().getAttributes();

        ValueAnimator oa = null;
        // Below 1, the fade always starts from 1.0; exactly 1 fades from the current alpha back
        // up; above 1 nothing runs. For example, 0.5 goes 1.0 to 0.5, then a call with 1 goes 0.5
        // to 1.0.
        if (bgAlpha < 1) {
            oa = ValueAnimator.ofFloat(1.0f, bgAlpha);
        } else if (bgAlpha == 1) {
            oa = ValueAnimator.ofFloat(lp.alpha, 1.0f);
        }

        if (oa != null) {
            oa.setDuration(200);
            oa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    lp.alpha = (Float) animation.getAnimatedValue();
                    // Changing lp alone does not update the window, so it is re-applied on every
                    // frame.
                    getWindow().setAttributes(lp);
                }
            });

            oa.start();
        }

    }
}
