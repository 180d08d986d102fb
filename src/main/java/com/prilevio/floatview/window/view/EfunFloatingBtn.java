/*
 * Turns raw touch events on an image view into drag steps, a snap-to-edge release or a click. The
 * screen width set from outside decides which edge is chosen. The down position anchors the slop
 * test, and the last position gives each step's delta.
 */
package com.prilevio.floatview.window.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.prilevio.floatview.window.listener.EfunViewMoveListener;

/**
 * The floating button. While moving is allowed, a drag reports each step to the move listener and
 * the release the edge to snap to; a touch that hardly moved is a click.
 */
public class EfunFloatingBtn extends ImageView {
    /**
     * Must be set before a drag ends. While it stays 0, every release reports edge 0.
     */
    private int sceenWidth;
    private int sceenHeight;
    private boolean canMove = true;
    private EfunViewMoveListener moveListener;
    private int downX, downY, lastX, lastY;
    private boolean dragged;

    public EfunFloatingBtn(Context context) {
        super(context);
    }

    public void setSceenWidth(int sceenWidth) {
        this.sceenWidth = sceenWidth;
    }

    public void setSceenHeight(int sceenHeight) {
        this.sceenHeight = sceenHeight;
    }

    public void allowMove(boolean canMove) {
        this.canMove = canMove;
    }

    public void setOnEfunMoveListener(EfunViewMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates are used because the view itself moves during a drag, and
        // view-relative ones would shift under the finger.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag starts only once horizontal plus vertical travel from the down point
                // passes the system touch slop; after that, every move counts. With slop 16, moves
                // of 10 and 7 pixels give 17 and start the drag.
                if (canMove && moveListener != null && (dragged || Math.abs(x - downX) + Math.abs(y - downY)
                        > ViewConfiguration.get(getContext()).getScaledTouchSlop())) {
                    dragged = true;
                    moveListener.move(this, x - lastX, y - lastY, false);
                    // Updating the last position after reporting makes each call carry only this
                    // step's delta, so the listener must add the deltas up.
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragged) {
                    // Snap edge: with width 1080, a release at x 400 gives 0 and a release at x
                    // 600 gives 1080.
                    moveListener.move(this, x < sceenWidth / 2 ? 0 : sceenWidth, 0, true);
                } else {
                    performClick();
                }
                break;
        }
        // Always returning true claims the whole gesture, so the moves and the up event arrive
        // here.
        return true;
    }
}
