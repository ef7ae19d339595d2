/*
 * Turns a given TextView into a one-line scrolling ticker for the announcement text saved in
 * default shared preferences under "announcement_details". The constructor loads that text (empty
 * if none is saved), applies marquee settings and measures the view. When the text is narrower
 * than the screen, it also attaches an endlessly repeating slide animation. setText can replace
 * the text later, but it does not recompute the animation.
 */
package com.briverix.eagview.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

public class AnnouncementDetails {
    Context c;
    TextView chat_text_chat;
    SharedPreferences mPref;
    public AnnouncementDetails(Context mActivity,TextView text) {
        c=mActivity;
        chat_text_chat=text;
        mPref = PreferenceManager.getDefaultSharedPreferences(c);
        String announcement=mPref.getString("announcement_details","");
        setText(announcement);

        chat_text_chat.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        chat_text_chat.setFocusable(true);
        chat_text_chat.setFocusableInTouchMode(true);
        chat_text_chat.setSingleLine(true);
        chat_text_chat.setHorizontallyScrolling(true);
        // A marquee ellipsize scrolls only while the view is selected.
        chat_text_chat.setSelected(true);
        chat_text_chat.setMovementMethod(new ScrollingMovementMethod());
        // A spec of 0 means UNSPECIFIED, so the measured width is the text's natural width rather
        // than its on-screen width.
        chat_text_chat.measure(0, 0);

        float width=chat_text_chat.getMeasuredWidth();
        float height=chat_text_chat.getMeasuredHeight();
        // The cast requires an Activity; passing any other Context throws ClassCastException.
        float deviceWidth = ((Activity) mActivity).getWindowManager().getDefaultDisplay().getWidth();

        float listLeftMargin=0;
        float listRightMargin=0;
        // pixel is the text width minus the screen width. For example, 300 px of text on a 1080 px
        // screen gives -780.
        float pixel= width-((deviceWidth - listLeftMargin)-listRightMargin);

        // Scroll the text across the screen when it is narrower than the display
        if(pixel<0){

            // With deviceWidth 1080 and pixel -780, the text slides from x=1080 to x=-300. It
            // starts just off the right edge and ends exactly when its 300 px width has left the
            // left edge.
            Animation ta = new TranslateAnimation(
                    deviceWidth,
                    0 - deviceWidth - pixel,
                    0,
                    0);
            // Each pass takes 10 seconds and restarts from the right without end.
            ta.setDuration(10000);
            ta.setRepeatMode(Animation.RESTART);
            ta.setRepeatCount(Animation.INFINITE);

            chat_text_chat.setAnimation(ta);
        }
    }

    public void setText(String text){
        chat_text_chat.setText(text);
    }
}
