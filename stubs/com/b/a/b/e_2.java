// Stand-in for Universal Image Loader's ImageLoaderConfiguration under its obfuscated name:
// a(Context) = createDefault, over the real class.
package com.b.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class e_2 {

    final ImageLoaderConfiguration real;

    private e_2(ImageLoaderConfiguration real) {
        this.real = real;
    }

    public static e_2 a(Context context) {
        return new e_2(ImageLoaderConfiguration.createDefault(context));
    }
}
