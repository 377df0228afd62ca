/*
 * Lists the ShoudanRule objects passed as a parcelable list and lets the user pick one. The list
 * is read in afterViews and bound to an adapter that draws one ShoudanRuleItem per rule. A tap
 * hands the chosen rule to SignOrderStepOneFrg.updateForm and then pops back. Once a custom enter
 * or exit animation finishes, clicks are re-enabled on the host activity through
 * SignOrderActVariable.
 */
package com.telrazo.sijibao.ordertool.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.ordertool.bean.ShoudanRule;
import com.telrazo.sijibao.ordertool.interf.SignOrderActVariable;
import com.telrazo.sijibao.ordertool.widget.ShoudanRuleItem;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.frg_choosen_shoudan_rule)
public class ChooseShoudanRuleFrg extends BaseFragment {

    @ViewById(R.id.lv_shoudan_rule)
    ListView lvShoudanRule;

    /**
     * Null when the arguments carry no list; getCount then reports 0, so the list stays empty.
     */
    private ArrayList<ShoudanRule> shoudanRules;
    private MyAdapter mAdapter;

    /**
     * Stores the rules under "shoudan_rules" on the generated ChooseShoudanRuleFrg_ subclass,
     * where afterViews reads them back.
     */
    public static ChooseShoudanRuleFrg newInstance(ArrayList<ShoudanRule> shoudanRules) {
        ChooseShoudanRuleFrg frg = new ChooseShoudanRuleFrg_();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("shoudan_rules", shoudanRules);
        frg.setArguments(bundle);
        return frg;
    }

    @AfterViews
    public void afterViews() {
        shoudanRules = getArguments().getParcelableArrayList("shoudan_rules");
        mAdapter = new MyAdapter();
        // The adapter is set before the listener, and each reads shoudanRules only when it is
        // called, so both see the list loaded just above.
        lvShoudanRule.setAdapter(mAdapter);
        lvShoudanRule.setDividerHeight(0);
        lvShoudanRule.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Requires the step-one fragment to be registered under its class-name tag, since
                // the cast result is used without a null check.
                SignOrderStepOneFrg frg = (SignOrderStepOneFrg) getSafeActivity().getSupportFragmentManager()
                        .findFragmentByTag(SignOrderStepOneFrg.class.getName());
                // Passes the rule at the tapped position; getItem returns null, so the position is
                // looked up in shoudanRules directly.
                frg.updateForm(shoudanRules.get(position));
                getSafeActivity().onBackPressed();
            }
        });
    }

    @Click(R.id.back)
    public void back() {
        getSafeActivity().onBackPressed();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation = null;
        if (transit == FragmentTransaction.TRANSIT_NONE) {
            // loadAnimation is called without a catch, so under TRANSIT_NONE nextAnim must name an
            // existing animation resource.
            animation = AnimationUtils.loadAnimation(getSafeActivity(), nextAnim);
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
        // Used for any transit other than TRANSIT_NONE.
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    final class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return shoudanRules == null ? 0 : shoudanRules.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShoudanRuleItem item;
            // A new item is built only when there is no recycled view; either way the view is cast
            // and refreshed with the rule at this position.
            if (convertView == null) {
                item = ShoudanRuleItem.build(getSafeActivity());
                convertView = item;
            }
            item = (ShoudanRuleItem) convertView;
            item.update(shoudanRules.get(position));
            return convertView;
        }
    }
}
