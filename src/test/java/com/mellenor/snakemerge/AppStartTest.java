package com.mellenor.snakemerge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mellenor.snakemerge.advertise.ADHelper;
import com.talvavia.framework.ActivityLifeCycleManager;
import com.talvavia.framework.LifeCycleEnum;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherActivityStartsTheGameAndItsAds() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LifeCycleEnum.ON_RESUME, ActivityLifeCycleManager.getInstance().getCurrentLifeCycle());
        assertTrue(ADHelper.checkInterstitial(activity));
        assertTrue(ADHelper.checkVideo(activity));
        controller.pause().stop().destroy();
        assertEquals(LifeCycleEnum.ON_DESTROY, ActivityLifeCycleManager.getInstance().getCurrentLifeCycle());
    }
}
