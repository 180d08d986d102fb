/*
 * A fragment that pages through older replies, ten per request, into a PagingListView. initView
 * builds the adapter and requests page 0, and each onPaging callback requests currentPage. On
 * success the page is appended, the paging indicator ends, the page number moves up, and paging is
 * turned off once the server's page index equals its total page count. On failure or timeout only
 * the indicator ends, so the next paging call asks for the same page again.
 */
package com.prilevio.plat.support.cs.fragment;

import android.view.View;

import com.core.base.utils.ResUtil;
import com.prilevio.plat.AndroidScape;
import com.prilevio.plat.base.ControlBaseFragment;
import com.prilevio.plat.bean.PlatDataManager;
import com.prilevio.plat.http.request.CsNewOrOldReplyRequest;
import com.prilevio.plat.http.request.PlatBaseRequest;
import com.prilevio.plat.http.response.BaseResponse;
import com.prilevio.plat.http.response.CsReplyListResponse;
import com.prilevio.plat.support.callback.OnPagingListener;
import com.prilevio.plat.support.cs.adapter.ReplyOldAdapter;
import com.prilevio.plat.support.cs.bean.CsReplyItemBean;
import com.prilevio.plat.support.widget.PagingListView;

import java.util.ArrayList;

public class CsReplyOldFragment extends ControlBaseFragment {
	
	private PagingListView listView;
	private ReplyOldAdapter adapter;
	
	/**
	 * Sent as the page size in every request.
	 */
	private final int pageSize = 10;
	/**
	 * Zero-based index of the next page to request; it moves up only in onSuccess.
	 */
	private int currentPage = 0;
	/**
	 * Holds every page received so far. The first response's list is stored directly as this
	 * field, and later pages are added to it.
	 */
	private ArrayList<CsReplyItemBean> csReplys;
	private int current;
	@Override
	protected int LayoutId() {
		return ResUtil.findLayoutIdByName(getActivity(), "efun_pd_cs_reply_old");
	}

	@Override
	protected String initTitle() {
		return ResUtil.findStringByName(getActivity(), "cs_reply_old_title");
	}

	@Override
	public void initView(View view) {
		listView = view.findViewById(AndroidScape.E_id.paging_listview);
		adapter = new ReplyOldAdapter(getContext());
		currentPage = 0;
		// Paging is turned on before the first request and turned off again in onSuccess when the
		// last page arrives.
		listView.setEnable(true);
		listView.setAdapter(adapter);
		requestData(createRequest(currentPage));
	}
	
	@Override
	public void initListeners() {
		listView.setOnPagingListener(new OnPagingListener() {
			@Override
			public void onPaging() {
				requestData(createRequest(currentPage));
			}
		});
	}

	@Override
	public boolean loadImmediately() {
		return true;
	}

	@Override
	public void initDatas() {
	}

	@Override
	public void onSuccess(int reqType, BaseResponse<?> response) {
		super.onSuccess(reqType, response);
		switch (reqType) {
		// 53 is the request type that createRequest sets, so only that reply list request reaches
		// this branch.
		case 53:
			CsReplyListResponse res1 = (CsReplyListResponse) response;
			if (csReplys == null) {
				csReplys = res1.getData().getCsReplyItemBeans();
			} else {
				csReplys.addAll( res1.getData().getCsReplyItemBeans());
			}
				
			adapter.appendDatas(res1.getData().getCsReplyItemBeans());
			listView.completePaging();
			++currentPage;
			
			// For example, with totalPage 3, the response that reports pageIndex 3 turns the
			// list's paging off after its items are appended.
			if (res1.getData().getPageIndex() == res1.getData().getTotalPage()) {
				listView.setEnable(false);
			}
			break;
		}
		
	}

	@Override
	public void onFailure(int reqType, PlatBaseRequest request) {
		super.onFailure(reqType, request);
		listView.completePaging();
		
	}
	
	@Override
	public void onTimeout(int reqType, PlatBaseRequest request) {
		super.onTimeout(reqType, request);
		listView.completePaging();
		
	}
	
	@Override
	public boolean autoControlDoor() {
		return true;
	}

	private CsNewOrOldReplyRequest createRequest(int page) {
    	// Each request carries the current user's token along with the page number and pageSize.
    	CsNewOrOldReplyRequest req = new CsNewOrOldReplyRequest(getActivity(), 
				PlatDataManager.getInstanse().getUserData().getToken(), page, pageSize, 1);
    	req.setReqType(53);
    	return req;
	}
}
