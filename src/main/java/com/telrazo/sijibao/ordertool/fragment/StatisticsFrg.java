/*
 * Shows signed-order statistics for one company over a chosen period. On lazy load it fetches the
 * company list, marks the first company as checked and selected, then runs the statistics query
 * with the current type and company code. The company popup and the period popup each change
 * currComCode or type and rerun the same shared statistics engine. That engine's callback fills
 * the date label, the totals and one row per route, and each row opens QueryLineActivity. Both
 * engines and both popups are created on first use and then reused.
 */
package com.telrazo.sijibao.ordertool.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.ordertool.activity.QueryLineActivity;
import com.telrazo.sijibao.ordertool.engine.QueryComListEngine;
import com.telrazo.sijibao.ordertool.engine.QueryStatisticsLineEngine;
import com.telrazo.sijibao.ordertool.interf.ICallBack;
import com.telrazo.sijibao.ordertool.utils.WalletUtils;
import com.telrazo.sijibao.ordertool.widget.ChoosePayTypePop;
import com.telrazo.sijibao.ordertool.widget.FilterComPop;
import com.telrazo.sijibao.ordertool.widget.StatisticsItem;
import com.telrazo.sijibao.utl.TimeStamp;

import java.util.List;

public class StatisticsFrg extends LazyFragment {
    private LinearLayout llChooseType;
    private TextView tvType;
    private TextView tvDate;
    private TextView tvNumAndAmount;
    private LinearLayout llContainer;
    // 货主列表数据
    private List<QueryComListEngine.Company> mComList;
    private LinearLayout llTitle;
    private ImageView ivArrow;
    private TextView tvTitle;
    private QueryStatisticsLineEngine mEngine;
    private ChoosePayTypePop mPop;

    public static StatisticsFrg newInstance() {
        return new StatisticsFrg();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_statistics;
    }

    @Override
    protected void initView(View view) {
        llChooseType = (LinearLayout) view.findViewById(R.id.ll_choose_type);
        tvType = (TextView) view.findViewById(R.id.tv_type);
        tvDate = (TextView) view.findViewById(R.id.tv_date);
        tvNumAndAmount = (TextView) view.findViewById(R.id.tv_num_and_amount);
        llContainer = (LinearLayout) view.findViewById(R.id.ll_container);
        llTitle = (LinearLayout) view.findViewById(R.id.ll_title);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        ivArrow = (ImageView) view.findViewById(R.id.iv_arrow);

        // Tapping the period row opens the period popup; picking a period refetches the
        // statistics.
        llChooseType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsFrg.this.showDateFilterPop();
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterViews();
    }

    private void afterViews() {

    }

    @Override
    protected void lazyLoad() {
        // Runs when LazyFragment decides to load. The statistics query only follows once the
        // company list returns at least one company.
        getQueryComListEngine().fetchDataByNetwork();
    }

    private QueryComListEngine mQueryComListEngine;

    /**
     * 请求货主数据
     */
    private QueryComListEngine getQueryComListEngine() {
        if (mQueryComListEngine == null) {
            mQueryComListEngine = new QueryComListEngine(getActivity());
            mQueryComListEngine.setListener(new ICallBack<QueryComListEngine.Rsp>() {
                @Override
                public void onSuccess(QueryComListEngine.Rsp rsp) {
                    mComList = rsp.list;
                    // When the list is empty, the arrow is hidden and no title click or statistics
                    // query is set up, so the statistics area stays as laid out.
                    if (mComList != null && mComList.size() > 0) {
                        ivArrow.setVisibility(View.VISIBLE);
                        tvTitle.setText(mComList.get(0).getComName());
                        mComList.get(0).isChecked = true;
                        // The first company becomes the selection, so the first statistics query
                        // uses its code together with the default type.
                        currComCode = mComList.get(0).code;

                        tvTitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StatisticsFrg.this.showFilterComPop();
                            }
                        });
                        getQueryStatisticsLineEngine()
                                .setType(type)
                                .setCode(currComCode)
                                .fetchDataByNetwork();
                    } else {
                        ivArrow.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFail() {

                }

                @Override
                public void onSessionOutOfDate() {

                }
            });
        }
        return mQueryComListEngine;
    }

    /**
     * Null until the company list has loaded; every statistics fetch and route row click reads its
     * current value.
     */
    private String currComCode;
    /**
     * Period type starting at 1. It is replaced by the period popup's choice and passed to each
     * query and to QueryLineActivity.
     */
    private int type = 1;

    private QueryStatisticsLineEngine getQueryStatisticsLineEngine() {
        if (mEngine == null) {
            mEngine = new QueryStatisticsLineEngine(getActivity());
            mEngine.setCallBack(new ICallBack<QueryStatisticsLineEngine.Rsp>() {
                @Override
                public void onSuccess(QueryStatisticsLineEngine.Rsp rsp) {
                    // The label starts with the period name. Types 1 and 2 add only the begin
                    // date; other types add "begin-end". Each time is divided by 1000 before going
                    // to TimeStamp, so 1500000000000 becomes 1500000000.
                    StringBuilder dateStr = new StringBuilder();
                    dateStr.append(StatisticsFrg.this.tvType.getText().toString());
                    if (type == 1 || type == 2) {
                        dateStr.append("（").append(new TimeStamp(rsp.beginTime/1000L).toStringMD()).append("）");
                    } else {
                        dateStr.append("（").append(new TimeStamp(rsp.beginTime/1000L).toStringMD()).append("-").append(new TimeStamp(rsp.endTime/1000L).toStringMD()).append("）");
                    }

                    tvDate.setText(dateStr.toString());
                    tvNumAndAmount.setText("签收" + rsp.orderCount + "笔，实付" + WalletUtils.format(rsp.amount) + "元");
                    // Removes the previous rows so a refetch for another company or period does
                    // not append to old results.
                    if (llContainer.getChildCount() > 0) {
                        llContainer.removeAllViews();
                    }
                    if (rsp.orderRouterList != null && rsp.orderRouterList.size() > 0) {
                        // Each row shows the route name, order count and amount. Its click passes
                        // the route's codes plus the values of type and currComCode at the time of
                        // the click.
                        for (final QueryStatisticsLineEngine.Item item : rsp.orderRouterList) {
                            StatisticsItem view = StatisticsItem.build(getActivity());
                            view.update(item.getRouteName(), item.orderCount, item.amount);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    StatisticsFrg.this.startActivity(
                                            QueryLineActivity.build(
                                                    getActivity(), item.getRouteName(), item.loadAdressCode,
                                                    item.unLoadAdressCode, type, item.orderCount,
                                                    item.amount, currComCode));
                                }
                            });
                            llContainer.addView(view);
                        }
                        llContainer.setVisibility(View.VISIBLE);
                    } else {
                        // An empty or missing route list hides the container, while the header
                        // still shows the date and the totals.
                        llContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFail() {

                }

                @Override
                public void onSessionOutOfDate() {
                    // An expired session sends the user to the login page; the company query's
                    // callback does nothing in that case.
                    go2LoginPage();
                }
            });
        }
        return mEngine;
    }

    private FilterComPop mFilterComPop;

    /**
     * 公司筛选
     */
    private void showFilterComPop() {
        // The popup is created once with the list held at that moment. Selecting an entry sets the
        // title and company code, then refetches with the current type.
        if (mFilterComPop == null) {
            mFilterComPop = new FilterComPop(getActivity(), mComList, new FilterComPop.OnSelectListener() {
                @Override
                public void onItemSelect(String code, String name) {
                    tvTitle.setText(name);
                    currComCode = code;

                    getQueryStatisticsLineEngine()
                            .setType(type)
                            .setCode(currComCode)
                            .fetchDataByNetwork();
                }
            });
        }
        // The popup drops down under the title bar with no offset.
        mFilterComPop.showAsDropDown(llTitle, 0, 0);
    }

    /**
     * 时间筛选
     */
    private void showDateFilterPop() {
        // Created once and reused. A pick stores the new type in the field, so later company
        // changes, date formatting and route clicks all use it.
        if (mPop == null){
            mPop = new ChoosePayTypePop(getActivity(), new ChoosePayTypePop.OnPopItemClickListener() {
                @Override
                public void onClick(int type, String typeName) {
                    StatisticsFrg.this.type = type;
                    tvType.setText(typeName);
                    getQueryStatisticsLineEngine()
                            .setType(type)
                            .setCode(currComCode)
                            .fetchDataByNetwork();
                }
            });
        }
        mPop.showAsDropDown(llChooseType, 0, 0);
    }
}
