/*
 * Text view that sizes and draws its text by the tight pixel bounds of the glyphs instead of font
 * line metrics. calculateTextParams fills mBounds using a private Paint given the view's text size
 * and typeface; onMeasure sizes the view from those bounds, and onDraw recomputes them and shifts
 * the text to the top-left corner.
 */
package com.samsung.worldcup.base.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class WithoutPaddingTextView extends AppCompatTextView {
    private final Paint mPaint = new Paint();
    private final Rect mBounds = new Rect();

    public WithoutPaddingTextView(Context context) {
        super(context);
    }

    public WithoutPaddingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WithoutPaddingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        String txtText = calculateTextParams();
        int left = mBounds.left;
        int bottom = mBounds.bottom;

        // Example: bounds (2,-20,50,5) become (0,0,48,25), so text is drawn at x -2 on baseline y
        // 20, which equals -top.
        mBounds.offset(-mBounds.left, -mBounds.top);
        mPaint.setAntiAlias(true);
        mPaint.setColor(getCurrentTextColor());
        canvas.drawText(txtText, -left, mBounds.bottom - bottom, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        calculateTextParams();
        // Height is only the part above the baseline plus two pixels; width adds one pixel.
        setMeasuredDimension(mBounds.width() + 1, (-mBounds.top + 2));
    }

    private String calculateTextParams() {
        String txtText = getText().toString();

        mPaint.setTextSize(getTextSize());
        mPaint.setTypeface(getTypeface());

        mPaint.getTextBounds(txtText, 0, txtText.length(), mBounds);

        // Empty text is given zero width, so its measured width is 1.
        if (txtText.length() == 0) {
            mBounds.right = mBounds.left;
        }
        return txtText;
    }
}
