/*
 * A ListView adapter for newer customer-service replies that shows each reply's question title and
 * its modified time formatted by StringFormatDate2. Pages reach it through appendDatas, which adds
 * them to the end of its own list. Tapping a row passes that reply bean, serialized under
 * "KEY_COLLECTION", to a new CsReplyDetailFragment that the hosting CsFragmentActivity adds.
 */
package com.prilevio.plat.support.cs.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.core.base.utils.ResUtil;
import com.prilevio.plat.AndroidScape;
import com.prilevio.plat.support.cs.CsFragmentActivity;
import com.prilevio.plat.support.cs.bean.CsReplyItemBean;
import com.prilevio.plat.support.cs.fragment.CsReplyDetailFragment;
import com.prilevio.plat.utils.TimeFormatUtil;

import java.util.ArrayList;

public class ReplyNewAdapter extends BaseAdapter {
	private ArrayList<CsReplyItemBean> csReplys;
	private Context context;
	
	
	public ReplyNewAdapter(Context context) {
		// The adapter owns this list and it starts empty; addAll copies the element references, so
		// later changes to the caller's list do not change this one.
		csReplys = new ArrayList<CsReplyItemBean>();
		this.context = context;
		
	}
	
	public void appendDatas(ArrayList<CsReplyItemBean> list) {
		// A null page is ignored, so nothing changes and no redraw happens.
		if (list == null) {
			return;
		}
		csReplys.addAll(list);
		notifyDataSetChanged();
	}
	
	/**
	 * Redraws without changing the list, for beans that were edited in place.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}


	public static class ViewHolder {
		private TextView csReplyContent;
		private TextView csReplyTime;
		
	}

	@Override
	public int getCount() {
		return csReplys.size();
	}

	@Override
	public Object getItem(int position) {
		return csReplys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row keeps its holder in the view tag, so findViewById runs only when the row
		// is first inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(ResUtil.findLayoutIdByName(context, "efun_pd_cs_reply_new_item"), null);
			holder.csReplyContent = convertView.findViewById(AndroidScape.E_id.cs_reply_content);
			holder.csReplyTime = convertView.findViewById(AndroidScape.E_id.cs_reply_time);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
			
		// The listener is set on every bind because a recycled view may have shown another
		// position before. Each listener captures the final position of the current bind.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openReplydetail(position);				
			}
		});
		
		
		CsReplyItemBean csReplyItemBean = csReplys.get(position);
		holder.csReplyContent.setText(csReplyItemBean.getQuestionsTitle());
		holder.csReplyTime.setText(TimeFormatUtil.StringFormatDate2(csReplyItemBean.getModifiedTime()));
		
		return convertView;
	}

	/**
	 * The context is cast to CsFragmentActivity, so a tap throws ClassCastException if the adapter
	 * was built with any other Context.
	 */
	private void openReplydetail(int position) {		
		CsReplyDetailFragment csReplyDetailFragment = new CsReplyDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("KEY_COLLECTION", csReplys.get(position));
		csReplyDetailFragment.setArguments(bundle);
		
		((CsFragmentActivity)context).addFragment(csReplyDetailFragment, "reply_detail");
		
	}

}
