/*
 * Share targets, each mapped to the Android package that must be installed and that receives the
 * share intent.
 */
package com.prilevio.sdk.out;

public enum GamaThirdPartyType {
    FACEBOOK("com.facebook.katana"), LINE("jp.naver.line.android");

    private final String packageName;

    GamaThirdPartyType(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
