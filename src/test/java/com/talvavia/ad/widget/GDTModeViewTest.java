/*
 * Checks GDTModeView.showView in two modes chosen by its last argument. Dialog mode puts the ad
 * view into a dialog's container over the current activity and counts down before the close button
 * appears. Activity mode starts GDTEmptyActivity and shows the dialog there with close visible at
 * once. In both modes, pressing close dismisses the dialog and runs the close callback once.
 * tearDown nulls the static provider so it cannot leak into the next test.
 */
package com.talvavia.ad.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.talvavia.libbase.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GDTModeViewTest {
    private final List<String> events = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void tearDown() {
        GDTModeView.provider = null;
    }

    /**
     * Advances the paused main looper's clock by the given time and runs whatever falls due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void dialogModeCountsDownThenCloseRunsOnClose() {
        TextView ad = new TextView(activity);
        GDTModeView.showView(activity, ad, 3, () -> events.add("close"), false);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertSame(dialog.findViewById(R.id.ad_container_view), ad.getParent());
        TextView countDown = dialog.findViewById(R.id.ad_playing_countdown);
        View close = dialog.findViewById(R.id.ad_close_bt);
        assertEquals(View.VISIBLE, countDown.getVisibility());
        assertEquals(View.GONE, close.getVisibility());
        // Worked timeline for a count of 3: the text reads "2" after 1100 ms, the countdown is
        // gone but close still hidden by 3100 ms, and close appears by 3600 ms.
        idle(1100);
        assertEquals("2", countDown.getText().toString());
        idle(2000);
        assertEquals(View.GONE, countDown.getVisibility());
        assertEquals(View.GONE, close.getVisibility());
        idle(500);
        assertEquals(View.VISIBLE, close.getVisibility());

        // Closing in dialog mode leaves the host activity running and clears the static provider.
        close.performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertNull(GDTModeView.provider);
        assertEquals("[close]", events.toString());
    }

    @Test
    public void activityModeShowsOnGDTEmptyActivityAndFinishesIt() {
        // This overload takes no count; the start of GDTEmptyActivity is only recorded, so the
        // test builds that activity itself from the same intent.
        GDTModeView.showView(activity, new TextView(activity), () -> events.add("close"), true);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GDTEmptyActivity.class.getName(), intent.getComponent().getClassName());
        Activity empty = Robolectric.buildActivity(GDTEmptyActivity.class, intent).setup().get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.ad_playing_countdown).getVisibility());
        View close = dialog.findViewById(R.id.ad_close_bt);
        assertEquals(View.VISIBLE, close.getVisibility());
        // Closing here also finishes GDTEmptyActivity besides dismissing the dialog.
        close.performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        assertTrue(empty.isFinishing());
        assertEquals("[close]", events.toString());
    }
}
