/*
 * Holds a piece of text with its single-line flag and justification, and draws it onto a canvas at
 * a point. The point is clamped into the canvas, and the text is wrapped by a StaticLayout to the
 * width left to the right of x. The fields are public and mutable, and TextInputDialog and
 * TextChangeOperation pass instances around.
 */
package com.valbelia.dphoto;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

class TextData {

    public String text;
    public boolean singleLine;
    public TextJustification textJustification;

    public TextData(String text, boolean singleLine, TextJustification justify) {
        this.text = text;
        this.singleLine = singleLine;
        this.textJustification = justify;
    }

    /**
     * Defaults to a single line with left justification.
     */
    public TextData(String text) {
        this.text = text;
        this.singleLine = true;
        this.textJustification = TextJustification.LEFT;
    }

    public void draw(Canvas canvas, TextPaint paint, float x, float y) {
        canvas.save();

        Rect bounds = new Rect();
        // getTextBounds measures the whole string as one line relative to the baseline, so
        // bounds.top is usually negative.
        paint.getTextBounds(text, 0, text.length(), bounds);

        // x cannot be greater than canvas width
        if (x > canvas.getWidth()) {
            // Example: with a canvas 500 wide, x of 600 and text 80 wide, x becomes 420. Text
            // wider than the canvas gives a negative x, which the next check sets to 0.
            x = canvas.getWidth() - bounds.width();
        }

        // x cannot be negative
        if (x < 0) {
            x = 0;
        }

        // y cannot be greater than canvas height
        if (y > canvas.getHeight()) {
            y = canvas.getHeight() - bounds.height();
        }

        // y cannot be negative
        if (y < 0) {
            y = 0;
        }

        StaticLayout textLayout;
        Layout.Alignment align = Layout.Alignment.ALIGN_NORMAL;
        if (textJustification == TextJustification.CENTER) {
            align = Layout.Alignment.ALIGN_CENTER;
        } else if (textJustification == TextJustification.RIGHT) {
            align = Layout.Alignment.ALIGN_OPPOSITE;
        }

        // The layout width is the space right of x, so the text wraps at the canvas edge; for
        // example, x of 420 on a 500-wide canvas wraps at 80 px. The alignment applies within that
        // width.
        textLayout = new StaticLayout(text, paint, (int)(canvas.getWidth() - x), align, 1.0f, 0.0f, false);

        // Example: with a bounds height of 40 and a top of -30, y moves by 20 and then by -30,
        // ending 10 above the clamped value. These shifts come after clamping, so the origin can
        // end slightly outside the canvas.
        y += bounds.height() / 2;
        y += bounds.top;
        x += bounds.left;

        // The translate is bracketed by save and restore so it does not carry over to later
        // drawing on the same canvas.
        canvas.translate(x, y);
        textLayout.draw(canvas);
        canvas.restore();
    }
}
