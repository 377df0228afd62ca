/*
 * Hosts the order lists in a ViewPager with a PagerSlidingTabStrip. The three pages are
 * OrderSegmentFrg instances built with type codes 3, 1 and 2, and the pager opens on the middle
 * one. Two segment buttons also move the pager, a search button opens SearchOrderActivity, and the
 * fragment is registered on the shared event bus from attach to detach.
 */
package com.telrazo.sijibao.ordertool.fragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.ordertool.activity.SearchOrderActivity;
import com.telrazo.sijibao.utl.BusProvider;
import com.telrazo.sijibao.utl.DimenTool;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

/**
 * 签收列表
 */
@EFragment(R.layout.frg_order_list)
public class OrderListFrg extends BaseFragment {

    @ViewById(R.id.vp)
    ViewPager vp;
    @ViewById(R.id.tabs)
    PagerSlidingTabStrip tabs;
    @ViewById(R.id.tv_left)
    TextView tvLeft;
    @ViewById(R.id.tv_right)
    TextView tvRight;
    @ViewById(R.id.ll_bar)
    LinearLayout llBar;

    @ColorRes(R.color.background_color)
    int bgColor;
    private MyAdapter mAdapter;
    /**
     * Tab labels indexed by page position; getPageTitle reads it directly, so its length must
     * match getCount.
     */
    private static final String[] tabsTitle = new String[]{"在途", "待签收", "已签收"};

    public static OrderListFrg build() {
        OrderListFrg frg = new OrderListFrg_();
        return frg;
    }

    @AfterViews
    public void afterViews() {
        initView();
    }

    private void initView() {
        // The left segment starts selected, so getQueryType returns 1 until the right segment is
        // tapped.
        tvLeft.setSelected(true);
        tvRight.setSelected(false);

        mAdapter = new MyAdapter(getChildFragmentManager());
        vp.setAdapter(mAdapter);
        // With three pages, a limit of 2 keeps every page alive from any position, so switching
        // tabs does not recreate the list fragments.
        vp.setOffscreenPageLimit(2);
        // Bind the tabs to the ViewPager
        initPagerSlidingTabStrip();

        // Starts on page 1 without animation; the adapter builds that page with type code 1.
        vp.setCurrentItem(1, false);
    }


    private void initPagerSlidingTabStrip() {
        tabs.setShouldExpand(true);
        tabs.setIndicatorColor(getResources().getColor(R.color.theme_color));

        tabs.setBackgroundResource(R.drawable.bg_with_line_bottom);

        tabs.setUnderlineHeight(1);
        tabs.setUnderlineColor(0xD8D8D8);
        tabs.setIndicatorHeight(DimenTool.dip2px(getSafeActivity(), 3));

        tabs.setTextSize(DimenTool.spToPixel(getSafeActivity(), 15));
        tabs.setTypeface(null, Typeface.NORMAL);
        tabs.setDividerColorResource(android.R.color.transparent);
        tabs.setTextColor(getResources().getColorStateList(R.color.tab_text_color));
        // The strip is bound to the pager after styling, and the strip takes its tab titles from
        // the adapter's getPageTitle.
        tabs.setViewPager(vp);

    }

    /**
     * Maps the segment selection to 1 for the left segment and 2 for the right one.
     */
    private int getQueryType() {
        if (tvLeft.isSelected()) {
            return 1;
        } else {
            return 2;
        }
    }


    @Click(R.id.tv_left)
    public void selectLeftSegment() {
        // Each segment handler acts only when its button is not already selected, keeps exactly
        // one segment selected, and moves the pager (left to page 0, right to page 1).
        if (!tvLeft.isSelected()) {
            tvLeft.setSelected(true);
            tvRight.setSelected(false);
            vp.setCurrentItem(0);
        }
    }


    @Click(R.id.tv_right)
    public void selectRightSegment() {
        if (!tvRight.isSelected()) {
            tvLeft.setSelected(false);
            tvRight.setSelected(true);
            vp.setCurrentItem(1);
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Paired with the unregister in onDetach, so the fragment is on the bus only while
        // attached.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        BusProvider.getInstance().unregister(this);
        super.onDetach();
    }

    private class MyAdapter extends FragmentStatePagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position-to-type mapping is 0→3, 1→1 and 2→2; because getCount is 3, the null branch
            // is never reached.
            return position == 0 ? OrderSegmentFrg.build(3) : position == 1 ?
                    OrderSegmentFrg.build(1) : position == 2 ? OrderSegmentFrg.build(2) : null;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabsTitle[position];
        }
    }


    @Click(R.id.tv_search)
    public void searchOrder() {
        startActivity(SearchOrderActivity.buildIntent(getSafeActivity()));
    }
}
