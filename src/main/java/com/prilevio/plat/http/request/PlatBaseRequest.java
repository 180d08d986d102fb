/*
 * Each subclass adds fields with put in its constructor and supplies parse. execute does the
 * blocking round trip. send runs execute on a new thread and posts the outcome to the main looper;
 * an exception leaves the response null and sets the error.
 */
package com.prilevio.plat.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.core.base.utils.ResUtil;
import com.prilevio.plat.http.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

/** A JSON POST to the platform server, whose address is the string resource efun_pd_platform_url. */
public abstract class PlatBaseRequest {

    /** Told on the main thread when a sent request ends: its response, or the error that stopped it. */
    public interface ResultListener {
        void onResult(PlatBaseRequest request, BaseResponse<?> response, Exception error);
    }

    private final String url;
    /**
     * Insertion-ordered, so the JSON keys go out in the order put was called. A repeated key keeps
     * its first position but takes the last value.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private int reqType;

    protected PlatBaseRequest(Context context, String path) {
        // The path is appended directly, so the resource value must end with the separator, for
        // example a base ending in / followed by login.
        url = ResUtil.findStringByName(context, "efun_pd_platform_url") + path;
    }

    public int getReqType() {
        return reqType;
    }

    public void setReqType(int reqType) {
        this.reqType = reqType;
    }

    protected void put(String key, Object value) {
        // String.valueOf turns null into the text "null" and an enum into its name, so every JSON
        // value is a string.
        params.put(key, String.valueOf(value));
    }

    protected abstract BaseResponse<?> parse(JSONObject json) throws JSONException;

    public BaseResponse<?> execute() throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Both limits are 3000 ms. Passing either throws SocketTimeoutException, which
        // ControlBaseFragment reports through onTimeout.
        connection.setConnectTimeout(3000);
        connection.setReadTimeout(3000);
        // setDoOutput makes HttpURLConnection send a POST carrying the body.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(new JSONObject(params).toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            // Using \A as the delimiter makes next() return the whole body at once. An empty body
            // makes next() throw NoSuchElementException, which send catches as the error.
            return parse(new JSONObject(in.useDelimiter("\\A").next()));
        }
    }

    public void send(final ResultListener listener) {
        // The handler is made on the calling thread but bound to the main looper, so results
        // always arrive on the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            BaseResponse<?> response = null;
            Exception error = null;
            try {
                response = execute();
            } catch (Exception e) {
                error = e;
            }
            // Copied into finals because the lambda can only capture effectively final locals.
            final BaseResponse<?> result = response;
            final Exception failure = error;
            main.post(() -> listener.onResult(this, result, failure));
        }).start();
    }
}
