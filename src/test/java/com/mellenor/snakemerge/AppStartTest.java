/*
 * Drives the main activity from creation to destroy under Robolectric, checking the start icon,
 * the later splash container, interstitial and video readiness, and the shared lifecycle state at
 * each end.
 */
package com.mellenor.snakemerge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.mellenor.snakemerge.advertise.ADHelper;
import com.mellenor.snakemerge.widget.StartIconView;
import com.talvavia.ad.widget.SplashContainerView;
import com.talvavia.framework.ActivityLifeCycleManager;
import com.talvavia.framework.LifeCycleEnum;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Starts the app as the launcher does and prints what the screen holds.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartsTheGameItsAdsThenTheAfterSplashFlow() {
        // Confirms the manifest's application class ran, so its startup work is in place.
        assertTrue(RuntimeEnvironment.getApplication() instanceof SMApplication);
        // setup drives create, start, resume and visible.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        print("on start", content, "");
        assertTrue(find(content, StartIconView.class));
        assertEquals(LifeCycleEnum.ON_RESUME, ActivityLifeCycleManager.getInstance().getCurrentLifeCycle());

        // Advances the paused main looper by the icon delay, running tasks that fall due within
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppActivity.START_ICON_DELAY));
        print("after the start icon", content, "");
        assertTrue(!find(content, StartIconView.class) && find(content, SplashContainerView.class));
        // Results of these first checks are ignored; idle then runs whatever main-looper work is
        // pending before readiness is asserted.
        ADHelper.checkInterstitial(activity);
        ADHelper.checkVideo(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ADHelper.checkInterstitial(activity) && ADHelper.checkVideo(activity));

        // Drives the remaining callbacks so the shared lifecycle tracker ends at destroy.
        controller.pause().stop().destroy();
        assertEquals(LifeCycleEnum.ON_DESTROY, ActivityLifeCycleManager.getInstance().getCurrentLifeCycle());
    }

    /**
     * Depth-first search of the view tree for an instance of type, the root included.
     */
    private static boolean find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (find(((ViewGroup) view).getChildAt(i), type)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void print(String title, View view, String indent) {
        // Only the top call passes a title, so the header prints once.
        if (!title.isEmpty()) {
            System.out.println("Screen " + title + ":");
        }
        // Any visibility other than VISIBLE, including INVISIBLE, is marked hidden.
        System.out.println(indent + view.getClass().getName()
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level adds two spaces of indent.
                print("", ((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
