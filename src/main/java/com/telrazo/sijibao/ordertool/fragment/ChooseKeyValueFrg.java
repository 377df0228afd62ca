/*
 * Shows a picker list of key/value pairs taken from a KeyValueBean passed in the fragment
 * arguments, and highlights one chosen key. The pairs are ordered by SortMapByHabit when it
 * returns a map, and otherwise follow the bean's own map. Tapping a row sends the pair to the
 * SignOrderStepOneFrg registered under its class name, records the choice through the same helper,
 * and pops back. When a custom enter or exit animation ends, or cannot be loaded, clicks are
 * re-enabled on the host activity, which must implement SignOrderActVariable.
 */
package com.telrazo.sijibao.ordertool.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.ordertool.bean.KeyValueBean;
import com.telrazo.sijibao.ordertool.bean.LittleKeyValueBean;
import com.telrazo.sijibao.ordertool.interf.SignOrderActVariable;
import com.telrazo.sijibao.ordertool.widget.KeyValueChosableItem;
import com.telrazo.sijibao.ordertool.widget.SortMapByHabit;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.frg_choose_key_value)
public class ChooseKeyValueFrg extends BaseFragment {

    /**
     * Rows in display order; the adapter and the click listener both index into this list by
     * position, so its order must match the list view.
     */
    private ArrayList<LittleKeyValueBean> keyValueList = new ArrayList<>();

    @ViewById(R.id.tv_title)
    TextView tvTitle;
    @ViewById(R.id.lv_keyvalue)
    ListView lvKeyvalue;

    private KeyValueBean keyValueBean;
    /**
     * Key whose row is drawn as selected; getView compares each row's key to it with equals.
     */
    private String chosenKey;
    private SortMapByHabit sortHelper;

    /**
     * Builds the generated ChooseKeyValueFrg_ subclass and stores the bean and the preselected key
     * as arguments, which afterViews reads back.
     */
    public static ChooseKeyValueFrg newInstance(KeyValueBean keyValueBean, String chosenKey) {
        ChooseKeyValueFrg frg = new ChooseKeyValueFrg_();
        Bundle bundle = new Bundle();
        bundle.putParcelable("KeyValueBean", keyValueBean);
        bundle.putString("chosenKey", chosenKey);
        frg.setArguments(bundle);
        return frg;
    }

    @AfterViews
    public void afterViews() {
        keyValueBean = getArguments().getParcelable("KeyValueBean");
        chosenKey = getArguments().getString("chosenKey");

        // With a null bean nothing is filled and no adapter or listener is set, so the screen
        // shows only its layout.
        if (keyValueBean != null) {
            tvTitle.setText("选择" + keyValueBean.name);
            sortHelper = new SortMapByHabit(getSafeActivity());
            // A non-null result is copied in the TreeMap's iteration order; a null result falls
            // back to the bean's map in that map's own order.
            TreeMap<String, String> tmpMap = sortHelper.sortMap(keyValueBean.map, keyValueBean.key, 1);
            if (tmpMap != null) {
                for (Map.Entry<String, String> entry : tmpMap.entrySet()) {
                    LittleKeyValueBean bean = new LittleKeyValueBean();
                    bean.key = entry.getKey();
                    bean.value = entry.getValue();
                    keyValueList.add(bean);
                }
            } else {
                for (Map.Entry<String, String> entry : keyValueBean.map.entrySet()) {
                    LittleKeyValueBean bean = new LittleKeyValueBean();
                    bean.key = entry.getKey();
                    bean.value = entry.getValue();
                    keyValueList.add(bean);
                }
            }

            // When no key was passed, the first row becomes the selection: with rows [A, B] and an
            // empty chosenKey, A is highlighted.
            if (TextUtils.isEmpty(chosenKey) && keyValueList != null && keyValueList.size() > 0) {
                chosenKey = keyValueList.get(0).key;
            }

            lvKeyvalue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads the row straight from keyValueList, because the adapter's getItem
                    // returns null.
                    LittleKeyValueBean tmpBean = keyValueList.get(position);
                    // Requires SignOrderStepOneFrg to be in the fragment manager under its
                    // class-name tag, since the result is cast and used without a null check.
                    SignOrderStepOneFrg frgOne = (SignOrderStepOneFrg) getSafeActivity().getSupportFragmentManager().findFragmentByTag(SignOrderStepOneFrg.class.getName());
                    frgOne.updateListInputItemV2(tmpBean.key, tmpBean.value);
                    // Stores the picked key against the bean's key through the same helper that
                    // ordered this list.
                    if (sortHelper != null)
                        sortHelper.updateHabit2DB(tmpBean.key, keyValueBean.key);

                    // Closes this picker once the value has been handed over.
                    getSafeActivity().onBackPressed();
                }
            });
            // Rows are told whether they are first or last in getView, so the list's own dividers
            // are turned off.
            lvKeyvalue.setDividerHeight(0);
            lvKeyvalue.setAdapter(new MyAdapter());
        }
    }

    @Click(R.id.cancel)
    public void cancel() {
        // Leaves without passing any value back.
        getSafeActivity().onBackPressed();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation = null;
        // Only TRANSIT_NONE transitions load nextAnim here, so that an end listener can be
        // attached.
        if (transit == FragmentTransaction.TRANSIT_NONE) {
            try {
                animation = AnimationUtils.loadAnimation(getSafeActivity(), nextAnim);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
                ((SignOrderActVariable) getSafeActivity()).allowFrgClickable(true);
            }
            if (animation != null) {
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ((SignOrderActVariable) getSafeActivity()).allowFrgClickable(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                return animation;
            }
        }
        // Other transits, or a failed load, fall back to the default behaviour.
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    final class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return keyValueList == null ? 0 : keyValueList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns no item; callers go to keyValueList directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is built only when there is no recycled one to reuse.
            if (convertView == null) {
                KeyValueChosableItem item = KeyValueChosableItem.build(getSafeActivity());
                convertView = item;
            }
            LittleKeyValueBean littleKeyValueBean = keyValueList.get(position);
            KeyValueChosableItem item = (KeyValueChosableItem) convertView;
            // Flags the first and last positions and marks the row selected when its key equals
            // chosenKey.
            item.setPosition(position == 0, position == keyValueList.size() - 1)
                    .update(littleKeyValueBean, littleKeyValueBean.key.equals(chosenKey));
            return convertView;
        }
    }

}
