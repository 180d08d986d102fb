/*
 * Drives the floating button that login puts on screen, and reads it back from the manager's
 * fields and from the window manager's attached views. state() packs layout width, image alpha,
 * window position, visibility and whether the popup shows into one string, so each assertion
 * checks them together. The manager is a singleton that finishing replaces, so the field is
 * re-read whenever a test finishes it.
 */
package com.prilevio.floatview.window;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.*;
import android.widget.*;

import com.prilevio.floatview.window.view.EEEBaseRelativeLayout;
import com.welterio.twsb.Harness;

import org.junit.*;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

/** The floating button as the SDK shows it after login, on Robolectric's 320 x 470 screen. */
public class FloatingWindowManagerTest extends Harness {
    private FloatingWindowManager manager;

    @Before
    public void loginShowsTheButton() throws Exception {
        login();
        manager = FloatingWindowManager.getInstance();
    }

    private View window(Class<?> type) {
        // The first attached view of that type, or null once its window is removed.
        return windows().stream().filter(type::isInstance).findFirst().orElse(null);
    }

    private ImageView button() {
        // The button is the first child of the EEEBaseRelativeLayout window.
        return (ImageView) ((ViewGroup) window(EEEBaseRelativeLayout.class)).getChildAt(0);
    }

    private String state() {
        // Also fails if the button has lost its bitmap background.
        assertNotNull(((BitmapDrawable) button().getBackground()).getBitmap());
        View popup = window(LinearLayout.class);
        return manager.floatBtnLayoutParams.width + " " + button().getImageAlpha() + " " + place()
                + " " + window(EEEBaseRelativeLayout.class).getVisibility() + " " + (popup != null && popup.getVisibility() == View.VISIBLE);
    }

    private String touch(int action, int x, int y) {
        button().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        return place();
    }

    private String place() {
        return manager.mWindowParams.x + "," + manager.mWindowParams.y;
    }

    @Test
    public void tapTogglesThePopupWhoseItemsOpenWhatTheyName() {
        // At start the logo size is 32 and the window width 41; the button layout width is -2
        // (WRAP_CONTENT), alpha 225, position 0,200, visible, with the popup closed.
        assertEquals("32 41 -2 225 0,200 0 false", manager.logoSize + " " + manager.mWindowParams.width + " " + state());
        button().performClick();
        // A drag while the popup is open leaves the button at 0,200.
        touch(MotionEvent.ACTION_DOWN, 100, 300);
        touch(MotionEvent.ACTION_MOVE, 160, 330);
        assertEquals("41 225 0,200 0 true", state());
        button().performClick();
        // Closing the popup shrinks the button to 24 and dims it to alpha 127.
        assertEquals("24 127 0,200 0 false", state());
        // Each round opens the popup and taps one item, the CS one first, then the cafe one.
        for (int item = 0; item < 2; item++) {
            button().performClick();
            ((ViewGroup) window(LinearLayout.class)).getChildAt(item).performClick();
        }
        ShadowActivity activity = shadowOf(unity.get());
        // getNextStartedActivity hands back the most recent start first, so the cafe URL comes
        // before the CS activity.
        assertEquals("24 127 0,200 0 false https://cafe.example.com/twsb com.prilevio.plat.support.cs.CsFragmentActivity", state() + " "
                + activity.getNextStartedActivity().getDataString() + " " + activity.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutListenerOrItemsATapOnlyToasts() {
        manager.windowManagerFinish();
        // Re-created with no items and no click listener set.
        FloatingWindowManager.getInstance().initFloatingView(unity.get(), 0, 0, null);
        manager = FloatingWindowManager.getInstance();
        button().performClick();
        assertEquals("please call setPopItemClickListener method first! -2 225 0,0 0 false", ShadowToast.getTextOfLatestToast() + " " + state());
    }

    @Test
    public void dragMovesTheButtonWithinTheScreenAndReleaseSnapsToAnEdge() {
        touch(MotionEvent.ACTION_DOWN, 100, 300);
        // A move of (60, 30) from the press shifts the window from 0,200 to 60,230.
        assertEquals("60,230", touch(MotionEvent.ACTION_MOVE, 160, 330));
        // the bottom stops above the 48 px navigation bar, the top below the 24 px status bar
        assertEquals("320,422", touch(MotionEvent.ACTION_MOVE, 9000, 9000));
        assertEquals("320,24", touch(MotionEvent.ACTION_MOVE, 9000, -9000));
        assertEquals("320,24", touch(MotionEvent.ACTION_UP, 200, 0));
        touch(MotionEvent.ACTION_DOWN, 300, 300);
        for (int x = 270; x > 100; x -= 30) {
            touch(MotionEvent.ACTION_MOVE, x, 300);
        }
        // From x 320 the drag to 120 leaves x near 140, and the release puts it on the left edge.
        assertEquals("0,24", touch(MotionEvent.ACTION_UP, 120, 300));
    }

    @Test
    public void followsTheActivityAndTheScreen() {
        // Login's result is calls[0], so the callback lands at index 1.
        manager.setFloatCallBackListener(() -> calls.add("callBack"));
        button().performClick();
        unity.pause().stop();
        // Stop hides the window (8 is View.GONE) and the open popup.
        assertEquals("41 225 0,200 8 false", state());
        unity.restart().resume();
        assertEquals("41 225 0,200 0 true callBack", state() + " " + calls.get(1));
        manager.setFloatHide();
        assertEquals("24 127 0,200 0 false", state());
        // In landscape the 470 px side becomes the screen width.
        RuntimeEnvironment.setQualifiers("+land");
        window(EEEBaseRelativeLayout.class).dispatchConfigurationChanged(unity.get().getResources().getConfiguration());
        assertEquals(470, manager.screenWidth);
        unity.pause().stop().destroy();
        assertNull(window(EEEBaseRelativeLayout.class));
        assertNull(window(LinearLayout.class));
        // Destroy removed both windows, and a fresh manager now answers getInstance.
        assertNotSame(manager, FloatingWindowManager.getInstance());
    }
}
