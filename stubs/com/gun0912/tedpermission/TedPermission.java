// Stand-in for the TedPermission library (com.gun0912.tedpermission.TedPermission, AAR only): the builder the app
// calls, with a(String) = setRationaleMessage, b(String) = setDeniedMessage and b() = check(). There is no prompt:
// check() grants or denies each permission by what the framework says (Context.checkSelfPermission) and tells the
// listener; when some are denied it shows the denied message, as the library does.
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class TedPermission {

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private PermissionListener listener;
        private String deniedMessage;
        private String[] permissions = new String[0];

        Builder(Context context) {
            this.context = context;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        /** setRationaleMessage: the text the library shows before asking; nothing is asked here. */
        public Builder a(String rationaleMessage) {
            return this;
        }

        /** setDeniedMessage */
        public Builder b(String deniedMessage) {
            this.deniedMessage = deniedMessage;
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        /** check */
        public void b() {
            List<String> denied = new ArrayList<String>();
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
            if (!denied.isEmpty() && deniedMessage != null) {
                Toast.makeText(context, deniedMessage, Toast.LENGTH_LONG).show();
            }
            if (listener == null) {
                return;
            }
            if (denied.isEmpty()) {
                listener.onPermissionGranted();
            } else {
                listener.onPermissionDenied(denied);
            }
        }
    }
}
