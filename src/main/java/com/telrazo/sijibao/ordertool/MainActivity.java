/*
 * Hosts the main screen: a ViewPager whose pages follow a row of four tab views kept in the same
 * order, so tab index equals page index. On creation it registers for bus events and for the push
 * kick-off broadcast, fetches the unusual-order count for the badge, and refreshes the base URL
 * from the server. When a phone number is cached, it also starts the push services and alarms. A
 * session-expiry event or kick-off clears the cached session and name and returns to login once;
 * onDestroy undoes both registrations.
 */
package com.telrazo.sijibao.ordertool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.zuv.android.pusher.service.PusherService;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.orhanobut.logger.Logger;
import com.squareup.otto.Subscribe;
import com.telrazo.net.Rop;
import com.telrazo.push.rop.MessagerService;
import com.telrazo.push.rop.NotificationReceiver;
import com.telrazo.sijibao.ordertool.acache.ACache;
import com.telrazo.sijibao.ordertool.activity.LoginActivity;
import com.telrazo.sijibao.ordertool.bean.AssuranceOrders;
import com.telrazo.sijibao.ordertool.constant.AppConfig;
import com.telrazo.sijibao.ordertool.constant.NetworkConfig;
import com.telrazo.sijibao.ordertool.engine.QueryUnusualOrderListEngine;
import com.telrazo.sijibao.ordertool.fragment.OrderListFrg;
import com.telrazo.sijibao.ordertool.fragment.SettingsFrg;
import com.telrazo.sijibao.ordertool.fragment.StatisticsFrg;
import com.telrazo.sijibao.ordertool.fragment.UnusualOrdersFrg;
import com.telrazo.sijibao.ordertool.interf.IMainAct;
import com.telrazo.sijibao.ordertool.utils.AlarmManagerUtil;
import com.telrazo.sijibao.ordertool.utils.CommonUtils;
import com.alvizo.cropdemo.util.SignNetworkParamsUtil;
import com.telrazo.sijibao.utl.BusProvider;
import com.telrazo.volley.BaseVolley;
import com.telrazo.volley.GsonRequest2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;

@EActivity(R.layout.activity_main)
public class MainActivity extends FragmentActivity implements IMainAct {
    /**
     * Set on the first expiry so repeated events, from the bus or the logout broadcast, open
     * LoginActivity only once.
     */
    private boolean isOutOfSession; // 是否session过期

    @ViewById(R.id.vp_tabs)
    ViewPager vpTabs;

    /**
     * Builds the launch intent for the MainActivity_ subclass that AndroidAnnotations generates,
     * which performs the view injection that afterViews relies on.
     */
    public static Intent intentBuild(Context context) {
        return new MainActivity_.IntentBuilder_(context).get();
    }

    @ViewById(R.id.ll_bar)
    LinearLayout llBar;

    /**
     * The order of these ids is the order of the pages in TabsPagerAdapter; switchTabs and
     * onPageSelected both map between them by list position.
     */
    @ViewsById({R.id.tv_orders
            , R.id.tv_unusual_orders
            , R.id.tv_tongji
            , R.id.tv_settings})
    List<TextView> tabs;
    private QueryUnusualOrderListEngine mQueryUnusualOrderEngine;

    @ViewById(R.id.tv_unusual_tip)
    TextView tvUnusualTip;

    /** A kick-off from the push server (another device logged in) logs out as a session expiry does. */
    private final BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onSessionOutOfDate(new SessionOutOfDateEvent());
        }
    };

    @AfterViews
    public void afterViews() {
        initStatusBar(llBar);

        // The first tab starts selected to match page 0, which the pager shows first.
        tabs.get(0).setSelected(true);
        vpTabs.setAdapter(new TabsPagerAdapter(getSupportFragmentManager()));
        vpTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                int j = 0;
                for (TextView tab : tabs) {
                    tab.setSelected(j == position);
                    j++;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Keeps the three other pages alive, so with four tabs no page is destroyed when
        // switching.
        vpTabs.setOffscreenPageLimit(3);
    }

    @Click({R.id.tv_orders
            , R.id.tv_unusual_orders
            , R.id.tv_tongji
            , R.id.tv_settings})
    public void switchTabs(View view) {
        // Selects the tab whose id matches the clicked view and jumps without animation to the
        // page at the same position; when the page changes, onPageSelected applies the same
        // selection again.
        int i = 0;
        for (TextView tab : tabs) {
            if (tab.getId() == view.getId()) {
                tab.setSelected(true);
                vpTabs.setCurrentItem(i, false);
            } else {
                tab.setSelected(false);
            }

            i++;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusProvider.getInstance().register(this);
        // Listens for the package-prefixed logout action and accepts it only from senders holding
        // the package-prefixed push permission; onDestroy must unregister it to release the
        // receiver.
        registerReceiver(logoutReceiver, new IntentFilter(getPackageName() + NotificationReceiver.LOGOUT_MESSAGE_ACTION),
                getPackageName() + NotificationReceiver.PUSH_PERMISSION, null);

        // The listener set in getQueryUnusualOrderEngine passes the returned count to
        // updateUnusualOrderNum.
        getQueryUnusualOrderEngine().fetchDataByNetwork();

        updateBaseURL();


        // Push services and alarms start only when a phone number is cached, and that number goes
        // to the pusher as userCode; with none, the screen runs without them.
        String phoneNum = ACache.get(this).getAsString("phone_num");
        if (!TextUtils.isEmpty(phoneNum)) {
            //启动推送服务
            Intent startPusherService = new Intent(this,
                    PusherService.class);
            startPusherService.putExtra("userCode", phoneNum);
            startService(startPusherService);
            // Turns the push service's notifier broadcasts, the kick-off among them, into the app's.
            startService(new Intent(this, MessagerService.class));

            AlarmManagerUtil amUtil = new AlarmManagerUtil(this);
            //开启定时任务
            amUtil.startAllAlarm();
        }
    }

    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);
        unregisterReceiver(logoutReceiver);
        super.onDestroy();
    }

    @Subscribe
    public void onSessionOutOfDate(SessionOutOfDateEvent event) {
        // On the first call only, drops the cached session and name, opens LoginActivity and
        // finishes this screen; later calls do nothing.
        if (!isOutOfSession) {
            isOutOfSession = true;
            ACache.get(this).remove("saved_session");
            ACache.get(this).remove("shoudanren_name");
            startActivity(LoginActivity.intentBuild(this));
            finish();
        }
    }

    /**
     * 状态栏
     */
    private void initStatusBar(LinearLayout layoutStatusHeight) {
        //设置状态栏着色
        if (Build.VERSION.SDK_INT >= 19) {
            // From API 19 the status bar is translucent and content draws under it, so the bar
            // view is shown and given the status bar's height to push content below it; older
            // versions skip this.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //显示view
            layoutStatusHeight.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutStatusHeight.getLayoutParams();
            params.height = CommonUtils.getStatusBarHeight(this);
            layoutStatusHeight.setLayoutParams(params);
        }
    }

    private void updateBaseURL(){
        // Sends the site-URL request to the image-prefix address; getParams fills method, appcode,
        // v and format, signs that map and only then adds sign, so sign is not among the signed
        // fields.
        GsonRequest2<Data> gsonRequest2 = new GsonRequest2<Data>(Data.class, NetworkConfig.getImgPrefixUrl(), listener(), errListener()){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<>();
                map.put("method", "cloadfile.siteurl");
                map.put("appcode", AppConfig.getAppCode());
                map.put("v","1.0");
                map.put("format", "json");
                String sign="";
                try {
                    sign = SignNetworkParamsUtil.sign(map);
                } catch (Exception e) {
                    Logger.e("BaseEngine","参数签名错误");
                    e.printStackTrace();
                }
                map.put("sign", sign);
                return map;
            }
        };
        gsonRequest2.setPriority(Request.Priority.HIGH);
        // HIGH priority lets the request run ahead of normal ones in the Volley queue, and the
        // activity tag lets queued requests be cancelled by tag.
        gsonRequest2.setTag(MainActivity.this);
        BaseVolley.getRequestQueue(MainActivity.this).add(gsonRequest2);
    }

    private Response.ErrorListener errListener(){
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged, and Rop.BASE_URL keeps its current value.
                Logger.i(error.getMessage());
            }
        };
    }

    private Response.Listener<Data> listener(){
        return new Response.Listener<Data>() {
            @Override
            public void onResponse(Data response) {
               // Only a non-empty siteurl replaces Rop.BASE_URL for this process and is saved
               // under siteurl in base_file; null or empty leaves the base unchanged.
               if (response.siteurl != null && !response.siteurl.equals("")){
                   Rop.BASE_URL = response.siteurl;
                   SharedPreferences sp = getSharedPreferences("base_file", Context.MODE_PRIVATE);
                   sp.edit().putString("siteurl", Rop.BASE_URL).commit();
               }
            }
        };
    }


    /**
     * Creates the engine on first call and reuses it afterwards; only onQueryOrderList is acted
     * on, while load-more and failure leave the badge as it is.
     */
    private QueryUnusualOrderListEngine getQueryUnusualOrderEngine(){
        if (mQueryUnusualOrderEngine == null) {
            mQueryUnusualOrderEngine = new QueryUnusualOrderListEngine(this);
            mQueryUnusualOrderEngine.setListener(new QueryUnusualOrderListEngine.OnQueryOrderListListener() {
                @Override
                public void onQueryOrderList(ArrayList<AssuranceOrders> orders, int orderCount) {
                    updateUnusualOrderNum(orderCount);
                }

                @Override
                public void onLoadMore(ArrayList<AssuranceOrders> orders) {

                }

                @Override
                public void onFail() {

                }
            });
        }
        return mQueryUnusualOrderEngine;
    }

    @Override
    public void updateUnusualOrderNum(int orderCount) {
        // Zero or a negative count hides the badge; a count of 3 shows "3".
        if (orderCount > 0) {
            tvUnusualTip.setText(String.valueOf(orderCount));
            tvUnusualTip.setVisibility(View.VISIBLE);
        } else {
            tvUnusualTip.setVisibility(View.GONE);
        }
    }

    public static class SessionOutOfDateEvent {

    }

    /**
     * Gson target for the site-URL response; only siteurl is read.
     */
    public static class Data {
        public String siteurl;
    }

    /**
     * Each position maps to one fragment built fresh whenever the pager asks for it; a position
     * beyond 3 returns null.
     */
    private final class TabsPagerAdapter extends FragmentStatePagerAdapter {
        TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return i == 0 ? OrderListFrg.build()
                    : i == 1 ? UnusualOrdersFrg.newInstance()
                    : i == 2 ? StatisticsFrg.newInstance()
                    : i == 3 ? SettingsFrg.newInstance()
                    : null;
        }

        @Override
        public int getCount() {
            // The page count follows the number of injected tabs, so adding a tab id needs a
            // matching branch in getItem.
            return tabs.size();
        }
    }
}
