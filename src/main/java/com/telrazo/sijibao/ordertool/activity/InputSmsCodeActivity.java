/*
 * Shows the number an SMS code was sent to, taken from the "phoneNum" extra, and counts down the
 * wait for the message. It then verifies the typed code with InputSmsCodeEngine and opens
 * SetNewPwdActivity on success. A Timer thread decrements remainSeconds once a second and posts to
 * mHandler, which redraws the waiting label on the main thread.
 */
package com.telrazo.sijibao.ordertool.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.ordertool.base.BaseActivity;
import com.telrazo.sijibao.ordertool.bean.rsp.StaterRsp;
import com.telrazo.sijibao.ordertool.engine.FindPwdBackEngine;
import com.telrazo.sijibao.ordertool.engine.InputSmsCodeEngine;
import com.telrazo.sijibao.ordertool.interf.ICallBack;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.act_input_sms_code)
public class InputSmsCodeActivity extends BaseActivity {

	@ViewById(R.id.tv_phone)
	TextView tvPhone;

	@ViewById(R.id.tv_remain_seconds)
	TextView tvRemainSeconds;

	@ViewById(R.id.et_sms_code)
	EditText etSmsCode;

	private String phoneNum;

	private InputSmsCodeEngine mEngine;

	private FindPwdBackEngine mFindPwdBackEngine;

	private int remainSeconds = 60;

	/**
	 * The number is stored under "phoneNum", the key afterViews reads back.
	 */
	public static Intent build(Context context, String phoneNum) {
		Intent intent = new InputSmsCodeActivity_.IntentBuilder_(context).get();
		intent.putExtra("phoneNum", phoneNum);
		return intent;
	}

	/**
	 * Built lazily with the phoneNum held at that moment, which afterViews has already filled in
	 * before any submit. Later submits reuse it and only replace the code.
	 */
	private InputSmsCodeEngine getInputSmsCodeEngine() {
		if (mEngine == null) {
			mEngine = new InputSmsCodeEngine(this, phoneNum);
			mEngine.setCallBack(new ICallBack<StaterRsp>() {
				@Override
				public void onSuccess(StaterRsp rsp) {
					dismissLoadingDialog();
					startActivity(SetNewPwdActivity.build(InputSmsCodeActivity.this, phoneNum,
							etSmsCode.getText().toString()));
				}

				@Override
				public void onFail() {
					dismissLoadingDialog();
				}

				@Override
				public void onSessionOutOfDate() {

				}
			});
		}
		return mEngine;
	}

	/**
	 * The message's content is ignored; every message simply redraws the label from remainSeconds.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			updateRemainSeconds();
		}
	};

	private void updateRemainSeconds() {
		// While the count is above zero, the label shows the wait; at zero it switches to the
		// resend prompt.
		if (remainSeconds > 0) {
			tvRemainSeconds.setText("收到短信大约需要" + remainSeconds + "秒");
		} else {
			tvRemainSeconds.setText("重新发送验证码短信");
		}
	}

	@AfterViews
	public void afterViews() {
		phoneNum = getIntent().getStringExtra("phoneNum");
		String phoneNum = this.phoneNum;
		tvPhone.setText("短信验证码已发送到" + phoneNum);
		tvRemainSeconds.setText("收到短信大约需要" + remainSeconds + "秒");
		// The first run happens at once and decrements 60 to 59, so the 60 set above is replaced
		// almost immediately. The count reaches 0 after about 60 s, and then one last message is
		// sent and the timer stops.
		final Timer timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				if (remainSeconds == 0) {
					mHandler.sendEmptyMessage(666);
					timer.cancel();
				} else {
					remainSeconds--;
					mHandler.sendEmptyMessage(666);
				}

			}
		};
		timer.schedule(timerTask, 0, 1000);
	}

	@Click(R.id.iv_back)
	public void back() {
		finish();
	}

	@Click(R.id.tv_submit)
	public void submit() {
		String smsCode = etSmsCode.getText().toString();
		if (TextUtils.isEmpty(smsCode)) {
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
		} else {
			getInputSmsCodeEngine().setSmsCode(smsCode).fetchDataByNetwork();
			showLoadingDialog();
		}
	}

	@Click(R.id.tv_get_sms_code_again)
	public void getSmsCodeAgain() {

	}

	/**
	 * Lazily builds one FindPwdBackEngine for this screen; its callbacks take no action on any
	 * outcome.
	 */
	private FindPwdBackEngine getmFindPwdBackEngine() {
		if (mFindPwdBackEngine == null) {
			mFindPwdBackEngine = new FindPwdBackEngine(this);
			mFindPwdBackEngine.setCallBack(new ICallBack<String>() {
				@Override
				public void onSuccess(String rsp) {

				}

				@Override
				public void onFail() {

				}

				@Override
				public void onSessionOutOfDate() {

				}
			});
		}
		return mFindPwdBackEngine;
	}
}
