// Stand-in for a small text-span helper (com.text.span.SpanBuilder; also used as com.text.span.Annotation):
// colours a range of a text and sets it on a TextView. A range reaching past the end
// of the text is cut to the text, and an empty one colours nothing.
package com.text.span;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class SpanBuilder {

    private final TextView view;
    private final SpannableString text;

    protected SpanBuilder(TextView view, CharSequence text) {
        this.view = view;
        this.text = new SpannableString(text);
    }

    public static SpanBuilder from(TextView view, CharSequence text) {
        return new SpanBuilder(view, text);
    }

    /** Colours [start, end) with the colour resource colorRes. */
    public SpanBuilder color(int colorRes, int start, int end) {
        int from = Math.max(0, Math.min(start, text.length()));
        int to = Math.max(from, Math.min(end, text.length()));
        if (from < to) {
            text.setSpan(new ForegroundColorSpan(view.getContext().getColor(colorRes)), from, to,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public void apply() {
        view.setText(text);
    }
}
