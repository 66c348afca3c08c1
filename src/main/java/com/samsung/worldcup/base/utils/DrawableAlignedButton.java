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
        // Without a left drawable the button draws as a plain Button.
        if (mLeftDrawable == null) {
            super.onDraw(canvas);
            return;
        }
        canvas.save();
        // The text is shifted right by half the drawable width plus 2 px.
        canvas.translate(mLeftDrawable.getIntrinsicWidth()/2 + 2, 0);
        super.onDraw(canvas);
        canvas.restore();
        canvas.save();

        int textWidth = (int)(getPaint().measureText(getText().toString())) ;

        // The vertical offset (height - drawableHeight) / 2 centres the drawable. The horizontal
        // offset puts it 4 px left of the shifted text, measured as a single line, so the two are
        // centred together.
        canvas.translate((getWidth() - textWidth - mLeftDrawable.getIntrinsicWidth())/2 - 2 , (getHeight() - mLeftDrawable.getIntrinsicHeight()) / 2);
        mLeftDrawable.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mLeftDrawable == null) {
            return;
        }
        // super knows nothing of the drawable, so the height is raised to fit it plus the vertical
        // padding.
        int measuredHeight = Math.max(
                getMeasuredHeight(),
                mLeftDrawable.getIntrinsicHeight() +
                        getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getMeasuredWidth(), measuredHeight);
    }
}
