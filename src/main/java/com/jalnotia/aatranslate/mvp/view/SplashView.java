/*
 * Single callback by which the splash view is told to open an activity.
 */
package com.jalnotia.aatranslate.mvp.view;

public interface SplashView
{
    void openActivity();
}
