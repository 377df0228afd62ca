/*
 * Settings screen bound by AndroidAnnotations: the generated SettingsFrg_ subclass injects the
 * @ViewById fields, calls afterViews once they are set and wires the @Click methods. afterViews
 * fills in the app version, plus the cached phone number and name, from ACache. The buttons log
 * out, check for an upgrade through Bugly Beta, or open the password and test screens.
 */
package com.telrazo.sijibao.ordertool.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.bugly.beta.Beta;
import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.ordertool.acache.ACache;
import com.telrazo.sijibao.ordertool.activity.EditPwdActivity;
import com.telrazo.sijibao.ordertool.activity.EditTestActivity;
import com.telrazo.sijibao.ordertool.activity.LoginActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.frg_settings)
public class SettingsFrg extends BaseFragment {
    public static SettingsFrg newInstance() {
        // Returns the generated subclass because view injection and click wiring exist only there.
        return new SettingsFrg_();
    }

    @ViewById(R.id.tv_version_name)
    TextView tvVersionName;
    @ViewById(R.id.ll_bar)
    LinearLayout llBar;
    @ViewById(R.id.tv_name)
    TextView tvName;
    @ViewById(R.id.tv_phone_num)
    TextView tvPhoneNum;
    @ViewById(R.id.rl_shoudanyuan)
    RelativeLayout rlShoudanyuan;

    @AfterViews
    public void afterViews() {
        tvVersionName.setText(getVersionNum());
        String phoneNum = ACache.get(getSafeActivity()).getAsString("phone_num");
        String shoudanrenName = ACache.get(getSafeActivity()).getAsString("shoudanren_name");
        // A name that is missing, empty or only whitespace hides the whole name row.
        if (TextUtils.isEmpty(shoudanrenName) || TextUtils.isEmpty(shoudanrenName.trim())) {
            rlShoudanyuan.setVisibility(View.GONE);
        } else {
            rlShoudanyuan.setVisibility(View.VISIBLE);
            tvName.setText(TextUtils.isEmpty(shoudanrenName) ? "——" : shoudanrenName);
        }
        // A missing phone number is shown as a dash placeholder.
        tvPhoneNum.setText(TextUtils.isEmpty(phoneNum) ? "——" : phoneNum);
    }

    private String getVersionNum() {
        // This placeholder is shown when the package lookup throws, because the exception is
        // swallowed.
        String versionString = "无法检测";
        try {
            PackageManager packageManager = getSafeActivity().getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(getSafeActivity().getPackageName(), 0);
            versionString = packInfo.versionName;
        } catch (Exception e) {
        }
        return versionString;
    }

    @Click(R.id.btn_exit)
    public void logout() {
        // Removes only the session and the name; the cached phone number stays.
        ACache.get(getSafeActivity()).remove("saved_session");
        ACache.get(getSafeActivity()).remove("shoudanren_name");
        startActivity(LoginActivity.intentBuild(getSafeActivity()));
        // Finishing the host activity after starting login means pressing Back does not return to
        // this screen.
        getSafeActivity().finish();
    }

    @Click(R.id.ll_ck_update)
    public void ckUpdate() {
        Beta.checkUpgrade();
    }

    @Click(R.id.ll_modify)
    public void editPwd() {
        startActivity(EditPwdActivity.build(getActivity()));
    }

    @Click(R.id.easter_egg)
    public void test() {
        startActivity(EditTestActivity.build(getActivity()));
    }
}
