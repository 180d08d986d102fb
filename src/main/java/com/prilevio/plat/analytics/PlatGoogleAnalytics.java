/*
 * Records a common-problem event with the given name as its only property. The constructor keeps
 * nothing from its context.
 */
package com.prilevio.plat.analytics;

import android.content.Context;

import java.util.Collections;

import standin.analytics.Analytics;

public class PlatGoogleAnalytics {

    public PlatGoogleAnalytics(Context context) {
    }

    public void googleTrackerEvent_COMMON_PROBLEM(String name) {
        Analytics.track("GOOGLE_ANALYTICS", "COMMON_PROBLEM", Collections.singletonMap("name", name));
    }
}
