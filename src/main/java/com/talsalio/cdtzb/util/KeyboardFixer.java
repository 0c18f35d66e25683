package com.talsalio.cdtzb.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Shrinks the activity's first content child to the visible window height while the keyboard is
 * up. It restores the height from the first layout pass when the keyboard closes.
 */
public class KeyboardFixer {

    private View contentView;
    private FrameLayout.LayoutParams contentLayoutParams;
    private int previousVisibleHeight;

    private int fullHeight;
    private boolean firstLayout = true;

    private KeyboardFixer(Activity activity) {
        Resources resources = activity.getResources();
        final int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        final int statusBarHeight = resources.getDimensionPixelSize(resourceId);
        // content view
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        ViewTreeObserver vto = contentView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (firstLayout) {
                            // Remember the content height of the first layout pass to restore it when the keyboard closes.
                            fullHeight = contentView.getHeight();
                            firstLayout = false;
                        }
                        adjustContentHeight();
                    }
                }
        );

        // Get the activity's content view and its layout params. We will change the content view's height when the keyboard is opened
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    /**
     * The visible frame excludes the keyboard and the status bar.
     */
    private int computeVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        return (rect.bottom - rect.top);
    }

    /**
     * Call after the content view is set, otherwise getChildAt(0) has no view to return. The
     * instance stays reachable only through the layout listener it registers.
     */
    public static void attach(Activity activity) {
        new KeyboardFixer(activity);
    }

    private void adjustContentHeight() {
        // The height of the view below the notification bar.
        int visibleHeight = computeVisibleHeight();
        // If there is no change in height, then we are done.
        if (visibleHeight != previousVisibleHeight) {
            // The actual height of the content view when the activity is maximized.
            int contentHeight = contentView.getRootView().getHeight();
            // The difference between the max height and the view below the notification bar.
            int difference = contentHeight - visibleHeight;
            // If the difference is more than 1/4 of the screen size, then assume the keyboard is open.
            if (difference > contentHeight / 4) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    contentLayoutParams.height = contentHeight - difference;
                } else {
                    contentLayoutParams.height = contentHeight - difference;
                }
            }
            else { // otherwise, assume the keyboard is closed.
                contentLayoutParams.height = fullHeight;
            }
            // requestLayout fires another global layout. The unchanged visible height then stops
            // further adjustment.
            contentView.requestLayout();
            previousVisibleHeight = visibleHeight;
        }
    }
}
