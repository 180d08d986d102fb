/*
 * Receives a purchase outcome: whether it was paid, and for which goods id.
 */
package com.prilevio.sdk.callback;

public interface IPayListener {
    void onPayFinish(boolean paid, String goodsId);
}
