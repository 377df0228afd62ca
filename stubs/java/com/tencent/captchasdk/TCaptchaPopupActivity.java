/*
 * Stand-in for Tencent's captcha screen (its service can't be reached): shows one button that
 * passes the check and answers {"ret":0,"ticket","randstr"} with fresh random values; Back gives
 * {"ret":-1001}, the code of a closed captcha.
 */
package com.tencent.captchasdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.UUID;

public class TCaptchaPopupActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView verify = new TextView(this);
        verify.setText("点击完成验证");
        verify.setGravity(Gravity.CENTER);
        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith("{\"ret\":0,\"ticket\":\"" + UUID.randomUUID() + "\",\"randstr\":\""
                        + UUID.randomUUID().toString().substring(0, 8) + "\"}");
            }
        });
        setContentView(verify);
    }

    @Override
    public void onBackPressed() {
        finishWith("{\"ret\":-1001}");
    }

    private void finishWith(String retJson) {
        setResult(RESULT_OK, new Intent().putExtra("retJson", retJson));
        finish();
    }
}
