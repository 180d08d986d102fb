/*
 * Names the channels that gamaTrack can send an event to.
 */
package com.prilevio.sdk.ads;

public class GamaAdsConstant {

    public enum GamaEventReportChannel {
        FIREBASE, APPSFLYER, FACEBOOK
    }
}
