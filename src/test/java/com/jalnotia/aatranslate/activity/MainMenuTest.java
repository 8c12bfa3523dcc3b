/*
 * Clicks each options-menu item of a fresh MainActivity through ShadowActivity.clickMenuItem. Each
 * getNextStartedActivity call removes one started intent, so the clicks and reads must stay paired
 * in this order. Share and feedback start wrapper intents whose real send intent is carried in
 * EXTRA_INTENT. The dictionary item is clicked twice. The first time no dictionary package is
 * installed, so an install dialog appears whose OK opens the store. The second time the component
 * is registered with ShadowPackageManager, and the typed word is passed to it.
 */
package com.jalnotia.aatranslate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.jalnotia.aatranslate.AppTest;
import com.jalnotia.aatranslate.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/** The main screen's menu: share the app, send feedback, the fan page and the English dictionary. */
public class MainMenuTest extends AppTest {

    @Test
    public void menuSharesSendsFeedbackOpensTheFanPageAndHandsTheWordToTheDictionary() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity menu = shadowOf(main);

        // clickMenuItem returns true when the activity handled the item.
        assertTrue(menu.clickMenuItem(R.id.action_share));
        // The started intent is a wrapper, and the actual ACTION_SEND intent is unpacked from its
        // EXTRA_INTENT.
        Intent send = menu.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.jalnotia.aatranslate"));

        assertTrue(menu.clickMenuItem(R.id.action_feedback));
        Intent mail = menu.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The subject pairs the app name with "Android" and the version name.
        assertEquals("AA Translate - Android 1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body starts with device details that the activity gathers.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Device Name: "));

        assertTrue(menu.clickMenuItem(R.id.action_fanpage));
        assertTrue(menu.getNextStartedActivity().getDataString().startsWith("fb://page/"));

        // Without the dictionary app, installing it is offered; with it, the typed word is handed on.
        main.editInputSearch.setText("hello");
        // The word is set on the field just before the click, and the asserts show the dictionary
        // action reads it at that moment.
        assertTrue(menu.clickMenuItem(R.id.action_dictionary));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.install_english_dictionary_app),
                ((TextView) offer.findViewById(R.id.tv_message)).getText().toString());
        // The OK click starts the store intent directly, so no looper idle is needed before
        // reading it.
        offer.findViewById(R.id.tv_ok).performClick();
        assertEquals("market://details?id=com.jalnotia.dictionary", menu.getNextStartedActivity().getDataString());

        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // Registering this component makes the dictionary package resolvable, which switches the
        // same menu item from offering an install to launching.
        pm.addActivityIfNotPresent(new ComponentName("com.jalnotia.dictionary", "com.jalnotia.dictionary.Main"));
        assertTrue(menu.clickMenuItem(R.id.action_dictionary));
        Intent handed = menu.getNextStartedActivity();
        assertEquals("com.jalnotia.dictionary.USER_ACTION", handed.getAction());
        // The word travels under the extra key "JALNOTIA_WORD".
        assertEquals("hello", handed.getStringExtra("JALNOTIA_WORD"));
    }
}
