/*
 * Checks that KeyboardFixer.attach resizes an activity's content view to follow the visible frame
 * reported by a fake keyboard. Small insets are ignored, and the full height comes back once the
 * frame covers the window again.
 */
package com.talsalio.cdtzb.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardFixerTest {

    /** Reports a visible frame that ends at keyboardTop while it is set, as an open keyboard does. */
    static class ContentView extends FrameLayout {
        /**
         * Bottom edge of the visible frame in pixels; zero means no keyboard, so the frame then
         * reaches the root view's full height.
         */
        int keyboardTop;

        ContentView(Context context) {
            super(context);
        }

        @Override
        public void getWindowVisibleDisplayFrame(Rect outRect) {
            outRect.set(0, 0, getWidth(), keyboardTop > 0 ? keyboardTop : getRootView().getHeight());
        }
    }

    private static void layOut(ContentView content) {
        // The request alone changes nothing; idling the main looper runs the queued layout pass
        // and any listeners it fires before heights are read.
        content.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shrinksContentWhileKeyboardIsUpAndRestoresIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContentView content = new ContentView(activity);
        activity.setContentView(content);
        KeyboardFixer.attach(activity);
        layOut(content);
        int fullHeight = content.getHeight();
        int root = content.getRootView().getHeight();

        content.keyboardTop = root * 4 / 5; // a fifth of the window: not a keyboard
        layOut(content);
        assertEquals(fullHeight, content.getHeight());

        // Half the window hidden counts as a keyboard, so the content ends exactly at the frame's
        // bottom; for example, a root of 800 gives 400.
        content.keyboardTop = root / 2;
        layOut(content);
        assertEquals(root / 2, content.getHeight());

        content.keyboardTop = 0;
        layOut(content);
        assertEquals(fullHeight, content.getHeight());
    }
}
