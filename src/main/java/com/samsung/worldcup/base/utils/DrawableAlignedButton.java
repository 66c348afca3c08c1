package com.samsung.worldcup.base.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button that draws its left drawable itself, placed from the measured text width, instead of
 * using the standard compound drawables.
 */
@SuppressLint("AppCompatCustomView")
public class DrawableAlignedButton
        extends Button
{
    private Drawable mLeftDrawable;

    public DrawableAlignedButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public DrawableAlignedButton(Context context)
    {
        super(context);
    }

    public DrawableAlignedButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (left == null) {
            return;
        }
        left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
        mLeftDrawable = left;
    }

    @Override
    protected void onDraw (Canvas canvas) {
        canvas.save();
        // A left drawable must be set before the first measure or draw. The text is shifted right
        // by half the drawable width plus 2 px.
        canvas.translate(mLeftDrawable.getIntrinsicWidth()/2 + 2, 0);
        super.onDraw(canvas);
        canvas.restore();
        canvas.save();

        int textWidth = (int)(getPaint().measureText(getText().toString())) ;

        // The vertical offset (height - drawableHeight) / 2 centres the drawable. The horizontal
        // offset uses the width of the text as a single line.
        canvas.translate((getWidth() + textWidth)/2 - mLeftDrawable.getIntrinsicWidth() - 2 , (getHeight() - mLeftDrawable.getIntrinsicHeight()) / 2);
        mLeftDrawable.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super knows nothing of the drawable, so the height is raised to fit it plus the vertical
        // padding.
        int measuredHeight = Math.max(
                getMeasuredHeight(),
                mLeftDrawable.getIntrinsicHeight() +
                        getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getMeasuredWidth(), measuredHeight);
    }
}
