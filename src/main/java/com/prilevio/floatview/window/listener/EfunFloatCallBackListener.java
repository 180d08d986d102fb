/*
 * A no-argument callback interface for the floating view.
 */
package com.prilevio.floatview.window.listener;

public interface EfunFloatCallBackListener {
    void callBack();
}
