/*
 * Runs PermissionUtil's request flow for READ_PHONE_STATE against a started AppActivity and
 * answers each request through Robolectric the way the system would. The recording callback and
 * the next task both write to events, so tests check order as well as content: the next task runs
 * before the grant or refusal callback. Whether a refusal counts as never ask again follows the
 * shadow package manager's rationale setting.
 */
package com.mellenor.snakemerge.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh activity and event list.
     */
    private final AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    private final List<String> events = new ArrayList<>();

    private final PermissionUtil.ResultCallback callback = new PermissionUtil.ResultCallback() {
        @Override
        public void onGranted(String permission) {
            events.add("granted " + permission);
        }

        @Override
        public boolean onRefused(String permission, boolean neverAskAgain) {
            events.add("refused " + permission + (neverAskAgain ? " never ask again" : ""));
            return true;
        }
    };

    /** Requests PHONE and answers with the given result the way the system does. */
    private void requestAndAnswer(int result) {
        // The builder asks the activity for the permission; the shadow keeps the last request so
        // its code and names can be echoed back.
        PermissionUtil.PermissionBuilder.newBuilder().setCallback(callback)
                .setNextTask(() -> events.add("next")).request(activity, PHONE);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PHONE, asked.requestedPermissions[0]);
        // The result Intent carries the names and grant results in the extras the platform reads.
        // Dispatching it under the requestPermissions key routes it to the activity's permission
        // result handling, and idle runs any callbacks PermissionUtil posts.
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result});
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:",
                asked.requestCode, Activity.RESULT_OK, answer);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void grantedAndRefusedAnswersReachCallbackAndNextTask() {
        assertFalse(PermissionUtil.isPermissionGranted(activity, PHONE));
        requestAndAnswer(PackageManager.PERMISSION_GRANTED);
        assertEquals(List.of("next", "granted " + PHONE), events);

        events.clear();
        // With rationale true, a denial is a plain refusal.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE, true);
        requestAndAnswer(PackageManager.PERMISSION_DENIED);
        assertEquals(List.of("next", "refused " + PHONE), events);

        events.clear();
        // Once the permission is held, requestPermission skips the request and runs the next task
        // at once, without calling any callback.
        shadowOf(activity.getApplication()).grantPermissions(PHONE);
        assertTrue(PermissionUtil.isPermissionGranted(activity, PHONE));
        PermissionUtil.requestPermission(activity, PHONE, () -> events.add("next"));
        assertEquals("granted already: next task at once", List.of("next"), events);
    }

    @Test
    public void refusalWithoutRationaleIsNeverAskAgain() {
        // Rationale false after a denial is how the platform signals never ask again.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE, false);
        requestAndAnswer(PackageManager.PERMISSION_DENIED);
        assertEquals(List.of("next", "refused " + PHONE + " never ask again"), events);
    }
}
