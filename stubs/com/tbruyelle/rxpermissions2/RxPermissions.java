/*
 * Replacement for RxPermissions (the library is not served by the registries): asks the system
 * for permissions through a headless fragment of the activity and emits one Permission for each
 * once the answer comes.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {
    private static final String TAG = "RxPermissions";

    private final PermissionsFragment fragment;

    public RxPermissions(@NonNull FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        PermissionsFragment found = (PermissionsFragment) manager.findFragmentByTag(TAG);
        if (found == null) {
            found = new PermissionsFragment();
            manager.beginTransaction().add(found, TAG).commitNow();
        }
        fragment = found;
    }

    /**
     * Each subscription asks the system here, even for granted permissions, which RxPermissions
     * answers at once without asking.
     */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(emitter -> fragment.request(permissions, emitter));
    }

    public static class PermissionsFragment extends Fragment {
        private static final int REQUEST_CODE = 42;

        private ObservableEmitter<Permission> emitter;

        void request(String[] permissions, ObservableEmitter<Permission> emitter) {
            // A new request replaces the waiting emitter, so an earlier one never completes;
            // RxPermissions keeps one subject per permission.
            this.emitter = emitter;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || emitter == null) {
                return;
            }
            ObservableEmitter<Permission> current = emitter;
            emitter = null;
            for (int i = 0; i < permissions.length; i++) {
                boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                current.onNext(new Permission(permissions[i], granted,
                        shouldShowRequestPermissionRationale(permissions[i])));
            }
            current.onComplete();
        }
    }
}
