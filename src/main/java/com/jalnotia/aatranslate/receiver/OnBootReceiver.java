/*
 * On any broadcast it receives, passes its context to Util.setAlarmLearnWordFav and ignores the
 * intent's action and extras.
 */
package com.jalnotia.aatranslate.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalnotia.aatranslate.common.Util;

public class OnBootReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent) {
        Util.setAlarmLearnWordFav(context);
    }
}
