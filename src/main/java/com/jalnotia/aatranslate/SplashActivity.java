/*
 * Splash screen that starts ads and stores a default target language on first use. It then needs
 * storage permission before asking SplashPresenter for the database name. The openActivity
 * callback leads into openMainActivity, which records today's date and, after a short delay, opens
 * the tutorial on first launch or the main screen otherwise. If permission is refused, the result
 * handler closes the splash without navigating.
 */
package com.jalnotia.aatranslate;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnotia.aatranslate.activity.MainActivity;
import com.jalnotia.aatranslate.activity.TutorialActivity;
import com.jalnotia.aatranslate.common.PermissionUtils;
import com.jalnotia.aatranslate.common.SharedPreferencesControl;
import com.jalnotia.aatranslate.common.Util;
import com.jalnotia.aatranslate.mvp.presenter.SplashPresenter;
import com.jalnotia.aatranslate.mvp.view.SplashView;
import com.google.android.gms.ads.MobileAds;

import java.util.Date;

public class SplashActivity extends AppCompatActivity implements SplashView {

    /**
     * Created in onCreate before any use; the null checks only guard the two getDbName calls.
     */
    SplashPresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        Util.changeSystemStatusBarColorId(R.color.grey_500, this);

        MobileAds.initialize(
                this, getString(R.string.admob_app_id));

        // This activity is passed for both arguments, so the presenter can reach back through the
        // SplashView method openActivity.
        mPresenter = new SplashPresenter(this, this);

        // Only an empty saved value triggers this. The device code is turned into a language name
        // and back into a code, so the stored value is in the form Util's own conversions produce.
        if (Util.getFromPrefsLanguageTo(this, "KEY_WORD_TO").equals("")) {
            Util.saveToPrefsLanguageTo(this, "KEY_WORD_TO", Util.toLanguageCode(this, Util.toLanguage(
                    this,
                    Util.getLanguageCodeDevice())));
        }

        // Only the write permission is tested, but both read and write are requested. Request code
        // 1110 is the value matched in onRequestPermissionsResult.
        if
        (!PermissionUtils.isPermissionGranted(this, Manifest
                .permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionUtils.requestPermission(this,
                    1110,
                    Manifest
                            .permission
                            .READ_EXTERNAL_STORAGE,
                    Manifest
                            .permission
                            .WRITE_EXTERNAL_STORAGE);
        } else {
            if (mPresenter != null) {
                mPresenter.getDbName();
            }
        }
    }

    private void openMainActivity() {
        // The date is formatted with the device's short date format. KEY_TODAY is rewritten only
        // when it differs, so it ends up holding the date of the latest splash run.
        Date date = new Date();
        String dateString = DateFormat.getDateFormat(getApplicationContext())
                .format(date);

        if (!Util.getFromPrefs(this, "KEY_TODAY", "")
                .equals(dateString)) {
            Util.saveToPrefs(this, "KEY_TODAY", dateString);
        }

        // The Handler runs on the creating thread's looper, and navigation waits 800 ms so the
        // splash stays visible; a splash left or recreated meanwhile opens nothing.
        new Handler().postDelayed(() -> {
            if (isFinishing() || isDestroyed()) return;
            // Both branches finish the splash, so Back from the next screen does not return here.
            if (SharedPreferencesControl.isFirstTimeLaunch(this)) {
                startActivity(new Intent(this, TutorialActivity.class));
                overridePendingTransition(R.animator.zoom_enter, R.animator.zoom_exit);
                finish();
            } else {
                startActivity(new Intent(this, MainActivity.class));
                overridePendingTransition(R.animator.zoom_enter, R.animator.zoom_exit);
                finish();
            }
        }, 800);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are ignored.
        if (requestCode == 1110) {
            // Rechecks the granted state instead of reading grantResults. A denial, or a null
            // presenter, falls through to finish, and the app leaves without opening any screen.
            if (PermissionUtils.isPermissionGranted(this, Manifest
                    .permission.WRITE_EXTERNAL_STORAGE)) {
                if (mPresenter != null) {
                    mPresenter.getDbName();
                    return;
                }
            }
            finish();
        }
    }

    @Override
    public void openActivity() {
        openMainActivity();
    }
}
