/*
 * A link span that keeps URLSpan's click handling and link styling but turns the underline off
 * after the superclass has drawn it.
 */
package com.briverix.eagview;

import android.text.TextPaint;
import android.text.style.URLSpan;

@SuppressWarnings("unused")
public class URLSpanNoUnderline extends URLSpan {
    public URLSpanNoUnderline(String url) {
        super(url);
    }
    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
