// Part of the RxPermissions replacement (see RxPermissions.java): the headless fragment that makes
// the system permission request and hands each result to the request waiting for it.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissionsFragment extends Fragment {
    private static final int REQUEST_CODE = 42;

    private final List<PublishSubject<Boolean>> pending = new ArrayList<>();

    Observable<Boolean> request(String[] permissions) {
        PublishSubject<Boolean> result = PublishSubject.create();
        pending.add(result);
        requestPermissions(permissions, REQUEST_CODE);
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE || pending.isEmpty()) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int grantResult : grantResults) {
            granted &= grantResult == PackageManager.PERMISSION_GRANTED;
        }
        // Each result goes to the oldest waiting request, whatever permissions it names; the
        // library matches results to requests by permission name.
        PublishSubject<Boolean> result = pending.remove(0);
        result.onNext(granted);
        result.onComplete();
    }
}
