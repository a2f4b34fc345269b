// Stand-in for the unserved library com.andrognito.pinlockview:
// only what this app calls, written from its callers.
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A row of dots, one per PIN digit; the first {@code filled} dots are drawn solid. */
public class IndicatorDots extends View {

    private static final int DOT_COLOR = 0xFF757575;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotSize;
    private final float spacing;
    private int pinLength = 4;
    private int filled;

    public IndicatorDots(Context context) {
        this(context, null);
    }

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Dot size, spacing and colour are fixed in this stub, unlike the real IndicatorDots,
        // which reads its dot diameter, dot spacing, filled and empty dot drawables and indicator
        // type from XML attributes; here attrs only reach the View superclass.
        float density = context.getResources().getDisplayMetrics().density;
        dotSize = 14 * density;
        spacing = 16 * density;
        paint.setColor(DOT_COLOR);
        paint.setStrokeWidth(1.5f * density);
    }

    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
        if (filled > pinLength) {
            filled = pinLength;
        }
        requestLayout();
        invalidate();
    }

    /** Called by the attached PinLockView whenever the typed PIN changes. */
    void updateDot(int filled) {
        this.filled = filled;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(pinLength * dotSize + Math.max(0, pinLength - 1) * spacing)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(dotSize) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rowWidth = pinLength * dotSize + Math.max(0, pinLength - 1) * spacing;
        float x = (getWidth() - rowWidth) / 2f + dotSize / 2f;
        float y = getHeight() / 2f;
        float radius = dotSize / 2f - paint.getStrokeWidth();
        for (int i = 0; i < pinLength; i++) {
            paint.setStyle(i < filled ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
            canvas.drawCircle(x, y, radius, paint);
            x += dotSize + spacing;
        }
    }
}
