/*
 * The success-or-failure outcome of the share and web-page calls.
 */
package com.prilevio.sdk.out;

public interface ISdkCallBack {
    void success();

    void failure();
}
