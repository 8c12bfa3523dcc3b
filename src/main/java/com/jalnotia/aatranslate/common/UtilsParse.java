/*
 * Wraps non-empty text in size-5 HTML font markup, titles and meanings in different colors, each
 * ending with a line break; null or empty text gives "".
 */
package com.jalnotia.aatranslate.common;

import android.text.TextUtils;

public class UtilsParse {

    public static String parseTitle(String text){
        if (!TextUtils.isEmpty(text)) {
            text = "<font size=\"5\" color=\"#C2185B\"> " + text + "</font><br>";
        } else {
            text = "";
        }
        return text;
    }

    public static String parseMean(String text){
        if (!TextUtils.isEmpty(text)) {
            text = "<font size=\"5\" color=\"#757575\"> " + text + "</font><br>";
        } else {
            text = "";
        }
        return text;
    }

}
