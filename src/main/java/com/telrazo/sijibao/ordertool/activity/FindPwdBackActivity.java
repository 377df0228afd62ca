/*
 * Runs a password-recovery screen where the user enters a phone number, asks for an SMS code, then
 * submits that code. Tapping the send-code view checks the number, shows a progress view and, 600
 * ms later, asks FindPwdBackEngine to send a code. On success, a Timer posts a message to mHandler
 * every second, and the handler counts remainTime down on the main thread, re-enabling the view at
 * zero. Submitting passes the code to InputSmsCodeEngine, whose success opens SetNewPwdActivity
 * with request code 999. Any result for that request closes this screen.
 */
package com.telrazo.sijibao.ordertool.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.ordertool.base.BaseActivity;
import com.telrazo.sijibao.ordertool.bean.rsp.StaterRsp;
import com.telrazo.sijibao.ordertool.engine.FindPwdBackEngine;
import com.telrazo.sijibao.ordertool.engine.InputSmsCodeEngine;
import com.telrazo.sijibao.ordertool.interf.ICallBack;
import com.telrazo.sijibao.ordertool.utils.CommonUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

@EActivity(R.layout.act_find_pwd_back)
public class FindPwdBackActivity extends BaseActivity {

	@ViewById(R.id.et_phone_num)
	EditText etPhoneNum;

	@ViewById(R.id.et_sms_code)
	EditText etCode;

	@ViewById(R.id.tv_send_code)
	TextView tvSendCode;

	@ColorRes(R.color.theme_color)
	int colorTheme;

	@ColorRes(R.color.secondary_txt_color)
	int colorGray;

	@ViewById(R.id.rl_progress)
	RelativeLayout rlProgress;

	@ViewById(R.id.ll_bar)
	LinearLayout llBar;

	private FindPwdBackEngine mEngine;
	private InputSmsCodeEngine mInputSmsCodeEngine;
	private static final int WAITING_SECONDS = 60;
	/**
	 * remainTime is read on the timer thread and changed only in mHandler. It is reset to 60 at
	 * zero so the next countdown starts full.
	 */
	private int remainTime = WAITING_SECONDS;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Each tick shows the count and then decrements it, so the text reads 60秒, 59秒 …
				// 1秒. On the tick that finds 0, the text resets and the view becomes tappable
				// again.
				if (remainTime == 0) {
					remainTime = WAITING_SECONDS;
					tvSendCode.setText("获取验证码");
					tvSendCode.setEnabled(true);
					tvSendCode.setTextColor(colorTheme);
				} else {
					tvSendCode.setText(remainTime + "秒");
					tvSendCode.setTextColor(colorGray);
					remainTime--;
				}
				break;

			default:
				break;
			}
		}
	};

	public static Intent build(Context context) {
		return new FindPwdBackActivity_.IntentBuilder_(context).get();
	}

	/**
	 * Built lazily once and reused for every send, so the callback set here serves all later
	 * requests.
	 */
	private FindPwdBackEngine getFindPwdBackEngine() {
		if (mEngine == null) {
			mEngine = new FindPwdBackEngine(this);
			mEngine.setCallBack(new ICallBack<String>() {
				@Override
				public void onSuccess(String rsp) {
					rlProgress.setVisibility(View.GONE);
					// Setting this text here bridges the gap until the first timer tick, which
					// runs with zero delay and shows the same 60.
					tvSendCode.setText("60秒");
					tvSendCode.setVisibility(View.VISIBLE);
					// A new Timer is made for each successful send, and its own task cancels it.
					final Timer mTimer = new Timer();
					TimerTask task = new TimerTask() {
						@Override
						public void run() {
							// The check comes before posting, so the tick that sees 0 still
							// reaches the handler and performs the reset.
							if (remainTime == 0) {// 当需要终止时
								mTimer.cancel();
							}
							mHandler.obtainMessage(0).sendToTarget();
						}
					};

					mTimer.schedule(task, 0, 1000);
				}

				@Override
				public void onFail() {
					// The view is shown and enabled again with no countdown, so the user can retry
					// at once.
					rlProgress.setVisibility(View.GONE);
					tvSendCode.setVisibility(View.VISIBLE);
					tvSendCode.setEnabled(true);
				}

				@Override
				public void onSessionOutOfDate() {

				}

			});
		}
		return mEngine;
	}

	@AfterViews
	public void afterViews() {
		initStatusBar(llBar);
		// Caps the phone field at 11 characters as the user types.
		etPhoneNum.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
	}

	@Click(R.id.tv_cancel)
	public void cancel() {
		finish();
	}

	@Click(R.id.tv_ok)
	public void goNextPage() {
		String phone = etPhoneNum.getText().toString();
		String smsCode = etCode.getText().toString();
		// Only emptiness is checked here; unlike senCode, the number's format is not validated
		// before submitting.
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(smsCode)) {
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
		} else {
			// Rebuilt for each submit, so the code is checked against the number as it now reads.
			mInputSmsCodeEngine = null;
			getInputSmsCodeEngine().setSmsCode(smsCode).fetchDataByNetwork();
			showLoadingDialog();
		}
	}

	@Click(R.id.tv_send_code)
	public void senCode(View v) {
		String telNum = etPhoneNum.getText().toString();
		if (TextUtils.isEmpty(telNum)) {
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
		} else if (!CommonUtils.isChinaPhoneLegal(telNum)) {
			Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
		} else {
			rlProgress.setVisibility(View.VISIBLE);
			// Hiding and disabling the tapped view blocks repeat sends while the request is
			// pending. onFail, or the end of the countdown, enables it again.
			v.setVisibility(View.GONE);
			v.setEnabled(false);
			rlProgress.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The number is read again when the delayed task runs, not taken from telNum.
					getFindPwdBackEngine().setParam(etPhoneNum.getText().toString()).fetchDataByNetwork();
				}
			}, 600);
		}
	}

	private InputSmsCodeEngine getInputSmsCodeEngine() {
		if (mInputSmsCodeEngine == null) {
			// The phone number is captured when this engine is built; SetNewPwdActivity receives
			// the field's text as it is at success time.
			mInputSmsCodeEngine = new InputSmsCodeEngine(this, etPhoneNum.getText().toString());
			mInputSmsCodeEngine.setCallBack(new ICallBack<StaterRsp>() {
				@Override
				public void onSuccess(StaterRsp rsp) {
					dismissLoadingDialog();
					// 999 is the request code that onActivityResult matches to close this screen.
					startActivityForResult(
							SetNewPwdActivity.build(FindPwdBackActivity.this, etPhoneNum.getText().toString(), etCode
									.getText().toString()), 999);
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
		return mInputSmsCodeEngine;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code for 999 finishes the activity, including a cancelled one.
		if (requestCode == 999)
			finish();
	}
}
