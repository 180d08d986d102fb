/*
 * Builds and places the floating button's menu as its own window. createPop makes one text row per
 * FloatItemBean, sizes the window from the logo size and adds it hidden. reCreatePop then moves it
 * beside the button, while showPop and popDismiss only flip visibility. createPop must run before
 * reCreatePop or showPop, since both use params and the layout it creates. pixelsX and pixelsY
 * hold the current screen size, and isCreatedAgain compares them with the size at the last build
 * to tell when a rebuild is due.
 */
package com.prilevio.floatview.window.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilevio.floatview.window.bean.FloatItemBean;
import com.prilevio.floatview.window.listener.EfunPopItemClickListener;

import java.util.ArrayList;

/**
 * The floating button's popup: a window beside the button with one row per item, added to the
 * window manager when it is built and shown or hidden after that.
 */
public class EfunFuctionViewGroup {
    private final Context context;
    private final ArrayList<FloatItemBean> beans;
    /**
     * Current screen width in pixels, changed by setPixelsX. It picks the menu's side and the
     * clamp bound.
     */
    private int pixelsX;
    private int pixelsY;
    /**
     * Screen size when the menu was last built. A difference from pixelsX or pixelsY makes
     * isCreatedAgain true.
     */
    private int createdPixelsX;
    private int createdPixelsY;
    private LinearLayout floatButtonLinearLayout;
    private WindowManager windowManager;
    private WindowManager.LayoutParams params;
    private int buttonSize;

    public EfunFuctionViewGroup(Context context, ArrayList<FloatItemBean> beans, int pixelsX, int pixelsY) {
        this.context = context;
        this.beans = beans;
        this.pixelsX = pixelsX;
        this.pixelsY = pixelsY;
    }

    public void createPop(int logoSize, final EfunPopItemClickListener listener, WindowManager windowManager,
                          int x, int y) {
        // A rebuild removes the previous window first, so only one menu window is kept.
        if (floatButtonLinearLayout != null) {
            windowManager.removeViewImmediate(floatButtonLinearLayout);
        }
        this.windowManager = windowManager;
        createdPixelsX = pixelsX;
        createdPixelsY = pixelsY;
        // The button width used for the sideways offset: a logo of 100 gives 130.
        buttonSize = (int) (logoSize * 1.3);
        floatButtonLinearLayout = new LinearLayout(context);
        floatButtonLinearLayout.setOrientation(LinearLayout.VERTICAL);
        floatButtonLinearLayout.setBackgroundColor(0xE0303A4A);
        for (final FloatItemBean bean : beans) {
            TextView row = new TextView(context);
            row.setText(bean.getTitle());
            row.setTextColor(Color.WHITE);
            row.setGravity(Gravity.CENTER);
            row.setMinHeight(logoSize);
            // Each lambda captures its own bean, so a tap reports that row's item. With a null
            // listener, taps do nothing.
            row.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onPopItemClick(bean);
                }
            });
            floatButtonLinearLayout.addView(row);
        }
        // The window is three logos wide and one logo high per row: logo 100 with 4 items gives
        // 300 by 400. Not focusable and not touch-modal, so key input and touches outside it still
        // reach the windows behind.
        params = new WindowManager.LayoutParams(logoSize * 3, logoSize * beans.size(),
                WindowManager.LayoutParams.LAST_SUB_WINDOW, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.RGBA_8888);
        // TOP|LEFT makes params.x and params.y offsets from the screen's top-left corner, which
        // reCreatePop's arithmetic relies on.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        // Added hidden; showPop makes it visible.
        floatButtonLinearLayout.setVisibility(View.GONE);
        windowManager.addView(floatButtonLinearLayout, params);
        // The first placement assumes no navigation bar.
        reCreatePop(x, y, 0, false, false);
    }

    /** Puts the popup beside the button: right of it on the screen's left half, else left of it. */
    public void reCreatePop(int x, int y, int navigationBarHeight, boolean isFullWindows, boolean isHasNavigationBar) {
        // Screen 1080, logo 100: a button at x 200 puts the menu at 200+130 = 330, and one at x
        // 900 puts it at 900-300 = 600.
        params.x = x < pixelsX / 2 ? x + buttonSize : x - params.width;
        // y is clamped so the bottom edge stays on screen. Height 1920, window 400, bar 120 and y
        // 1700 give min(1700, 1400) = 1400.
        params.y = Math.min(y, pixelsY - params.height - (isHasNavigationBar ? navigationBarHeight : 0));
        windowManager.updateViewLayout(floatButtonLinearLayout, params);
    }

    public void showPop(View floatBtn, int x, int y, WindowManager windowManager) {
        floatButtonLinearLayout.setVisibility(View.VISIBLE);
    }

    /** Hides the popup; its window stays until the manager removes it. */
    public void popDismiss() {
        // The null check lets this run before createPop.
        if (floatButtonLinearLayout != null) {
            floatButtonLinearLayout.setVisibility(View.GONE);
        }
    }

    public boolean isShowPop() {
        return floatButtonLinearLayout != null && floatButtonLinearLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * True until the first createPop.
     */
    public boolean isMustCreate() {
        return floatButtonLinearLayout == null;
    }

    public boolean isCreatedAgain() {
        return createdPixelsX != pixelsX || createdPixelsY != pixelsY;
    }

    public void setPixelsX(int pixelsX) {
        this.pixelsX = pixelsX;
    }

    public void setPixelsY(int pixelsY) {
        this.pixelsY = pixelsY;
    }

    public LinearLayout getFloatButtonLinearLayout() {
        return floatButtonLinearLayout;
    }
}
