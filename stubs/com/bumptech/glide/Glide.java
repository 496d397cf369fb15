// Stand-in for the Glide image library (com.bumptech.glide.Glide): only with(Fragment) and with(Context), as the app calls them.
// Glide is served only as an AAR, so loading is done by DrawableTypeRequest below.
package com.bumptech.glide;

import android.content.Context;
import android.support.v4.app.Fragment;

public class Glide {

    /** A request manager for loads started from this fragment. */
    public static RequestManager with(Fragment fragment) {
        return new RequestManager();
    }

    /** A request manager for loads started from this context. */
    public static RequestManager with(Context context) {
        return new RequestManager();
    }
}
