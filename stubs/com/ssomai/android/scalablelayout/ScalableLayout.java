// Stand-in for the ScalableLayout library (com.ssomai.android.scalablelayout.ScalableLayout, AAR only).
// A FrameLayout with a base size (scale_base_width x scale_base_height): it takes the width it is given, keeps
// the base ratio for its height, and places each child at its rectangle in base units (scale_left, scale_top,
// scale_width, scale_height), scaled by width / base width; a TextView's scale_textsize is scaled the same way.
// In XML the sizes are the attributes named above; in code a(View, l, t, w, h) = addView(child, rectangle) and
// a(TextView, size) = setScale_TextSize. Without a base size, or for a child without a rectangle, it lays out as a
// FrameLayout.
package com.ssomai.android.scalablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ScalableLayout extends FrameLayout {

    private float baseWidth;
    private float baseHeight;
    private float scale = 1f;

    public ScalableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseWidth = attr(attrs, "scale_base_width", 0f);
        baseHeight = attr(attrs, "scale_base_height", 0f);
    }

    public ScalableLayout(Context context, float baseWidth, float baseHeight) {
        super(context);
        this.baseWidth = baseWidth;
        this.baseHeight = baseHeight;
    }

    /** addView(child, left, top, width, height), in base units. */
    public void a(View child, float left, float top, float width, float height) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.setRect(left, top, width, height);
        addView(child, params);
    }

    /** setScale_TextSize: the text size of a child TextView, in base units. */
    public void a(TextView child, float textSize) {
        if (child.getLayoutParams() instanceof LayoutParams) {
            ((LayoutParams) child.getLayoutParams()).textSize = textSize;
            child.requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (baseWidth <= 0 || baseHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode != MeasureSpec.UNSPECIFIED) {
            scale = widthSize / baseWidth;
        } else if (heightMode != MeasureSpec.UNSPECIFIED) {
            scale = heightSize / baseHeight;
        } else {
            scale = 1f;
        }
        if (heightMode == MeasureSpec.EXACTLY && baseHeight * scale > heightSize) {
            scale = heightSize / baseHeight;
        }
        int width = widthMode == MeasureSpec.UNSPECIFIED ? Math.round(baseWidth * scale) : widthSize;
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize : Math.round(baseHeight * scale);
        if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }

        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            if (params.hasRect) {
                if (params.textSize > 0 && child instanceof TextView) {
                    float px = params.textSize * scale;
                    TextView text = (TextView) child;
                    if (Math.abs(text.getTextSize() - px) > 0.5f) {
                        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
                    }
                }
                child.measure(MeasureSpec.makeMeasureSpec(Math.round(params.width_ * scale), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.round(params.height_ * scale), MeasureSpec.EXACTLY));
            } else {
                measureChildWithMargins(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), 0,
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY), 0);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (baseWidth <= 0 || baseHeight <= 0) {
            return;
        }
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            if (child.getVisibility() != GONE && params.hasRect) {
                int x = Math.round(params.left_ * scale);
                int y = Math.round(params.top_ * scale);
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            }
        }
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected FrameLayout.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        return new LayoutParams(params);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof LayoutParams;
    }

    private static float attr(AttributeSet attrs, String name, float fallback) {
        if (attrs == null) {
            return fallback;
        }
        for (int index = 0; index < attrs.getAttributeCount(); index++) {
            if (name.equals(attrs.getAttributeName(index))) {
                try {
                    return Float.parseFloat(attrs.getAttributeValue(index));
                } catch (NumberFormatException e) {
                    return fallback;
                }
            }
        }
        return fallback;
    }

    /** A child's rectangle and text size, in base units. */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        boolean hasRect;
        float left_, top_, width_, height_;
        float textSize;

        LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            float width = attr(attrs, "scale_width", -1f);
            float height = attr(attrs, "scale_height", -1f);
            if (width >= 0 && height >= 0) {
                setRect(attr(attrs, "scale_left", 0f), attr(attrs, "scale_top", 0f), width, height);
            }
            textSize = attr(attrs, "scale_textsize", 0f);
        }

        LayoutParams(int width, int height) {
            super(width, height);
        }

        LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        void setRect(float left, float top, float width, float height) {
            hasRect = true;
            left_ = left;
            top_ = top;
            width_ = width;
            height_ = height;
        }
    }
}
