/*
 * A ListView adapter for older customer-service replies. Each row shows the question title, a date
 * from StringFormatDate3, and a rough age label worked out from the modified time against the
 * device clock. It follows the same append, recycling and tap-to-detail flow as ReplyNewAdapter,
 * opening CsReplyDetailFragment with the bean under "KEY_COLLECTION".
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

public class ReplyOldAdapter extends BaseAdapter {
	private ArrayList<CsReplyItemBean> csReplys;
	private Context context;
	
	
	public ReplyOldAdapter(Context context) {
		csReplys = new ArrayList<CsReplyItemBean>();
		this.context = context;
		
	}
	
	public void appendDatas(ArrayList<CsReplyItemBean> list) {
		// There is no null check here, so passing null makes addAll throw NullPointerException.
		csReplys.addAll(list);
		notifyDataSetChanged();
	}
	
	public void refresh() {
		notifyDataSetChanged();
	}


	public static class ViewHolder {
		private TextView csReplyContent;
		private TextView csReplyTime;
		private TextView csReplyItemTime;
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(ResUtil.findLayoutIdByName(context, "efun_pd_cs_reply_history_item"), null);
			// These ids differ from those in ReplyNewAdapter and must exist in the
			// efun_pd_cs_reply_history_item layout, or the holder fields are null and setText
			// throws.
			holder.csReplyContent = convertView.findViewById(AndroidScape.E_id.cs_reply_old_content);
			holder.csReplyTime = convertView.findViewById(AndroidScape.E_id.cs_reply_old_time);
			holder.csReplyItemTime = convertView.findViewById(AndroidScape.E_id.cs_reply_history_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
			
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openReplydetail(position);				
			}
		});
		
		CsReplyItemBean csReplyItemBean = csReplys.get(position);
		holder.csReplyContent.setText(csReplyItemBean.getQuestionsTitle());
		holder.csReplyItemTime.setText(TimeFormatUtil.StringFormatDate3(csReplyItemBean.getModifiedTime()));
		// The modified time is parsed to epoch milliseconds, and d is the reply's age in
		// milliseconds.
		long time = TimeFormatUtil.StringFormatLong2( csReplyItemBean.getModifiedTime());
		long d = System.currentTimeMillis() - time;
		// When the parsed time is 0, the age label is left empty on this bind.
		holder.csReplyTime.setText("");
		if (time != 0){
			// The constants use 15L so the product is computed as a long. 30*24*3600*1000 is
			// 2,592,000,000, which is more than int can hold. Every range is open at both ends, so
			// an age of 45 days (3,888,000,000 ms) gets the one-month label. An age of exactly 15,
			// 30 or 60 days, under 15 days, or 90 days or more falls through to the last branch.
			if (d > 15L * 24 * 3600 * 1000 && d < 30L*24*3600*1000 ) {
				//半个月之前
				holder.csReplyTime.setText(ResUtil.findStringByName(context, "efun_pd_reply_time_tips_half_month"));
			} else if (d > 30L * 24 * 3600 * 1000 && d < 60L*24*3600*1000 ) {
				//一个月之前
				holder.csReplyTime.setText(ResUtil.findStringByName(context, "efun_pd_reply_time_tips_one_month"));
			} else if (d > 60L * 24 * 3600 * 1000 && d < 90L*24*3600*1000 ) {
				//两个月之前
				holder.csReplyTime.setText(ResUtil.findStringByName(context, "efun_pd_reply_time_tips_two_month"));
			} else  {
				//其他情况
				holder.csReplyTime.setText(ResUtil.findStringByName(context, "efun_pd_reply_time_tips_long"));
			}
		}
		return convertView;
	}

	private void openReplydetail(int position) {		
		CsReplyDetailFragment csReplyDetailFragment = new CsReplyDetailFragment();
		Bundle bundle = new Bundle();
		// The bean at the tapped position is put in the Bundle as a Serializable for the detail
		// fragment to read.
		bundle.putSerializable("KEY_COLLECTION", csReplys.get(position));
		csReplyDetailFragment.setArguments(bundle);
		
		((CsFragmentActivity)context).addFragment(csReplyDetailFragment, "reply_detail");
		
	}

}
