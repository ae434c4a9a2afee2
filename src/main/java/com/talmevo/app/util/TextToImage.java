/*
 * Renders text centered on a white bitmap of the given size, wrapping it with StaticLayout at the
 * bitmap width and centering the block vertically. Text taller than the bitmap is cut after the
 * last fully shown line and ends with "..."; any exception gives null instead of a bitmap.
 */
package com.talmevo.app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TextToImage {
    private static final String mEllipsis = "...";

    public static Bitmap drawTextToBitmap(String text, int width, int height, Typeface typeface, int textSize){

        Bitmap bitmap = null;

        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(textSize);
            if(typeface != null)
                textPaint.setTypeface(typeface);

            StaticLayout textLayout = new StaticLayout(text, textPaint, canvas.getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

            // Only text taller than the bitmap is cut: the line above the one at the bottom edge is
            // the last one fully shown; -1 means not even one line fits.
            int lastLine = textLayout.getLineForVertical(height) - 1;
            if(lastLine >= 0 && textLayout.getHeight() > height) {
                int start = textLayout.getLineStart(lastLine);
                int end = textLayout.getLineEnd(lastLine);
                float lineWidth = textLayout.getLineWidth(lastLine);
                float ellipseWidth = textPaint.measureText(mEllipsis);

                // shorten the last line until it fits together with the ellipsis
                while (width < lineWidth + ellipseWidth) {
                    lineWidth = textPaint.measureText(text.subSequence(start, --end + 1).toString());
                }

                // Everything after the cut is dropped and the layout is rebuilt, so its height
                // covers only the kept lines.
                text = text.subSequence(0, end) + mEllipsis;
                textLayout = new StaticLayout(text, textPaint, canvas.getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
            }

            int textHeight = textLayout.getHeight();
            float textX = 0;
            // Half the leftover height goes above the text, e.g. a 100 px bitmap and 60 px of text
            // give a 20 px offset; text still taller than the bitmap gets a negative offset.
            float textY = (height - textHeight) * .5f;
            canvas.translate(textX, textY);

            textLayout.draw(canvas);

        } catch (Exception e) {
            bitmap = null;
        }

        return bitmap;

    }
}
