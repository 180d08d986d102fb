/*
 * Hands out a new GamaImpl, as an IGama, on every call.
 */
package com.prilevio.sdk.out;

public class GamaFactory {

    public static IGama create() {
        return new GamaImpl();
    }
}
