// Stand-in for Universal Image Loader's DisplayImageOptions under its obfuscated name, over the real class of
// com.nostra13.universalimageloader:universal-image-loader. c_2.a_2 is its Builder:
// a(boolean) = cacheInMemory, b(boolean) = cacheOnDisk, a(d) = imageScaleType, a() = build.
package com.b.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class c_2 {

    final DisplayImageOptions real;

    c_2(DisplayImageOptions real) {
        this.real = real;
    }

    public static class a_2 {
        private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        public a_2 a(boolean cacheInMemory) {
            builder.cacheInMemory(cacheInMemory);
            return this;
        }

        public a_2 b(boolean cacheOnDisk) {
            builder.cacheOnDisk(cacheOnDisk);
            return this;
        }

        public a_2 a(com.b.a.b.a.d scaleType) {
            builder.imageScaleType(scaleType.real);
            return this;
        }

        public c_2 a() {
            return new c_2(builder.build());
        }
    }
}
