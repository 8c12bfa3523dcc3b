package com.jalnotia.aatranslate;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.jalnotia.aatranslate.common.KeyTranslate;

/**
 * Application entry point; runs KeyTranslate setup once per process, before any activity.
 */
public class AppController extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();


        KeyTranslate.init();
        MultiDex.install(this);
    }

}
