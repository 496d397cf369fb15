// Stand-in for Glide's request builder under its obfuscated name: a(ImageView) = into(ImageView),
// handed on to the real-named stand-in com.bumptech.glide.DrawableTypeRequest.
package com.a.a;

import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;

public class b_2<T> extends DrawableTypeRequest<T> {

    b_2(T model) {
        super(model);
    }

    public void a(ImageView view) {
        into(view);
    }
}
