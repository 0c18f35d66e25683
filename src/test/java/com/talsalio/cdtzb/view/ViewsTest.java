/*
 * Exercises FreezingViewPager and MaxHeightScrollView inside a Robolectric activity. The pager
 * gets a three-page adapter of plain views and is laid out by idling the main looper. Tests then
 * check that page changes jump straight to the target offset and that touches never move the
 * pager. The scroll view is measured around one child of a chosen minimum height to show its
 * height cap.
 */
package com.talsalio.cdtzb.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.talsalio.cdtzb.view.bottomsheet.MaxHeightScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private FreezingViewPager pager() {
        FreezingViewPager pager = new FreezingViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The returned page view also serves as the adapter key, which isViewFromObject
                // compares by identity.
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        activity.setContentView(pager);
        // Idling lays the pager out, so getWidth is non-zero before tests compute offsets from it.
        shadowOf(Looper.getMainLooper()).idle();
        return pager;
    }

    private static MotionEvent event(int action, float x) {
        long now = SystemClock.uptimeMillis();
        // y stays at 10 and meta state at 0; only the action and x vary between calls.
        return MotionEvent.obtain(now, now, action, x, 10, 0);
    }

    @Test
    public void pagerJumpsWithoutSmoothScrolling() {
        FreezingViewPager pager = pager();
        pager.setCurrentItem(2);
        assertEquals(2, pager.getCurrentItem());
        // The offset already equals the target page, with no animation frames run; for example, a
        // 320-pixel-wide pager sits at 640 for page 2.
        assertEquals(2 * pager.getWidth(), pager.getScrollX());
    }

    @Test
    public void pagerIgnoresSwipes() {
        FreezingViewPager pager = pager();
        // A drag from x 300 to 10 would normally page forward; false from both handlers and a zero
        // offset show the gesture is not consumed.
        assertFalse(pager.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 300)));
        assertFalse(pager.onTouchEvent(event(MotionEvent.ACTION_DOWN, 300)));
        assertFalse(pager.onTouchEvent(event(MotionEvent.ACTION_MOVE, 10)));
        assertEquals(0, pager.getScrollX());
    }

    private static int measuredHeight(MaxHeightScrollView scrollView, int contentHeight) {
        View content = new View(scrollView.getContext());
        content.setMinimumHeight(contentHeight);
        scrollView.addView(content);
        scrollView.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return scrollView.getMeasuredHeight();
    }

    @Test
    public void scrollViewIsCappedAtTwoThirdsOfTheScreen() {
        int screen = activity.getResources().getDisplayMetrics().heightPixels;
        // Content five screens tall is clipped to two thirds of the screen height using integer
        // division, so a 1000-pixel screen gives 666, while 50 pixels of content stays 50.
        assertEquals(screen * 2 / 3, measuredHeight(new MaxHeightScrollView(activity), screen * 5));
        assertEquals(50, measuredHeight(new MaxHeightScrollView(activity), 50));
    }
}
