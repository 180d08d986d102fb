/*
 * Shows a list of ConfigInfoBean names as RecyclerView text rows and keeps one row marked through
 * each bean's isSelect flag. setLimitedItemBeanArrayList marks the first bean, and getItemCount
 * returns 0 until a list is set. Tapping a row does three things: it sends an analytics event with
 * the item's name, moves the mark to that row and redraws, and swaps the "child_fragment"
 * container to a WebCommonFragment that loads the item's URL. The FragmentManager and activity
 * passed to the constructor are held for that swap.
 */
package com.prilevio.plat.support.cs.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.core.base.utils.ResUtil;
import com.efuntw.platform.R;
import com.prilevio.plat.analytics.PlatGoogleAnalytics;
import com.prilevio.plat.bean.ConfigInfoBean;
import com.prilevio.plat.support.EBaseActivity;
import com.prilevio.plat.support.common.WebCommonFragment;

import java.util.ArrayList;

public class CsSecNacRecyclerViewAdapter extends RecyclerView.Adapter<CsSecNacRecyclerViewAdapter.CsSecNavTextViewHolder> {
    private final LayoutInflater mLayoutInflater;
    /**
     * The caller's list is stored as given, so the isSelect changes made here are seen by whoever
     * else holds these beans.
     */
    ArrayList<ConfigInfoBean> infoBeanArrayList;
    private final EBaseActivity eBaseActivity;

    PlatGoogleAnalytics platGoogleAnalytics;

    public CsSecNacRecyclerViewAdapter(EBaseActivity baseActivity, FragmentManager fragmentManager) {
        eBaseActivity = baseActivity;
        this.mLayoutInflater = LayoutInflater.from(baseActivity);
        manager = fragmentManager;
        platGoogleAnalytics = new PlatGoogleAnalytics(baseActivity);
    }

    /**
     * Clears every flag and then sets only the first one, so three beans end up as 1,0,0. A null
     * or empty list is stored without changes.
     */
    public void setLimitedItemBeanArrayList(ArrayList<ConfigInfoBean> infoBeanArrayList) {

        if (infoBeanArrayList != null && !infoBeanArrayList.isEmpty()) {
            for (ConfigInfoBean configInfoBean : infoBeanArrayList) {
                configInfoBean.setIsSelect(0);
            }
            infoBeanArrayList.get(0).setIsSelect(1);
        }

        this.infoBeanArrayList = infoBeanArrayList;
    }

    @Override
    public CsSecNavTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("efun", "onCreateViewHolder");

        return new CsSecNavTextViewHolder(mLayoutInflater.inflate(R.layout.eee_text_line, parent, false));
    }

    @Override
    public void onBindViewHolder(CsSecNavTextViewHolder holder, int position) {

        holder.mTextView.setText(infoBeanArrayList.get(position).getName());

        if (infoBeanArrayList == null) {
            return;
        }

        // The bean's flag becomes the row view's selected state, so only the marked bean's row
        // reports selected.
        if (infoBeanArrayList.get(position).getIsSelect() == 1) {
            holder.itemParentView.setSelected(true);
        } else {
            holder.itemParentView.setSelected(false);
        }
        Log.d("efun", "onBindViewHolder position:" + position);

    }

    @Override
    public int getItemCount() {
        Log.d("efun", "getItemCount");

        return (infoBeanArrayList == null) ? 0 : infoBeanArrayList.size();
    }

    private FragmentManager manager;

    public class CsSecNavTextViewHolder extends RecyclerView.ViewHolder {

        View itemParentView;
        TextView mTextView;

        public CsSecNavTextViewHolder(View view) {
            super(view);
            this.itemParentView = view;
            mTextView = view.findViewById(R.id.eee_text_line_id);

            // The listener is attached once, when the holder is created. getLayoutPosition is read
            // at click time, so it gives the row being shown now and not the row first bound to
            // this holder.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("plat", "getLayoutPosition:" + getLayoutPosition());

                    platGoogleAnalytics.googleTrackerEvent_COMMON_PROBLEM(infoBeanArrayList.get(getLayoutPosition()).getName());

                    // All flags are reset before the tapped one is set, and notifyDataSetChanged
                    // rebinds every row so the previous highlight clears.
                    if (infoBeanArrayList != null) {
                        for (ConfigInfoBean configInfoBean : infoBeanArrayList) {
                            configInfoBean.setIsSelect(0);
                        }
                        infoBeanArrayList.get(getLayoutPosition()).setIsSelect(1);
                        notifyDataSetChanged();
                    }

                    WebCommonFragment fragment;

                    if (infoBeanArrayList != null) {
                        fragment = new WebCommonFragment(102, infoBeanArrayList.get(getLayoutPosition()).getUrl());
                    } else {
                        fragment = new WebCommonFragment();
                    }
                    // The container id is looked up by the name "child_fragment" at run time.
                    // replace drops whatever fragment was there, and because addToBackStack is not
                    // called, Back does not bring it back.
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.replace(ResUtil.findViewIdByName(eBaseActivity, "child_fragment"), fragment, "stack");
                    transaction.commit();
                }
            });
        }
    }
}
