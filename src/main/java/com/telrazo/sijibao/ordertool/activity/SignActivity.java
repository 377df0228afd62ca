/*
 * Hosts the order sign-off flow: it reads order, driver, vehicle and payment flags from the
 * launching Intent, keeps them in fields, and hands them to its fragments through the
 * SignOrderActVariable getters. On a fresh start it adds the step-one fragment to fl_root. When
 * the activity is re-created, it restores the fields from the saved Bundle and re-shows the
 * fragment that was reached. Fragments call allowFrgClickable and setState to block touches and
 * record an outcome. Pressing back on the operation_done entry returns that state to the caller
 * with result code 888, and a session-expired bus event closes the screen.
 */
package com.telrazo.sijibao.ordertool.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.squareup.otto.Subscribe;
import com.telrazo.sijibao.ordertool.MainActivity;
import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.ordertool.bean.UserInfo;
import com.telrazo.sijibao.ordertool.bean.Vehicle;
import com.telrazo.sijibao.ordertool.fragment.OperationDoneFrg;
import com.telrazo.sijibao.ordertool.fragment.SignOrderStepOneFrg;
import com.telrazo.sijibao.ordertool.fragment.SignOrderStepTwoFrg;
import com.telrazo.sijibao.ordertool.interf.SignOrderActVariable;
import com.telrazo.sijibao.ordertool.utils.CommonUtils;
import com.telrazo.sijibao.utl.BusProvider;

/**
 * 签收的承载
 */
public class SignActivity extends FragmentActivity implements SignOrderActVariable {
    /**
     * When false, dispatchTouchEvent swallows every touch; besides allowFrgClickable, only a back
     * press (which sets it true) and Bundle restoration change it.
     */
    private boolean allowFrgClickable = true;
    private OperationDoneFrg doneFrg;
    private SignOrderStepOneFrg stepOneFrg;
    private SignOrderStepTwoFrg stepTwoFrg;
    /**
     * Stays -1 until a fragment calls setState; it is sent back as the "state" extra of the 888
     * result and kept across re-creation through the Bundle.
     */
    private int state = -1;
    private String orderNum;
    private long yunfei;
    private double dunwei;
    private String danjia;
    private LinearLayout llBar;
    private UserInfo driverInfo;
    private Vehicle vehicle;
    private boolean isLaterpay;//是否后付运费
    private boolean isHaulageOperator;//是否运营人员
    private boolean isCheduizhang2;//是否车队长2

    @Override
    public boolean isLaterPay() {
        return isLaterpay;
    }

    @Override
    public boolean isHaulageOperator() {
        return isHaulageOperator;
    }

    @Override
    public boolean isCheduizhang2() {
        return isCheduizhang2;
    }

    @Override
    public String getOrderNum() {
        return orderNum;
    }

    @Override
    public long getYunfei() {
        return yunfei;
    }

    @Override
    public double getDunwei() {
        return dunwei;
    }

    @Override
    public String getDanjia() {
        return danjia;
    }

    @Override
    public void allowFrgClickable(boolean allow) {
        allowFrgClickable = allow;
    }

    @Override
    public UserInfo getDriverInfo() {
        return driverInfo;
    }

    @Override
    public Vehicle getVehicle() {
        return vehicle;
    }

    @Override
    public void setState(int state) {
        this.state = state;
    }

    /**
     * Returns null unconditionally; the danjia extra is exposed only through getDanjia.
     */
    @Override
    public String getUnitPrice() {
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true at the window level consumes the event, so no view, fragment content
        // included, receives touches while clickability is off.
        if (!allowFrgClickable) {
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    private void initStatusBar(LinearLayout ll) {
        // FLAG_TRANSLUCENT_STATUS needs API 19; the placeholder bar is then made visible and sized
        // to the status bar height so content starts below it, while older devices keep the
        // layout's own setting.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ll.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll.getLayoutParams();
            lp.height = CommonUtils.getStatusBarHeight(this);
            ll.setLayoutParams(lp);
        }
    }

    @Override
    public void onBackPressed() {
        // Only the topmost back-stack entry is checked; if it is operation_done, back finishes
        // with result 888 instead of popping, so the user cannot go back into a completed step.
        int size = getSupportFragmentManager().getBackStackEntryCount();
        if(size > 0) {
            FragmentManager.BackStackEntry backStackEntry = getSupportFragmentManager().getBackStackEntryAt(size - 1);
            if("operation_done".equals(backStackEntry.getName())) {
                Intent data = new Intent();
                data.putExtra("state", state);
                setResult(888, data);
                finish();
                return;
            }
        }
        // Any other back press re-enables touches before popping, so a step that blocked input
        // cannot leave the screen unresponsive.
        if (!allowFrgClickable) {
            allowFrgClickable = true;
        }

        super.onBackPressed();
    }

    public static Intent build(Context context) {
        return new Intent(context, SignActivity.class);
    }

    private void afterViews() {
        // Extras use different keys from the saved Bundle (order_num vs orderNum, driver vs
        // driverInfo); missing numbers default to 0.
        orderNum = getIntent().getStringExtra("order_num");
        yunfei = getIntent().getLongExtra("yunfei", 0);
        dunwei = getIntent().getDoubleExtra("dunwei", 0);
        danjia = getIntent().getStringExtra("danjia");
        driverInfo = getIntent().getParcelableExtra("driver");
        vehicle = getIntent().getParcelableExtra("vehicle");
        isLaterpay = getIntent().getBooleanExtra("isLaterpay", false);
        // Unlike the other flags, a missing isHaulageOperator extra defaults to true.
        isHaulageOperator = getIntent().getBooleanExtra("isHaulageOperator", true);
        // Derived rather than passed: any non-empty leaderDriverCode, such as "D01", sets it,
        // while a null or empty code leaves it false.
        isCheduizhang2 = !TextUtils.isEmpty(getIntent().getStringExtra("leaderDriverCode"));

        // Tagged with the class name so onCreate can find the fragment again after re-creation.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_root,
                SignOrderStepOneFrg.build(), SignOrderStepOneFrg.class.getName()).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy so the bus stops delivering events to a destroyed
        // activity.
        BusProvider.getInstance().register(this);
        setContentView(R.layout.activity_none);
        llBar = (LinearLayout) findViewById(R.id.ll_bar);
        initStatusBar(llBar);

        // afterViews runs only on a fresh start; on re-creation the FragmentManager restores
        // fragments itself, so step one is not added a second time.
        if(savedInstanceState == null) {
            afterViews();
        } else {
            recoverData(savedInstanceState);
            // Lookups use the same class-name tags as when adding; a step never reached comes back
            // null.
            stepOneFrg = (SignOrderStepOneFrg) getSupportFragmentManager()
                    .findFragmentByTag(SignOrderStepOneFrg.class.getName());
            stepTwoFrg = (SignOrderStepTwoFrg) getSupportFragmentManager()
                    .findFragmentByTag(SignOrderStepTwoFrg.class.getName());
            doneFrg = (OperationDoneFrg) getSupportFragmentManager()
                    .findFragmentByTag(OperationDoneFrg.class.getName());
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Shows the done fragment when all three exist, otherwise step one; if step one itself
            // is missing no branch matches and the transaction is never committed.
            if(doneFrg != null && stepTwoFrg != null && stepOneFrg != null) {
                ft.show(doneFrg).commit();
            } else if(doneFrg == null && stepTwoFrg != null && stepOneFrg != null) {
                ft.show(stepOneFrg).commit();
            } else if(doneFrg == null && stepTwoFrg == null && stepOneFrg != null) {
                ft.show(stepOneFrg).commit();
            }
        }
    }

    /**
     * Keys must match onSaveInstanceState exactly; an absent key yields null, 0 or false, which
     * for allowFrgClickable would mean touches stay blocked.
     */
    private void recoverData(Bundle savedInstanceState) {
        driverInfo = savedInstanceState.getParcelable("driverInfo");
        vehicle = savedInstanceState.getParcelable("vehicle");
        orderNum = savedInstanceState.getString("orderNum");
        yunfei = savedInstanceState.getLong("yunfei");
        dunwei = savedInstanceState.getDouble("dunwei");
        danjia = savedInstanceState.getString("danjia");
        isLaterpay = savedInstanceState.getBoolean("isLaterpay");
        isHaulageOperator = savedInstanceState.getBoolean("isHaulageOperator");
        isCheduizhang2 = savedInstanceState.getBoolean("isCheduizhang2");
        state = savedInstanceState.getInt("state");
        allowFrgClickable = savedInstanceState.getBoolean("allowFrgClickable");
    }

    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * session过期
     */
    @Subscribe
    public void onSessionOutOfDate(MainActivity.SessionOutOfDateEvent event) {
        // Closes the sign flow as soon as the bus reports the session has expired.
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // super runs first so the fragment back stack is saved alongside these fields.
        super.onSaveInstanceState(outState);
        outState.putParcelable("driverInfo", driverInfo);
        outState.putParcelable("vehicle", vehicle);
        outState.putString("orderNum", orderNum);
        outState.putLong("yunfei", yunfei);
        outState.putDouble("dunwei", dunwei);
        outState.putString("danjia", danjia);
        outState.putBoolean("isLaterpay", isLaterpay);
        outState.putBoolean("isHaulageOperator", isHaulageOperator);
        outState.putBoolean("isCheduizhang2", isCheduizhang2);
        outState.putInt("state", state);
        outState.putBoolean("allowFrgClickable", allowFrgClickable);
    }
}
