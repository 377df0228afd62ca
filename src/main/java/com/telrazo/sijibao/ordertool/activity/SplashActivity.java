/*
 * Shows the splash layout for at least 1500 ms, then routes the user. With no cached saved_session
 * it opens login after the full interval. Otherwise CheckSessionEngine validates the session, and
 * onCheckSession opens the main screen if it is valid or login if not.
 */
package com.telrazo.sijibao.ordertool.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.telrazo.sijibao.ordertool.MainActivity;
import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.ordertool.acache.ACache;
import com.telrazo.sijibao.ordertool.engine.CheckSessionEngine;

/**
 * 启动页
 */
public class SplashActivity extends Activity implements CheckSessionEngine.OnCheckSessionListener {
    private static final long TIME_INTERVAL = 1500;
    private long timeInterval = TIME_INTERVAL;
    private long beginMillis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_splash);
        // Start time used later to subtract how long the session check took from the remaining
        // splash time.
        beginMillis = System.currentTimeMillis();

        String sessionSaved = ACache.get(this).getAsString("saved_session");
        if(!TextUtils.isEmpty(sessionSaved)) {
            CheckSessionEngine checkSessionEngine = new CheckSessionEngine(this).setmListener(this);
            checkSessionEngine.fetchDataByNetwork();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(LoginActivity.intentBuild(SplashActivity.this));
                    finish();
                }
            }, timeInterval);
        }
    }

    @Override
    public void onCheckSession(final boolean isValid) {
        //启动页至少展示timeInterval毫秒
        new Handler().postDelayed(new Runnable() {
            // The delay is timeInterval minus elapsed time: a check finishing after 400 ms waits
            // 1100 ms more, while one taking 2000 ms gives -500 and the Runnable runs without
            // further wait.
            @Override
            public void run() {
                startActivity(isValid ? MainActivity.intentBuild(SplashActivity.this) :
                        LoginActivity.intentBuild(SplashActivity.this));
                // Finishing removes the splash from the back stack, so back from the next screen
                // does not return here.
                finish();
            }
        }, (timeInterval - System.currentTimeMillis() + beginMillis));
    }
}
