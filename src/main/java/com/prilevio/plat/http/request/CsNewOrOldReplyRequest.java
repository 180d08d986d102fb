/*
 * Posts token, page number, page size and type to cs/reply under the platform address, and parses
 * the answer as a CsReplyListResponse.
 */
package com.prilevio.plat.http.request;

import android.content.Context;

import com.prilevio.plat.http.response.BaseResponse;
import com.prilevio.plat.http.response.CsReplyListResponse;

import org.json.JSONException;
import org.json.JSONObject;

/** One page of the user's replies from customer service: type 0 new, 1 old. */
public class CsNewOrOldReplyRequest extends PlatBaseRequest {

    public CsNewOrOldReplyRequest(Context context, String token, int page, int pageSize, int type) {
        super(context, "cs/reply");
        put("token", token);
        // Numbers are sent as decimal strings through put, so page 2 goes out as "2".
        put("page", page);
        put("pageSize", pageSize);
        put("type", type);
    }

    @Override
    protected BaseResponse<?> parse(JSONObject json) throws JSONException {
        return new CsReplyListResponse(json);
    }
}
