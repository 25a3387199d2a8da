/*
 * Subclasses supply only onClick. updateDrawState runs whenever the span's text is drawn and
 * replaces the default link look with the two colours from the constructor, with no underline.
 */
package com.hy.five.interfaces;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A link span with its own background and text colour and no underline; the user of it supplies
 * onClick.
 */
public abstract class CustomClickableSpan extends ClickableSpan {
    private final int bgColor;
    private final int textColor;

    public CustomClickableSpan(int bgColor, int textColor) {
        this.bgColor = bgColor;
        this.textColor = textColor;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.bgColor = bgColor;
        ds.setColor(textColor);
        ds.setUnderlineText(false);
    }
}
