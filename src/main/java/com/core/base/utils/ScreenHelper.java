/*
 * Reads the display's pixel width, pixel height and orientation once, at construction, and keeps
 * them. A later rotation is not reflected, so make a new instance after a configuration change.
 */
package com.core.base.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class ScreenHelper {
    private final int screenWidth;
    private final int screenHeight;
    private final boolean portrait;

    public ScreenHelper(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // Any orientation other than landscape, including undefined, counts as portrait.
        portrait = context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public boolean isPortrait() {
        return portrait;
    }
}
