/*
 * Fills a vertical detail panel from a ConsultRecord: two containers of per-entry key/value rows,
 * a remark, an evidence link that opens a photo viewer, and an optional settlement number.
 * updateView rebuilds the containers on each call and shows or hides each section depending on
 * whether its data is present. The amount-due entry, keyed "realpay", becomes an expandable
 * ShouldPayItem with cash, oil and etc parts instead of a plain row. Views are bound inside
 * build(), so updateView must run after it.
 */
package com.telrazo.sijibao.ordertool.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrazo.net.Rop;
import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.ordertool.activity.PhotoViewActivity;
import com.telrazo.sijibao.ordertool.bean.ConsultRecord;
import com.telrazo.sijibao.ordertool.bean.LittleKeyValueBean;
import com.google.zxing.client.android.camera.ImageBean;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.frg_sign_detail_info)
public class SignDetailInfoView extends LinearLayout {

    @ViewById(R.id.ll_dynamic_items_one)
    LinearLayout llDynamicItemsOne;
    @ViewById(R.id.ll_dynamic_items_two)
    LinearLayout llDynamicItemsTwo;
    @ViewById(R.id.ll_settle_num)
    LinearLayout llSettleNum;
    @ViewById(R.id.tv_settle_num)
    TextView tvSettleNum;
    @ViewById(R.id.tv_remark)
    TextView tvRemark;
    @ViewById(R.id.rl_evidence)
    RelativeLayout rlEvidence;
    @ViewById(R.id.tv_view)
    TextView tvView;

    public SignDetailInfoView(Context context) {
        super(context);
    }

    public SignDetailInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static SignDetailInfoView build(Context context) {
        return SignDetailInfoView_.build(context);
    }

    @AfterViews
    public void afterViews() {
        // The panel background and vertical stacking are set here in code.
        setBackgroundResource(R.color.background_color);
        setOrientation(VERTICAL);
    }

    public void updateView(final ConsultRecord mConsult) {
        // A null record leaves every section as it was.
        if (mConsult != null) {
            if (mConsult.variate != null && mConsult.variate.size() > 0) {
                // Clearing first keeps repeated calls from stacking duplicate rows.
                llDynamicItemsOne.removeAllViews();
                llDynamicItemsOne.setVisibility(View.VISIBLE);
                for (LittleKeyValueBean item : mConsult.variate) {
                    ConsultDetailItem detailItem = ConsultDetailItem.build(getContext());
                    detailItem.setAlignedDirectionLeft(true);
                    detailItem.update(item);
                    llDynamicItemsOne.addView(detailItem);
                }
            } else {
                llDynamicItemsOne.setVisibility(View.GONE);
            }
            if (mConsult.consultItems != null && mConsult.consultItems.size() > 0) {
                llDynamicItemsTwo.removeAllViews();
                llDynamicItemsTwo.setVisibility(View.VISIBLE);
                for (LittleKeyValueBean item : mConsult.consultItems) {
                    // Only the "realpay" entry takes the other branch; every other entry becomes a
                    // left-aligned ConsultDetailItem row, in list order.
                    if (!"realpay".equals(item.key)) {
                        ConsultDetailItem detailItem = ConsultDetailItem.build(getContext());
                        detailItem.setAlignedDirectionLeft(true);
                        detailItem.update(item);
                        llDynamicItemsTwo.addView(detailItem);
                    } else {
                        // Value and unit are joined with no separator, so value "120" with unit
                        // "u" shows "120u".
                        ShouldPayItem shouldPayItem = ShouldPayItem.build(getContext()).setShouldPayNameAndValue(item.name, item.value.concat(item.valueUnit));
                        // The breakdown is offered only when incomeResult exists; without it the
                        // icon is hidden and the rows stay collapsed.
                        if (mConsult.incomeResult != null) {
                            shouldPayItem.canExpand(true);
                            shouldPayItem.setEveryPartMoney(mConsult.incomeResult.cashmoney, mConsult.incomeResult.oilmoney, mConsult.incomeResult.etcmoney);
                        } else {
                            shouldPayItem.canExpand(false);
                        }
                        llDynamicItemsTwo.addView(shouldPayItem);
                    }
                }
            } else {
                llDynamicItemsTwo.setVisibility(View.GONE);
            }
            // An empty or null reason falls back to a fixed placeholder text.
            tvRemark.setText(TextUtils.isEmpty(mConsult.consultOthersReason) ? "暂无" : mConsult.consultOthersReason);
            if (mConsult.consultEvidenceUrls != null && mConsult.consultEvidenceUrls.size() > 0) {
                rlEvidence.setVisibility(VISIBLE);
                // The listener captures the record passed to this call and builds the image list
                // when tapped, opening the viewer at the first image.
                tvView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = PhotoViewActivity.intentBuilder(getContext());
                        intent.putParcelableArrayListExtra("imageBean", buildImageBeans(mConsult.consultEvidenceUrls));
                        intent.putExtra("index", 0);
                        getContext().startActivity(intent);
                    }
                });
            } else {
                rlEvidence.setVisibility(GONE);
            }
            // The settlement row appears only for a non-empty number.
            if (!TextUtils.isEmpty(mConsult.settlementnum)) {
                llSettleNum.setVisibility(VISIBLE);
                tvSettleNum.setText(mConsult.settlementnum);
            } else {
                llSettleNum.setVisibility(GONE);
            }
        }
    }

    /**
     * Replaces the remark text alone and leaves the other sections untouched; the argument goes
     * straight to setText.
     */
    public void updateRemark(String remark) {
        tvRemark.setText(remark);
    }

    /**
     * Each URL is resolved through Rop.getUrl with the view's context and marked as not local.
     * Input order is kept, so index 0 is the first URL.
     */
    private ArrayList<ImageBean> buildImageBeans(List<String> consultEvidenceUrls) {
        ArrayList<ImageBean> imgBeanList = new ArrayList<>();
        for (String url : consultEvidenceUrls) {
            ImageBean imgBean = new ImageBean();
            imgBean.isLocal = false;
            imgBean.url = Rop.getUrl(getContext(), url);
            imgBeanList.add(imgBean);
        }
        return imgBeanList;
    }
}
