// Stand-in for Universal Image Loader's ImageScaleType under its obfuscated name; each value hands on to the
// real enum of com.nostra13.universalimageloader:universal-image-loader.
package com.b.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public enum d {
    IN_SAMPLE_INT(ImageScaleType.IN_SAMPLE_INT);

    public final ImageScaleType real;

    d(ImageScaleType real) {
        this.real = real;
    }
}
