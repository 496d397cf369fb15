// Stand-in for the Glide image library (com.bumptech.glide.Glide): only with(Fragment), as the app calls it.
// Glide is served only as an AAR, so loading is done by DrawableTypeRequest below.
package com.bumptech.glide;

import android.support.v4.app.Fragment;

public class Glide {

    /** A request manager for loads started from this fragment. */
    public static RequestManager with(Fragment fragment) {
        return new RequestManager();
    }
}
