/*
 * Runs the first step of signing for an order. It loads receipt rules for the activity's order
 * number through QueryConfigEngineV2 and builds a form from the chosen rule's items. It then
 * checks the settlement number and the picked images before handing everything to
 * SignOrderStepTwoFrg. Rules come either from the network callback onQueryConfigV2 or from saved
 * state, and both paths end in updateForm, which rebuilds formItems and the form container
 * together. Choosing a rule, choosing a list value and going to the next step each disable
 * fragment clicks through SignOrderActVariable, hide this fragment and add another one into
 * fl_root on the back stack.
 */
package com.telrazo.sijibao.ordertool.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.telrazo.net.Rop;
import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.ordertool.acache.ACache;
import com.telrazo.sijibao.ordertool.activity.PhotoViewActivity;
import com.telrazo.sijibao.ordertool.bean.KeyValueBean;
import com.telrazo.sijibao.ordertool.bean.ShoudanRule;
import com.telrazo.sijibao.ordertool.engine.QueryConfigEngineV2;
import com.telrazo.sijibao.ordertool.interf.SignOrderActVariable;
import com.telrazo.sijibao.ordertool.widget.formitem.EditInputItem;
import com.telrazo.sijibao.ordertool.widget.formitem.FormItemInterf;
import com.telrazo.sijibao.ordertool.widget.formitem.ListInputItemV2;
import com.google.zxing.client.android.camera.ImageBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 签收第一步
 *
 */
public class SignOrderStepOneFrg extends BaseFragment implements QueryConfigEngineV2.OnQueryConfigV2Listener, View.OnClickListener,
        ListInputItemV2.OnOpenSelectPageListener {
    // 收单规则
    private ArrayList<ShoudanRule> shoudanRules;
    // 当前选中的收单规则
    private ShoudanRule currShoudanRule;
    // 收单表单的容器
    private LinearLayout llFormContainer, llUploadPic, llSettleNum;
    private EditText etSettleNum;
    // 收单规则选项
    private TextView tvRuleChosen;
    /**
     * Holds the form item views in the same order as they were added to llFormContainer; next()
     * reads values from this list and hideSoftKeyboard() walks it.
     */
    private ArrayList<FormItemInterf> formItems = new ArrayList<>();
    private ArrayList<File> fileList = new ArrayList<>();
    private ImageView ivUploadPic;
    private QueryConfigEngineV2 mEngine;
    private AddImageFrg addImgFrg;
    private LinearLayout llShoudanRule;
    private String uploadUrl;
    /**
     * Filled from addImgFrg in next() just before step two is opened, so it reflects the images
     * picked at that moment.
     */
    private ArrayList<ImageBean> chosenImgBeans;
    /**
     * Set by onPageOpen and cleared by updateListInputItemV2, so a returned list choice is written
     * to the item that opened the page.
     */
    private FormItemInterf currListInputItem;
    // 是否有结算单号
    private boolean needShowSettleNum;

    public SignOrderStepOneFrg() {
        // Required empty public constructor
    }

    public static SignOrderStepOneFrg build() {
        return new SignOrderStepOneFrg();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.frg_sign_order_step_one, container, false);
        llFormContainer = (LinearLayout) view.findViewById(R.id.ll_form_container);
        tvRuleChosen = (TextView) view.findViewById(R.id.tv_rule_chosen);
        llUploadPic = (LinearLayout) view.findViewById(R.id.ll_upload_pic);
        ivUploadPic = (ImageView) view.findViewById(R.id.iv_upload_pic);
        llSettleNum = (LinearLayout) view.findViewById(R.id.ll_settle_num);
        etSettleNum = (EditText) view.findViewById(R.id.et_settle_num);
        // Limits the settlement number to 15 characters as it is typed.
        etSettleNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        view.findViewById(R.id.tv_next).setOnClickListener(this);
        llShoudanRule = (LinearLayout) view.findViewById(R.id.ll_shoudan_rule);
        llShoudanRule.setOnClickListener(this);
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                back();
                break;
            case R.id.ll_shoudan_rule:
                chooseShoudanRule();
                break;
            case R.id.tv_next:
                next();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order: a rule must be selected, canGoNext must pass, then every form item must
     * be filled. Only after all of them pass does it disable clicks and add the step two fragment.
     */
    private void next() {
        if (currShoudanRule == null) {
            Toast.makeText(getActivity(), "无收单规则，无法进行下一步", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!canGoNext()) {
            return;
        }
        ArrayList<KeyValueBean> params = new ArrayList<>();
        // Joins each item's getJsonString inside braces with commas between them. For example, two
        // items "a" and "b" give "{a,b}", and no items give "{}".
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        for (int i = 0; i < formItems.size(); i++) {
            FormItemInterf formItem = formItems.get(i);
            // Stops at the first empty item, before clicks are disabled, so the screen stays
            // usable after the toast.
            if (formItem.isEmpty()) {
                Toast.makeText(getSafeActivity(), formItem.getName() + "不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            params.add(formItem.getBean());
            sb.append(formItem.getJsonString());
            if (i < formItems.size() - 1) {
                sb.append(",");
            }
        }
        sb.append("}");

        // 禁止fragment响应点击事件
        ((SignOrderActVariable) getSafeActivity()).allowFrgClickable(false);

        if (addImgFrg != null) {
            chosenImgBeans = (ArrayList<ImageBean>) addImgFrg.getImagePathList();
        }

        // Step two receives the rule code, the joined string, the key/value beans, the picked
        // images and the settlement text. Popping the back stack shows this hidden fragment again
        // with its fields intact.
        getSafeActivity().getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.h_fragment_enter,R.anim.h_fragment_pop_exit,R.anim.h_fragment_pop_enter,R.anim.h_fragment_exit)
                .hide(this)
                .add(R.id.fl_root, SignOrderStepTwoFrg.newInstance(currShoudanRule.ruleCode, sb.toString(), params, chosenImgBeans, etSettleNum.getText().toString()), SignOrderStepTwoFrg.class.getName())
                .addToBackStack(SignOrderStepTwoFrg.class.getName())
                .commit();
    }

    private void chooseShoudanRule() {
        hideSoftKeyboard();
        // Before rules arrive, or when the query fails, tapping the rule row only hides the
        // keyboard.
        if (shoudanRules == null || shoudanRules.size() <= 0) {
            return;
        }
        // 禁止fragment响应点击事件
        ((SignOrderActVariable) getSafeActivity()).allowFrgClickable(false);
        getSafeActivity().getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.h_fragment_enter, R.anim.h_fragment_pop_exit, R.anim.h_fragment_pop_enter, R.anim.h_fragment_exit)
                .hide(this)
                .add(R.id.fl_root, ChooseShoudanRuleFrg.newInstance(shoudanRules), ChooseShoudanRuleFrg.class.getName())
                .addToBackStack(ChooseShoudanRuleFrg.class.getName())
                .commit();
    }

    private void back() {
        getSafeActivity().onBackPressed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A restored instance skips the network query. The settlement row, the rule row's enabled
        // state (default true) and the form are rebuilt from the keys written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            shoudanRules = savedInstanceState.getParcelableArrayList("shoudanRules");
            currShoudanRule = savedInstanceState.getParcelable("currShoudanRule");
            needShowSettleNum = savedInstanceState.getBoolean("needShowSettleNum");
            llSettleNum.setVisibility(needShowSettleNum ? View.VISIBLE : View.GONE);
            llShoudanRule.setEnabled(savedInstanceState.getBoolean("canChooseShoudanRule", true));
            if (currShoudanRule != null) {
                updateForm(currShoudanRule);
            }
        } else {
            showLoadingDialog();
            // The engine is created once per fragment instance and reused; this fragment receives
            // its result in onQueryConfigV2.
            if (mEngine == null) {
                mEngine = new QueryConfigEngineV2(getSafeActivity())
                        .setOrderNum(((SignOrderActVariable) getSafeActivity()).getOrderNum())
                        .setmListener(this);
            }
            mEngine.fetchDataByNetwork();
        }

        // uploadUrl from the activity intent decides whether the existing picture row is shown. It
        // also decides whether canGoNext requires newly picked images.
        uploadUrl = getActivity().getIntent().getStringExtra("uploadUrl");
        if (TextUtils.isEmpty(uploadUrl)) {
            llUploadPic.setVisibility(View.GONE);
        } else {
            llUploadPic.setVisibility(View.VISIBLE);
            ivUploadPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = PhotoViewActivity.intentBuilder(getActivity());
                    ArrayList<ImageBean> imgBeans = buildImageBeans(uploadUrl);
                    i.putParcelableArrayListExtra("imageBean", imgBeans);
                    i.putExtra("index", 0);
                    startActivity(i);
                }
            });
            // The stored path is turned into a loadable address by Rop.getUrl, the same way
            // buildImageBeans does for the full-screen viewer.
            Glide.with(getActivity())
                    .load(com.telrazo.net.Rop.getUrl(getActivity(), uploadUrl))
                    .into(ivUploadPic);
        }

        // The child image picker is rebuilt and replaced in fl_add_img on every onViewCreated;
        // next() and canGoNext read its picked images.
        addImgFrg = AddImageFrg.build("", 2);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_add_img, addImgFrg)
                .commit();
    }

    @Override
    public void onQueryConfigV2(boolean isSuccessful, ArrayList<ShoudanRule> lineRules) {
        // On failure or an empty list, the earlier rules, form and row states stay as they were;
        // only the loading dialog is dismissed.
        if (isSuccessful && lineRules != null && lineRules.size() > 0) {
            shoudanRules = lineRules;
            boolean canChooseShoudanRule = true;
            needShowSettleNum = false;
            // Only a single rule marked noChoice locks the rule row and shows the required
            // settlement number. Every other result re-enables the row and hides the settlement
            // number.
            if (lineRules.size() == 1) {
                ShoudanRule shoudanRule = lineRules.get(0);
                if (shoudanRule != null && shoudanRule.noChoice) {
                    // 收单规则选项变为不可点击
                    canChooseShoudanRule = false;
                    needShowSettleNum = true;
                }
            }
            llSettleNum.setVisibility(needShowSettleNum ? View.VISIBLE : View.GONE);
            llShoudanRule.setEnabled(canChooseShoudanRule);

            // Preselects the rule whose ruleCode matches the value cached in ACache. For example,
            // a cached "B" with rules [A, B] selects B, while a cached "C" or no cached value
            // selects A.
            String savedRuleCode = ACache.get(getSafeActivity()).getAsString("ruleCode");
            ShoudanRule rule = null;
            if (!TextUtils.isEmpty(savedRuleCode)) {
                for (ShoudanRule ruleBean : lineRules) {
                    if (savedRuleCode.equals(ruleBean.ruleCode)) {
                        rule = ruleBean;
                        break;
                    }
                }
                if (rule == null) {
                    rule = lineRules.get(0);
                }
            } else {
                rule = lineRules.get(0);
            }
            updateForm(rule);
        }
        dismissLoadingDialog();
    }

    /**
     * Makes lineRule current and rebuilds the form from scratch. Each bean with inputType 1
     * becomes an EditInputItem and each with inputType 2 becomes a ListInputItemV2 reporting to
     * this fragment; other types are skipped.
     */
    public void updateForm(ShoudanRule lineRule) {
        currShoudanRule = lineRule;
        tvRuleChosen.setText(lineRule.ruleName);
        llFormContainer.removeAllViews();
        formItems.clear();
        if (lineRule.formItems != null) {
            for (int i = 0; i < lineRule.formItems.size(); i++) {
                KeyValueBean keyValueBean = lineRule.formItems.get(i);
                View childView = null;

                if (keyValueBean.inputType == 1) {
                    childView = EditInputItem.builder(getSafeActivity(), keyValueBean);
                } else if (keyValueBean.inputType == 2) {
                    childView = ListInputItemV2.builder(getSafeActivity(), keyValueBean, this);
                }
                if (childView != null) {
                    ((FormItemInterf) childView).setBottomLineShow(i < lineRule.formItems.size() - 1 ? true : false);
                    formItems.add((FormItemInterf) childView);
                    llFormContainer.addView(childView);
                }
            }
        }
        // Hides the container when no bean produced a view, including when formItems is null.
        llFormContainer.setVisibility(llFormContainer.getChildCount() <= 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPageOpen(FormItemInterf listInputItem, KeyValueBean keyValueBean, String chosenKey) {
        // Remembers which item opened the page so that updateListInputItemV2 can write the chosen
        // key and value back to it.
        currListInputItem = listInputItem;
        hideSoftKeyboard();
        // 禁止fragment响应点击事件
        ((SignOrderActVariable) getSafeActivity()).allowFrgClickable(false);
        getSafeActivity().getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.h_fragment_enter, R.anim.h_fragment_pop_exit, R.anim.h_fragment_pop_enter, R.anim.h_fragment_exit)
                .hide(this)
                .add(R.id.fl_root, ChooseKeyValueFrg.newInstance(keyValueBean, chosenKey))
                .addToBackStack(ChooseKeyValueFrg.class.getName())
                .commit();
    }

    /**
     * Applies the choice only when an item is pending, then clears it so a later call cannot
     * update the same item again.
     */
    public void updateListInputItemV2(String key, String value) {
        if (currListInputItem != null) {
            currListInputItem.updateKeyValue(key, value);
        }
        currListInputItem = null;
    }

    /**
     * Hides the soft keyboard using each form item's window token; with no items it does nothing.
     */
    private void hideSoftKeyboard() {
        if (formItems == null || formItems.size() <= 0) {
            return;
        }
        for (FormItemInterf formItem : formItems) {
            hideSoftKey(formItem.getToken());
        }
    }

    /**
     * Sends the window token to InputMethodManager with no flags.
     */
    private void hideSoftKey(IBinder binder) {
        ((InputMethodManager) getSafeActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(binder, 0);
    }

    /**
     * Stores the rule row's current enabled state under canChooseShoudanRule, which onViewCreated
     * reads back with a default of true.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("shoudanRules", shoudanRules);
        outState.putParcelable("currShoudanRule", currShoudanRule);
        outState.putBoolean("needShowSettleNum", needShowSettleNum);
        outState.putBoolean("canChooseShoudanRule", llShoudanRule.isEnabled());
    }

    /**
     * Wraps the one remote path in a single-element list of non-local ImageBeans with the full
     * URL; the viewer is opened at index 0.
     */
    private ArrayList<ImageBean> buildImageBeans(String url) {
        ArrayList<ImageBean> imgBeanList = new ArrayList<>();
        ImageBean imgBean = new ImageBean();
        imgBean.isLocal = false;
        imgBean.url = com.telrazo.net.Rop.getUrl(getContext(), url);
        imgBeanList.add(imgBean);

        return imgBeanList;
    }

    /**
     * 验证是否满足下一步的条件
     */
    private boolean canGoNext() {
        // Fails when a required settlement number is blank. Otherwise it passes when uploadUrl
        // exists, or when addImgFrg has at least one picked image. Every failing case shows its
        // own toast.
        boolean canNext = false;
        if (needShowSettleNum && TextUtils.isEmpty(etSettleNum.getText())) {
            Toast.makeText(getActivity(), "请填写结算单号", Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty(uploadUrl)) {
            canNext = true;
        } else {
            List<ImageBean> imagePathList = addImgFrg.getImagePathList();
            if (imagePathList != null && imagePathList.size() > 0) {
                canNext = true;
            } else {
                Toast.makeText(getActivity(), "请上传磅单后再签收", Toast.LENGTH_SHORT).show();
            }
        }
        return canNext;
    }
}
