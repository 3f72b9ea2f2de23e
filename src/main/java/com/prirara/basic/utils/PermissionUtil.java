/*
 * Each with() call makes a fresh builder. request() keeps only the permissions not yet granted and
 * hands them, with the listener, to a view-less RequestFragment added to the activity. That
 * fragment asks the system and removes itself once the answer arrives.
 */
package com.prirara.basic.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission request: with(activity).listener(l).request(perms...). The listener hears at
 * once when all are held, otherwise after the system dialog, through a headless fragment.
 */
public class PermissionUtil {
    private static final int REQUEST_CODE = 0x51;
    private final Activity mActivity;
    private RequestPermissionListener mListener;

    public interface RequestPermissionListener {
        void onResult(boolean granted, int requestCode);
    }

    private PermissionUtil(Activity activity) {
        mActivity = activity;
    }

    public static PermissionUtil with(Activity activity) {
        return new PermissionUtil(activity);
    }

    public PermissionUtil listener(RequestPermissionListener listener) {
        mListener = listener;
        return this;
    }

    public void request(String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(permission);
        }
        // The listener must be set before request, since this path calls it directly, with the
        // same request code the fragment path reports.
        if (missing.isEmpty()) {
            mListener.onResult(true, REQUEST_CODE);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.mListener = mListener;
        fragment.mPermissions = missing.toArray(new String[0]);
        // Uses the framework fragment manager; allowing state loss lets a request start even after
        // the activity has saved its state.
        mActivity.getFragmentManager().beginTransaction().add(fragment, "permission").commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {
        RequestPermissionListener mListener;
        String[] mPermissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment the system recreates comes back with these fields unset, so it requests
            // nothing.
            if (mPermissions != null)
                requestPermissions(mPermissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Starts false for an empty result, which the system gives when the request is
            // interrupted, and stays true only if every permission is granted.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (mListener != null)
                mListener.onResult(granted, requestCode);
        }
    }
}
