// Stand-in for Universal Image Loader's ImageLoader under its obfuscated name, handing on to the real
// com.nostra13.universalimageloader.core.ImageLoader: a() = getInstance, a(e_2) = init,
// a(String, ImageView, c_2) = displayImage.
package com.b.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class d_2 {

    private static final d_2 INSTANCE = new d_2();

    public static d_2 a() {
        return INSTANCE;
    }

    public void a(e_2 configuration) {
        // the real loader keeps its first configuration and ignores later ones
        ImageLoader.getInstance().init(configuration.real);
    }

    public void a(String uri, ImageView view, c_2 options) {
        ImageLoader.getInstance().displayImage(uri, view, options.real);
    }
}
