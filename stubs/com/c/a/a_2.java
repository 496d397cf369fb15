// Stand-in for the text-span helper under its obfuscated name: a(TextView, CharSequence) = from,
// a(int, int, int) = color, a() = apply; the work is com.text.span.SpanBuilder's.
package com.c.a;

import android.widget.TextView;

import com.text.span.SpanBuilder;

public class a_2 extends SpanBuilder {

    private a_2(TextView view, CharSequence text) {
        super(view, text);
    }

    public static a_2 a(TextView view, CharSequence text) {
        return new a_2(view, text);
    }

    public a_2 a(int colorRes, int start, int end) {
        color(colorRes, start, end);
        return this;
    }

    public void a() {
        apply();
    }
}
