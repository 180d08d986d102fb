/*
 * Pages new customer-service replies into a PagingListView. initView sends the first request, and
 * scrolling to the end sends the next. Each success appends the items, advances currentPage and
 * turns paging off once the page index reaches the total. Every outcome calls completePaging so
 * the list can ask again.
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
import com.prilevio.plat.support.cs.adapter.ReplyNewAdapter;
import com.prilevio.plat.support.widget.PagingListView;

/** Pages through new replies (type 0) 10 at a time, as CsReplyOldFragment does through old ones. */
public class CsReplyNewFragment extends ControlBaseFragment {

	private PagingListView listView;
	private ReplyNewAdapter adapter;

	private final int pageSize = 10;
	/**
	 * The next page number to send, starting at 0. It rises only on success, so a failed page is
	 * requested again.
	 */
	private int currentPage = 0;

	@Override
	protected int LayoutId() {
		return ResUtil.findLayoutIdByName(getActivity(), "efun_pd_cs_reply_old");
	}

	@Override
	protected String initTitle() {
		return ResUtil.findStringByName(getActivity(), "cs_reply_new_title");
	}

	@Override
	public void initView(View view) {
		listView = view.findViewById(AndroidScape.E_id.paging_listview);
		adapter = new ReplyNewAdapter(getContext());
		currentPage = 0;
		listView.setEnable(true);
		listView.setAdapter(adapter);
		// The first request goes out from initView, before initListeners attaches the paging
		// listener. The loading dialog shows because autoControlDoor is true.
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
	public void onSuccess(int reqType, BaseResponse<?> response) {
		// The cast holds because onSuccess is reached only with a success code, and for that code
		// CsReplyListResponse always sets its data.
		CsReplyListResponse.ReplyPage page = ((CsReplyListResponse) response).getData();
		adapter.appendDatas(page.getCsReplyItemBeans());
		listView.completePaging();
		++currentPage;
		// With totalPage 3, paging stops once the page with index 3 arrives.
		if (page.getPageIndex() == page.getTotalPage()) {
			listView.setEnable(false);
		}
	}

	@Override
	public void onFailure(int reqType, PlatBaseRequest request) {
		// Releasing the paging flag lets the next scroll to the end retry the same page.
		listView.completePaging();
	}

	@Override
	public void onTimeout(int reqType, PlatBaseRequest request) {
		listView.completePaging();
	}

	@Override
	public boolean autoControlDoor() {
		return true;
	}

	private CsNewOrOldReplyRequest createRequest(int page) {
		CsNewOrOldReplyRequest req = new CsNewOrOldReplyRequest(getActivity(),
				PlatDataManager.getInstanse().getUserData().getToken(), page, pageSize, 0);
		req.setReqType(52);
		return req;
	}
}
