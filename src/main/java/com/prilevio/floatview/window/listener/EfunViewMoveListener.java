/*
 * Receives EfunFloatingBtn's drag steps and its final snap edge; y is always 0 on release.
 */
package com.prilevio.floatview.window.listener;

import com.prilevio.floatview.window.view.EfunFloatingBtn;

/** While dragging, x and y are one step's deltas; on release (isUp) x is the edge the button snaps to. */
public interface EfunViewMoveListener {
    void move(EfunFloatingBtn view, int x, int y, boolean isUp);
}
