/*
 * Parses one page of customer-service replies. On success it reads pageIndex, totalPage and list
 * from data into a ReplyPage and stores that as the data. On any other code it stops once the base
 * has read the code, leaving the data null.
 */
package com.prilevio.plat.http.response;

import com.prilevio.plat.support.cs.bean.CsReplyItemBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class CsReplyListResponse extends BaseResponse<CsReplyListResponse.ReplyPage> {

    /** One page of replies; pageIndex counts from 1. */
    public static class ReplyPage {
        private final ArrayList<CsReplyItemBean> csReplyItemBeans = new ArrayList<>();
        private int pageIndex;
        private int totalPage;

        public ArrayList<CsReplyItemBean> getCsReplyItemBeans() {
            return csReplyItemBeans;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public int getTotalPage() {
            return totalPage;
        }
    }

    public CsReplyListResponse(JSONObject json) throws JSONException {
        super(json);
        // Returning early keeps getData() null for failures; ControlBaseFragment sends those to
        // onFailure, so the page is never unwrapped.
        if (!isSuccess()) {
            return;
        }
        JSONObject data = json.getJSONObject("data");
        ReplyPage page = new ReplyPage();
        // These fields are required: a missing pageIndex, totalPage or list throws JSONException
        // out of the constructor.
        page.pageIndex = data.getInt("pageIndex");
        page.totalPage = data.getInt("totalPage");
        JSONArray list = data.getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            // Item fields use optString, so a missing field becomes an empty string and does not
            // fail the page.
            page.csReplyItemBeans.add(new CsReplyItemBean(item.optString("title"), item.optString("content"),
                    item.optString("reply"), item.optString("time")));
        }
        setData(page);
    }
}
