/*
 * Registers Recorder listeners with the LifeCycleManager singleton and drives a real AppActivity
 * through Robolectric. The tests check which forwarded callbacks each listener gets and in what
 * order. The first test also follows the ActivityLifeCycleManager state and checks that loaded ads
 * survive a configuration change. The second checks that a back press goes through listeners in
 * registration order until one handles it. Each test unregisters its listeners in finally, because
 * the singleton keeps them across tests.
 */
package com.mellenor.snakemerge.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;

import com.mellenor.snakemerge.advertise.ADHelper;
import com.mellenor.snakemerge.channel.base.IChannelApi;
import com.talvavia.framework.ActivityLifeCycleManager;
import com.talvavia.framework.LifeCycleEnum;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LifeCycleManagerTest {

    /**
     * Records each forwarded callback by name; handlesBack sets what onBackPressed returns.
     */
    private static class Recorder extends IChannelApi {
        final List<String> calls = new ArrayList<>();
        boolean handlesBack;

        @Override
        public void initSDK(android.app.Application application) {
        }

        @Override
        public void onCreate(Activity context) {
            // The super call keeps the activity, which the test reads back through getActivity.
            super.onCreate(context);
            calls.add("create");
        }

        @Override
        public void onResume() {
            calls.add("resume");
        }

        @Override
        public void onPause() {
            calls.add("pause");
        }

        @Override
        public void onDestroy() {
            calls.add("destroy");
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            calls.add("result:" + requestCode);
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            calls.add("configuration");
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            calls.add("save");
        }

        @Override
        public boolean onBackPressed() {
            calls.add("back");
            return handlesBack;
        }
    }

    @Test
    public void gameActivityCallbacksReachEveryListenerOnceAndTheAdLifecycle() {
        Recorder first = new Recorder(), second = new Recorder();
        LifeCycleManager manager = LifeCycleManager.getInstance();
        // Registering first a second time must not double its calls.
        manager.registerLifeCycle(first);
        manager.registerLifeCycle(first);
        manager.registerLifeCycle(second);
        try {
            ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
            assertEquals(LifeCycleEnum.ON_RESUME, ActivityLifeCycleManager.getInstance().getCurrentLifeCycle());
            AppActivity game = controller.get();
            assertTrue(first.getActivity() == game);
            // Loads both ad kinds, so the check after the configuration change shows that they
            // survive it.
            ADHelper.checkInterstitial(game);
            ADHelper.checkVideo(game);
            shadowOf(Looper.getMainLooper()).idle();
            // A landscape copy of the current configuration with width and height swapped; getting
            // the same instance back after configurationChange shows the activity was not
            // recreated.
            Configuration turned = new Configuration(game.getResources().getConfiguration());
            turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
            int width = turned.screenWidthDp;
            turned.screenWidthDp = turned.screenHeightDp;
            turned.screenHeightDp = width;
            controller.configurationChange(turned);
            assertTrue(game == controller.get());
            assertEquals(LifeCycleEnum.ON_RESUME, ActivityLifeCycleManager.getInstance().getCurrentLifeCycle());
            assertTrue(ADHelper.checkInterstitial(game) && ADHelper.checkVideo(game));
            // Listeners get pause, then save. second is unregistered before stop and destroy, so
            // only first records destroy; Recorder records no start or stop.
            controller.pause().saveInstanceState(new Bundle());
            assertEquals(LifeCycleEnum.ON_PAUSE, ActivityLifeCycleManager.getInstance().getCurrentLifeCycle());
            manager.unregisterLifeCycle(second);
            controller.stop().destroy();
            assertEquals("[create, resume, configuration, pause, save, destroy]", first.calls.toString());
            assertEquals("[create, resume, configuration, pause, save]", second.calls.toString());
            assertEquals(LifeCycleEnum.ON_DESTROY, ActivityLifeCycleManager.getInstance().getCurrentLifeCycle());
        } finally {
            manager.unregisterLifeCycle(first);
            manager.unregisterLifeCycle(second);
        }
    }

    @Test
    public void backPressStopsAtTheFirstListenerThatHandlesIt() {
        Recorder first = new Recorder(), second = new Recorder();
        LifeCycleManager manager = LifeCycleManager.getInstance();
        // The activity is set up before registration, so neither listener records create.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        manager.registerLifeCycle(first);
        manager.registerLifeCycle(second);
        try {
            // When first returns true the press stops there: second is not called and the activity
            // does not finish.
            first.handlesBack = true;
            activity.onBackPressed();
            assertFalse(activity.isFinishing());
            assertEquals("[back]", first.calls.toString());
            assertTrue(second.calls.isEmpty());

            // When first declines, the press passes to second, which also declines, and the
            // activity falls back to finishing.
            first.handlesBack = false;
            activity.onBackPressed();
            assertEquals("[back]", second.calls.toString());
            assertTrue(activity.isFinishing());
        } finally {
            manager.unregisterLifeCycle(first);
            manager.unregisterLifeCycle(second);
        }
    }
}
