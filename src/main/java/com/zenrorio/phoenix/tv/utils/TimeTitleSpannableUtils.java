/*
 * Builds a Spannable that reads "time title", with the time part colored from a color resource.
 * The first method uses the focused color and the second the default white color.
 */
package com.zenrorio.phoenix.tv.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.zenrorio.phoenix.App;
import com.zenrorio.tricoloronline.R;

public class TimeTitleSpannableUtils {
    public static Spannable addYellowSpannableTimeToTitle(String title, String time) {
        // Any % in the title is doubled so that String.format prints it literally. The time is
        // passed as an argument and needs no escaping. Example: time "12:00" and title "100% hits"
        // give "12:00 100% hits".
        String mess = String.format("%s " + title.replace("%", "%%"), time);
        Spannable res = new SpannableString(mess);
        // The span covers indexes 0 to time.length() because %s is the first thing in the text.
        // For "12:00" that is characters 0 to 5.
        res.setSpan(new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.focused)), 0, time.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return res;
    }

    public static Spannable addDefaultWhiteSpannableTimeToTitle(String title, String time) {
        String mess = String.format("%s " + title.replace("%", "%%"), time);
        Spannable res = new SpannableString(mess);
        res.setSpan(new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.default_white_color)), 0, time.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return res;
    }
}
