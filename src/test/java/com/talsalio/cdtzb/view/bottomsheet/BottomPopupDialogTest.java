/*
 * Drives BottomPopupDialog through its Builder inside a Robolectric FragmentActivity. Each test
 * shows a dialog built from two items under the tag "popup" and idles the main looper. It then
 * inspects the rows inside the content layout. A shared listener stores the clicked row and logs
 * every callback in order, so assertions can check which callbacks fired. Tests cover layout,
 * colors, clicks, cancel paths and activity recreation.
 */
package com.talsalio.cdtzb.view.bottomsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.talsalio.cdtzb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BottomPopupDialogTest {

    private FragmentActivity activity;
    /**
     * Shared by every builder; a test may clear it before showing to get a dialog with no items.
     */
    private final List<BottomPopupDialog.PopupItem> items = new ArrayList<>();
    /**
     * Callback log in call order; tests compare its whole toString, such as "[cancelled]", so any
     * extra callback makes them fail.
     */
    private final List<String> events = new ArrayList<>();
    private PopupDialogItem clicked;

    private final BottomPopupDialog.OnPopupActionListener listener = new BottomPopupDialog.OnPopupActionListener() {
        @Override
        public void onCancelled() {
            events.add("cancelled");
        }

        @Override
        public void onItemClick(PopupDialogItem item) {
            clicked = item;
            events.add("item " + item.getItemPosition());
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Each item is a lambda supplying its label, so PopupItem must be an interface with a
        // single abstract method.
        items.add(() -> "Camera");
        items.add(() -> "Album");
    }

    private BottomPopupDialog.Builder builder() {
        return new BottomPopupDialog.Builder().setItems(items).setListener(listener);
    }

    private BottomPopupDialog show(BottomPopupDialog.Builder builder) {
        // Idling the main looper runs pending fragment work, so getView and getDialog are ready
        // for the caller.
        BottomPopupDialog dialog = builder.show(activity.getSupportFragmentManager(), "popup");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private PopupDialogItem row(BottomPopupDialog dialog, int index) {
        LinearLayout rows = dialog.getView().findViewById(R.id.pop_dialog_content_layout);
        // Rows are the direct children of the content layout, starting with the title row when a
        // title is set.
        return (PopupDialogItem) rows.getChildAt(index);
    }

    private static TextView label(PopupDialogItem row) {
        return row.findViewById(R.id.popup_dialog_item);
    }

    private static View line(PopupDialogItem row) {
        return row.findViewById(R.id.popup_dialog_line);
    }

    private boolean isOpen(BottomPopupDialog dialog) {
        // Pending main-looper work runs first, so a dismiss triggered by a click has taken effect
        // before state is read.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.isAdded() && dialog.getDialog().isShowing();
    }

    @Test
    public void showsTitleItemsAndCancelOverTranslucentBackground() {
        BottomPopupDialog.Builder builder = builder().setTitle("Pick").setTitleColor(android.R.color.holo_red_dark);
        // Building alone does not add the fragment; only show attaches it.
        assertFalse(builder.build().isAdded());
        BottomPopupDialog dialog = show(builder);
        assertTrue(isOpen(dialog));

        LinearLayout rows = dialog.getView().findViewById(R.id.pop_dialog_content_layout);
        assertTrue(rows.getParent() instanceof MaxHeightScrollView);
        // One title row plus two item rows; the title reports position -1, so item positions start
        // at 0 one row below it.
        assertEquals(3, rows.getChildCount());
        PopupDialogItem title = row(dialog, 0);
        assertEquals("Pick", label(title).getText().toString());
        assertEquals(-1, title.getItemPosition());
        // 12sp is converted with scaledDensity; for example, a scaled density of 2 gives 24
        // pixels.
        assertEquals(12 * activity.getResources().getDisplayMetrics().scaledDensity, label(title).getTextSize(), 0.01);
        assertEquals(ContextCompat.getColor(activity, android.R.color.holo_red_dark), label(title).getCurrentTextColor());
        assertEquals(View.VISIBLE, line(title).getVisibility());
        assertEquals("Album", label(row(dialog, 2)).getText().toString());
        // Separators show under the title and every item except the last.
        assertEquals(View.VISIBLE, line(row(dialog, 1)).getVisibility());
        assertEquals(View.GONE, line(row(dialog, 2)).getVisibility());
        assertEquals("Cancel", ((TextView) dialog.getView().findViewById(R.id.cancel)).getText().toString());

        ColorDrawable background = (ColorDrawable) dialog.getDialog().getWindow().getDecorView().getBackground();
        assertEquals(ContextCompat.getColor(activity, R.color.transparent_70), background.getColor());

        // Showing the same builder again creates a new dialog instead of reusing the first.
        assertNotSame(dialog, show(builder));
    }

    @Test
    public void titleLineIsHiddenWithoutItems() {
        items.clear();
        BottomPopupDialog dialog = show(builder().setTitle("Nothing here"));
        // With no items the title is the last row, so its separator is hidden, as the final item's
        // would be.
        assertEquals(View.GONE, line(row(dialog, 0)).getVisibility());
    }

    @Test
    public void itemClickReportsRowAndStaysOpenUnlessDismissOnClick() {
        BottomPopupDialog dialog = show(builder().setTitle("Pick"));
        // Row 2 sits below the title, so it reports item position 1 and returns the same PopupItem
        // object stored in the list.
        row(dialog, 2).performClick();
        assertEquals(1, clicked.getItemPosition());
        assertSame(items.get(1), clicked.getItem());
        assertTrue(isOpen(dialog));

        dialog = show(builder().setDismissOnClick(true));
        row(dialog, 0).performClick();
        assertEquals(0, clicked.getItemPosition());
        // With dismissOnClick set, the click closes the dialog but reports only the item, never
        // onCancelled.
        assertFalse(isOpen(dialog));
        assertFalse(events.contains("cancelled"));
    }

    @Test
    public void cancelRowCancelsAndCloses() {
        BottomPopupDialog dialog = show(builder());
        dialog.getView().findViewById(R.id.cancel).performClick();
        assertEquals("[cancelled]", events.toString());
        assertFalse(isOpen(dialog));
    }

    @Test
    public void touchOnRootCancelsAndCloses() {
        BottomPopupDialog dialog = show(builder());
        long now = SystemClock.uptimeMillis();
        // A down event dispatched to the dialog's root view at (1, 1) is treated as a cancel.
        dialog.getView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals("[cancelled]", events.toString());
        assertFalse(isOpen(dialog));
    }

    @Test
    public void backKeyCancels() {
        BottomPopupDialog dialog = show(builder());
        dialog.getDialog().onBackPressed();
        assertFalse(isOpen(dialog));
        assertEquals("[cancelled]", events.toString());
    }

    @Test
    public void lineAndItemColorsApplyWhereSet() {
        BottomPopupDialog dialog = show(builder()
                .setLineColor(android.R.color.holo_blue_dark)
                .setItemColor(1, android.R.color.holo_green_dark));
        assertEquals(ContextCompat.getColor(activity, android.R.color.holo_green_dark), label(row(dialog, 1)).getCurrentTextColor());
        // Items without a color override keep 0xFF333333, an opaque dark grey.
        assertEquals(0xFF333333, label(row(dialog, 0)).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(activity, android.R.color.holo_blue_dark),
                ((ColorDrawable) line(row(dialog, 0)).getBackground()).getColor());
    }

    @Test
    public void dialogRecreatedWithoutBuilderClosesInsteadOfCrashing() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        builder().show(controller.get().getSupportFragmentManager(), "popup");
        shadowOf(Looper.getMainLooper()).idle();
        // Recreation restores the fragment without its builder; the assertion requires that
        // nothing remains under the tag afterwards.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("popup"));
    }
}
