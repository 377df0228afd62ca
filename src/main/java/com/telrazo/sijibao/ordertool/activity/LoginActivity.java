/*
 * Login screen. On opening, it stops the push service and cancels every alarm through
 * AlarmManagerUtil, and after its views are ready it hosts the SMS-code login fragment.
 */
package com.telrazo.sijibao.ordertool.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import cc.zuv.android.pusher.service.PusherService;

import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.ordertool.base.BaseActivity;
import com.telrazo.sijibao.ordertool.fragment.LoginWithSmsCodeFrg;
import com.telrazo.sijibao.ordertool.utils.AlarmManagerUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * 登录界面
 * 内含 {@link com.telrazo.sijibao.ordertool.fragment.LoginWithSmsCodeFrg} 碎片实现具体登录功能
 */
@EActivity(R.layout.activity_none)
public class LoginActivity extends BaseActivity {

    /**
     * 构建启动本界面的 Intent
     * @param ctx Context
     * @return Intent
     */
    public static Intent intentBuild(Context ctx) {
        // Uses the builder that AndroidAnnotations generates, so the intent starts LoginActivity_,
        // the generated subclass that applies the @EActivity layout.
        return new LoginActivity_.IntentBuilder_(ctx).get();
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // 进入登录页时停止推送服务并取消所有闹钟
        stopService(new Intent(this, PusherService.class));
        AlarmManagerUtil alarmManagerUtil = new AlarmManagerUtil(this);
        alarmManagerUtil.cancelAllAlarm();
    }

    /**
     * afterViews
     * 创建 LoginWithSmsCodeFrg 碎片
     */
    @AfterViews public void afterViews() {
        // Runs after the activity_none layout is set. Replace swaps whatever is in fl_root for the
        // fragment, and the class-name tag lets the fragment be found later.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_root, LoginWithSmsCodeFrg.build(), LoginWithSmsCodeFrg.class.getName())
                .commit();
    }

}
