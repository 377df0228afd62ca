/*
 * Full-screen popup listing companies for single selection. Tapping a row marks only that Company
 * as checked, refreshes the list, reports its code and name to the listener and closes the popup.
 * Tapping the blank area closes it without a choice. The list is held by reference, so the
 * isChecked flags change in the caller's objects.
 */
package com.telrazo.sijibao.ordertool.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.ordertool.engine.QueryComListEngine;

import java.util.List;

public class FilterComPop extends PopupWindow {
    private ListView lv;
    private Context mContext;
    private List<QueryComListEngine.Company> mData;
    private OnSelectListener mListener;
    private MyAdapter mAdapter;
    public interface OnSelectListener{
        void onItemSelect(String filterCode,String filterName);
    }
    public FilterComPop(Context c,List<QueryComListEngine.Company> data,OnSelectListener listener){
        super(c);
        this.mListener=listener;
        mContext=c;
        mData=data;
        View view= LayoutInflater.from(c).inflate(R.layout.layout_filter_com_pop,null);
        lv= (ListView) view.findViewById(R.id.lv);
        // The blank area around the list acts as the dismiss target for a popup that fills the
        // screen.
        view.findViewById(R.id.blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mAdapter=new MyAdapter();
        lv.setAdapter(mAdapter);
        lv.setDivider(mContext.getResources().getDrawable(R.drawable.dark_divider_line));
        lv.setDividerHeight(1);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // An empty or null list ignores taps and leaves the popup open.
                if(mData==null||mData.size()==0){
                    return;
                }
                for(int index=0;index<mData.size();index++){
                    // Every other entry is cleared, so at most one company stays checked.
                    mData.get(index).isChecked=index==i;
                }
                mAdapter.notifyDataSetChanged();
                if(mListener!=null){
                    QueryComListEngine.Company company=mData.get(i);
                    mListener.onItemSelect(company.code,company.getComName());
                }
                dismiss();

            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Colour 0 is a fully transparent background, so the screen behind shows through the blank
        // area.
        setBackgroundDrawable(new ColorDrawable(0));
        // A focusable popup takes input focus, so the back key reaches it.
        setFocusable(true);

    }

    private class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mData==null?0:mData.size();
        }

        @Override
        public Object getItem(int i) {
            // Rows read mData directly in getView, so getItem and getItemId are not used by this
            // class.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if(view==null){
                // Recycled rows are cast back to ComFilterItem, which works because every row is
                // created here as one.
                view=ComFilterItem.build(mContext);
            }
            ComFilterItem item= (ComFilterItem) view;
            QueryComListEngine.Company company=mData.get(i);
            item.update(company.isChecked,company.getComName());
            return view;
        }
    }
}
