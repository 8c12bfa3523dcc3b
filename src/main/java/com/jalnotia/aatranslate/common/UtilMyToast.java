/*
 * Shows the given message briefly to the user as a short Android Toast.
 */
package com.jalnotia.aatranslate.common;

import android.content.Context;
import android.widget.Toast;

public class UtilMyToast {

    public static void showMyMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
