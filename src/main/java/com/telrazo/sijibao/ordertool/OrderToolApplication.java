package com.telrazo.sijibao.ordertool;

import cc.zuv.android.pusher.ui.application.PusherApplication;

import com.tencent.bugly.Bugly;

public class OrderToolApplication extends PusherApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		// Set up in the application, so crash reporting and the upgrade check cover every activity.
		Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
	}

}
