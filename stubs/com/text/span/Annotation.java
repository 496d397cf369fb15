// Stand-in for the text-span helper under the name com.text.span.Annotation: with(...) is SpanBuilder.from(...).
package com.text.span;

import android.widget.TextView;

public class Annotation {

    public static SpanBuilder with(TextView view, CharSequence text) {
        return SpanBuilder.from(view, text);
    }
}
