/*
 * Gives each screen a shared base: a static list that every instance joins in onCreate and leaves
 * in onDestroy, so finishAll and removeAppointActivity can close screens by list position.
 * Registration with the shared Otto bus lasts only from onResume to onPause, and the analytics
 * calls sit in the same two callbacks. Small helpers cover the soft keyboard, toasts, screen size
 * and orientation.
 */
package com.telrazo.sijibao.ordertool.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.squareup.otto.Bus;
import com.umeng.analytics.MobclickAgent;
import com.telrazo.sijibao.utl.BusProvider;
import com.telrazo.sijibao.utl.DimenTool;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.SdkVersionHelper;

public class BaseActivity extends FragmentActivity{
    /**
     * Shared by every screen in the process, in creation order; getActivities recreates it if it
     * was set to null.
     */
    public static List<Activity> activities = new ArrayList<Activity>();

    protected boolean isDestory = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        add(this);
        // Reset on creation; below API 17 isDestroyed answers from this flag.
        isDestory = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Dropping the reference here keeps finished screens from staying in the static list.
        remove(this);
        super.onDestroy();
        // Set only after super.onDestroy has returned, so during that call the flag is still
        // false.
        isDestory = true;

    }

    public static void add(Activity activity) {
        getActivities().add(activity);
    }

    public static void remove(Activity activity) {
        getActivities().remove(activity);
    }

    /**
     * Only asks each screen to finish; entries leave the list later through their own onDestroy.
     */
    public static void finishAll(){
        List<Activity> list = getActivities();
        for (int i = 0;i < list.size();i ++){
            list.get(i).finish();
        }
    }

    /**
     * Finishes and drops the entries at positions start to end - 1, and only when end is below the
     * list size; e.g. with 5 entries, start 1 and end 3 close the second and third. Their later
     * onDestroy calls then find nothing to remove.
     */
    public static void removeAppointActivity(int start ,int end){
        if (end < getActivities().size()) {
            for (int i = start; i < end; i++) {
                // Each removal shifts the rest down, so the next one is again at start.
                getActivities().get(start).finish();
                getActivities().remove(start);
            }
        }
    }

    public static List<Activity> getActivities() {
        if(activities==null){
            activities=new ArrayList<>();
        }
        return activities;
    }

    /** 关闭软键盘 **/
    public void closeSoftKey(){
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            // Uses the decor view's window token, so it hides the keyboard for whatever field in
            // this window has focus; errors are printed, not thrown.
            inputMethodManager.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean softKeyIsOpen(){
        InputMethodManager imm = (InputMethodManager)this.getSystemService(
                Context.INPUT_METHOD_SERVICE
        );
        return imm.isActive() ;//isOpen若返回true，则表示输入法打开
    }

    /**
     * 屏幕方向
     * @return  1: portrait 竖屏
     *          2: landscape 横屏
     *          3: square 方形屏幕
     */
    public int getScreenOrientation(){
        // The display's rotation (0-3) is no orientation, so the configuration orientation decides
        // (1 portrait, 2 landscape, 3 square). If that is 0, width and height decide, e.g.
        // 1080x1920 gives 1.
        Display getOrient = this.getWindowManager().getDefaultDisplay();
        int orientation = 0;
        // Sometimes you may get undefined orientation Value is 0
        // simple logic solves the problem compare the screen
        // X,Y Value
        if (orientation == 0) {
            Configuration config = this.getResources().getConfiguration();
            orientation = config.orientation;
            if (orientation == 0) {
                if (getOrient.getWidth() == getOrient.getHeight()) {
                    orientation = 3;
                } else if (getOrient.getWidth() < getOrient
                        .getHeight()) {
                    orientation = 1;
                } else {
                    orientation = 2;
                }
            }
        }
        return orientation;
    }

    public boolean isLandscape() {
        Display display =
                ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // A square display gives false.
        return (display.getWidth() > display.getHeight()) ? true : false;
    }

    public BaseActivity getActivity(){
        return this;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public boolean isDestroyed() {
        // From API 17 the framework answers; on older versions the onDestroy flag does.
        if (SdkVersionHelper.getSdkInt() >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return super.isDestroyed();
        } else {
            return isDestory;
        }
    }

    /** 显示Toast **/
    public void toastInfo(String info){
        // Null and the exact text "成功" (success) are silently dropped.
        if (info != null && !info.equals("成功")){
            Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
        }
    }

    public int getWidth(){
       return DimenTool.getWidthPx(this);
    }

    public int getHeight(){
        return DimenTool.getHeightPx(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Register here and unregister in onPause, so events reach the screen only while it is
        // resumed and each register has a matching unregister; subclasses opt out by returning
        // false from isRegisterBus.
        if (isRegisterBus()){
            getBus().register(this);
        }

        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isRegisterBus()){
            getBus().unregister(this);
        }

        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    protected boolean isRegisterBus(){
        return true;
    };

    public Bus getBus(){
        return BusProvider.getInstance();
    }
}
