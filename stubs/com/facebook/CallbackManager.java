// Stand-in for the Facebook SDK's CallbackManager. The login button hands its result straight to the callback
// (no Facebook screen is started), so no activity result is ever pending here.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
