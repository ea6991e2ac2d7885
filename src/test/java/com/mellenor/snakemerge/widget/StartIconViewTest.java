/*
 * Checks StartIconView.showIcon on a real AppActivity content view. The call appends an icon view
 * that holds an image, keeps it for the given delay, then removes it and runs the runnable. The
 * runnable records whether the child count is back to its starting value at that moment, which
 * shows the icon is removed before the runnable runs. A last call with a null runnable and zero
 * delay must still remove the icon.
 */
package com.mellenor.snakemerge.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartIconViewTest {

    @Test
    public void iconShowsForTheDelayThenTheRunnableRuns() {
        ViewGroup group = Robolectric.buildActivity(AppActivity.class).setup().get().findViewById(android.R.id.content);
        // The number of children already present is also the index at which the icon is expected.
        int children = group.getChildCount();
        List<Boolean> iconGoneWhenRun = new ArrayList<>();
        StartIconView.showIcon(group, () -> iconGoneWhenRun.add(group.getChildCount() == children), 500);
        View icon = group.getChildAt(children);
        assertTrue(icon instanceof StartIconView);
        // The image sits two levels down: the icon's first child group, then that group's first
        // child.
        ImageView image = (ImageView) ((ViewGroup) ((ViewGroup) icon).getChildAt(0)).getChildAt(0);
        assertNotNull(image.getDrawable());

        // Worked: at 499 ms of the 500 ms delay the icon is still attached and the runnable has
        // not run; one more millisecond triggers both.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(children + 1, group.getChildCount());
        assertTrue(iconGoneWhenRun.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of(true), iconGoneWhenRun);

        // A null runnable with a 0 ms delay must still have the icon removed once the looper
        // idles.
        StartIconView.showIcon(group, null, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(children, group.getChildCount());
    }
}
