// Stand-in for AndPermission 2.x (com.yanzhenjie:permission, not served): a runtime permission
// request, made through a headless fragment of the calling activity, that answers the onGranted
// action with all permissions when every one is granted, else the onDenied action with the refused ones.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AndPermission {

    private final Context context;

    private AndPermission(Context context) {
        this.context = context;
    }

    public static AndPermission with(Activity activity) {
        return new AndPermission(activity);
    }

    public static AndPermission with(Fragment fragment) {
        return new AndPermission(fragment.requireActivity());
    }

    public static AndPermission with(Context context) {
        return new AndPermission(context);
    }

    public Request runtime() {
        return new Request(context);
    }

    public static final class Request {
        private final Context context;
        private String[] permissions = new String[0];
        private Action<List<String>> granted;
        private Action<List<String>> denied;

        Request(Context context) {
            this.context = context;
        }

        public Request permission(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Request onGranted(Action<List<String>> granted) {
            this.granted = granted;
            return this;
        }

        public Request onDenied(Action<List<String>> denied) {
            this.denied = denied;
            return this;
        }

        public void start() {
            List<String> missing = new ArrayList<>();
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
            }
            if (missing.isEmpty()) {
                deliver(new int[0], new String[0]);
            } else if (context instanceof FragmentActivity) {
                RequestFragment f = new RequestFragment();
                f.request = this;
                f.missing = missing.toArray(new String[0]);
                // added with the next frame: a fragment's onCreateView may ask while its manager is busy
                ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(f, "AndPermission").commitAllowingStateLoss();
            } else {
                if (denied != null) denied.onAction(missing);
            }
        }

        void deliver(int[] results, String[] asked) {
            List<String> refused = new ArrayList<>();
            for (int i = 0; i < asked.length; i++) {
                if (results.length <= i || results[i] != PackageManager.PERMISSION_GRANTED) refused.add(asked[i]);
            }
            if (refused.isEmpty()) {
                if (granted != null) granted.onAction(new ArrayList<>(Arrays.asList(permissions)));
            } else if (denied != null) {
                denied.onAction(refused);
            }
        }
    }

    /** Receives the system's answer and removes itself. */
    public static final class RequestFragment extends Fragment {
        Request request;
        String[] missing;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (missing != null) requestPermissions(missing, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (isAdded()) getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (request != null) request.deliver(grantResults, permissions);
        }
    }
}
