/*
 * Builds the login POST carrying the device id and language. It turns the reply into a response
 * whose data is a PlatDataManager.UserData when the code marks success.
 */
package com.prilevio.data.login;

import android.content.Context;

import com.prilevio.base.bean.SGameLanguage;
import com.prilevio.plat.bean.PlatDataManager;
import com.prilevio.plat.http.request.PlatBaseRequest;
import com.prilevio.plat.http.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends PlatBaseRequest {

    public LoginRequest(Context context, String deviceId, SGameLanguage language) {
        super(context, "login");
        put("deviceId", deviceId);
        // The enum goes through put's String.valueOf, so the server receives its constant name,
        // for example en_US.
        put("language", language);
    }

    @Override
    protected BaseResponse<?> parse(JSONObject json) throws JSONException {
        BaseResponse<PlatDataManager.UserData> response = new BaseResponse<>(json);
        if (response.isSuccess()) {
            // Data is read only on success. A missing userId or token throws JSONException, which
            // send then reports as the error.
            JSONObject data = json.getJSONObject("data");
            response.setData(new PlatDataManager.UserData(data.getString("userId"), data.getString("token")));
        }
        return response;
    }
}
