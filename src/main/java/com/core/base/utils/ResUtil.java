/*
 * Looks up resources by name at run time through Resources.getIdentifier in the app's own package,
 * so callers need no compiled R constants. Each public method fixes the resource type.
 */
package com.core.base.utils;

import android.content.Context;

public class ResUtil {

    public static int findLayoutIdByName(Context context, String name) {
        return findIdByName(context, name, "layout");
    }

    public static int findViewIdByName(Context context, String name) {
        return findIdByName(context, name, "id");
    }

    public static int findAnimIdByName(Context context, String name) {
        return findIdByName(context, name, "anim");
    }

    public static String findStringByName(Context context, String name) {
        // An unknown name gives id 0 from getIdentifier, and getString(0) then throws
        // Resources.NotFoundException.
        return context.getString(findIdByName(context, name, "string"));
    }

    private static int findIdByName(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
