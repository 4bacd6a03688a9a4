package com.elbelix.radio.utils;

import android.content.Context;
import android.graphics.Typeface;

public class FontUtils {

    public static Typeface getTypeface(Context context, String textFontFileName, int fontId) throws Exception {
        Typeface textTypeface = null;
        try {
            textTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + getFontDirectoryByIndex(fontId) + "/" + textFontFileName);
        } catch (Exception e) {
            throw e;
        }
        return textTypeface;
    }

    public static String getFontDirectoryByIndex(int fontId) {
        String result = "cpd";
        // Id 1 selects proxima, while 0 and any other id fall back to cpd.
        switch (fontId) {
            case 0: {
                result = "cpd";
                break;
            }
            case 1: {
                result = "proxima";
                break;
            }
        }
        return result;
    }

}
