/*
 * A drawable that paints one fixed string in the hint text color at 18dp, left-aligned from the
 * drawable's left edge. Sizes are given in dp and turned into pixels with the device's display
 * metrics. Its reported width follows the measured text, so a layout can size itself to the label.
 */
package com.calvenia.gamepredictor.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.calvenia.gamepredictor.R;

public class TextDrawable extends Drawable {

    private static final int DEFAULT_TEXT_PADDING_Y = 6 ;
    private static final int DEFAULT_TEXT_SIZE = 18 ;
    private final String text;
    private final Paint paint;
    Context context;

    public TextDrawable(Context context, String text) {
        this.context = context;

        this.text = text;

        this.paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.global_text_hint_color));
        // Converts dp to pixels and truncates; for example, at density 2.0 the 18dp size becomes
        // 36px.
        int textSizePixelValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DEFAULT_TEXT_SIZE, context.getResources().getDisplayMetrics());
        paint.setTextSize(textSizePixelValue);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    public void draw(Canvas canvas) {
        // The y value is the text baseline, so the baseline sits 6dp below the top (12px at
        // density 2.0).
        int textYPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DEFAULT_TEXT_PADDING_Y, context.getResources().getDisplayMetrics());
        canvas.drawText(text, 0, textYPadding, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because only the glyph pixels are painted.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // The measured text width in pixels plus a fixed 10px margin.
        return (int) paint.measureText(text) + 10;
    }

}
