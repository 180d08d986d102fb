/*
 * Reads only the code at construction. Data stays null until setData is called, which the shown
 * parsers do only on success.
 */
package com.prilevio.plat.http.response;

import org.json.JSONObject;

/** The server's answer: its code ("1000" is success) and data. */
public class BaseResponse<T> {
    private final String code;
    private T data;

    public BaseResponse(JSONObject json) {
        code = json.optString("code");
    }

    public boolean isSuccess() {
        return "1000".equals(code);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
