/*
 * Static helpers with no instance state for the translator screens. The language helpers map
 * between display names and codes using a string-array resource whose entries read "name,code".
 * The chosen source and target codes are kept in the default SharedPreferences. A language pair is
 * packed as "from_to", and a word row key is built as "word|from_to". The other helpers build
 * intents for sharing, store pages, feedback mail and companion apps, schedule the repeating
 * reminder alarm and pick a storage folder.
 */
package com.jalnotia.aatranslate.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.jalnotia.aatranslate.R;
import com.jalnotia.aatranslate.awabeapp.JalnotiaAppActivity;
import com.jalnotia.aatranslate.awabeapp.ReferenceControl;
import com.jalnotia.aatranslate.libs.SystemBarTintManager;
import com.jalnotia.aatranslate.receiver.AlarmReceiver;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Locale;

public class Util {

	/**
	 * From Lollipop onward this returns at once and changes nothing. On KitKat it first makes the
	 * status bar translucent so the tint drawn by SystemBarTintManager shows through. Below KitKat
	 * it only creates the tint manager.
	 */
	public static void changeSystemStatusBarColorId(int colorId, Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			return;
		}
		else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
		{
			Window window = activity.getWindow();
			WindowManager.LayoutParams winParams = window.getAttributes();
			winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			window.setAttributes(winParams);
		}
		// create our manager instance after the content view is set
		SystemBarTintManager tintManager = new SystemBarTintManager(activity);
		// enable status bar tint
		tintManager.setStatusBarTintEnabled(true);

		//set the color
		tintManager.setStatusBarTintResource(colorId);

	}

	/**
	 * Reads the source language code stored under KEY_WORD_FROM, or "en" if nothing has been saved
	 * yet.
	 */
	public static String getLanguageCodeFrom(Context ctx){
		return getFromPrefs(ctx,"KEY_WORD_FROM","en");
	}

	/**
	 * Reads the target code stored under KEY_WORD_TO; when unset, the default is the device
	 * language from getLanguageCodeDevice.
	 */
	public static String getLanguageCodeTo(Context ctx){
		return getFromPrefsLanguageTo(ctx,"KEY_WORD_TO");
	}

	
	/**
	 * Scans the resource entries in order and returns the code of the first entry whose trimmed
	 * name equals language exactly (case-sensitive). An entry with no comma gets an empty code. If
	 * no name matches, the result is "en".
	 */
	public static String toLanguageCode(Context con, String language){
		String[] languageList = con.getResources().getStringArray(R.array.language_codes);

		String[] language_name = new String[languageList.length];
		String[] language_code = new String[languageList.length];

		for (int i = 0;  i < languageList.length ; ++i)
		{
			String[] lang = languageList[i].split(",") ;
			language_name[i] = lang[0].trim();

			if(lang.length <= 1){
				language_code[i] = "";
			}else{
				language_code[i] = lang[1].trim();
			}
			if(language.equals(language_name[i]) ){

				return language_code[i];
			}
		}
		// Reached only when no entry name matched.
		return "en";
	}

	/**
	 * Reverse of toLanguageCode: returns the name of the first entry whose code equals langCode.
	 * An empty langCode matches the first entry that has no comma. With no match it returns the
	 * english string resource.
	 */
	public static String toLanguage(Context con, String langCode){
		String[] languageList = con.getResources().getStringArray(R.array.language_codes);

		String[] language_name = new String[languageList.length];
		String[] language_code = new String[languageList.length];

		for (int i = 0;  i < languageList.length ; ++i)
		{
			String[] lang = languageList[i].split(",") ;
			language_name[i] = lang[0].trim();
			if(lang.length <= 1){
				language_code[i] = "";
			}else{
				language_code[i] = lang[1].trim() ;
			}
			if(langCode.equals(language_code[i]) ){
				return language_name[i];
			}
		}
		return con.getString(R.string.english);
	}

	/**
	 * Returns only the trimmed names, in resource order, so a position in this list matches the
	 * entry that toLanguageCode and toLanguage scan.
	 */
	public static String[] getLanguageList(Context con){
		String[] languageList = con.getResources().getStringArray(R.array.language_codes);

		String[] language_name = new String[languageList.length];

		for (int i = 0;  i < languageList.length ; ++i)
		{
			String[] lang = languageList[i].split("," );
			language_name[i] = lang[0].trim();
		}
		return language_name;
	}


	public static void showKeyboardFrom(final Context ctx, final View autoCompleteTextView){
		InputMethodManager inputManager = (InputMethodManager) ctx
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Focus is requested first so the forced soft keyboard is attached to this view.
		autoCompleteTextView.requestFocus();
		inputManager.showSoftInput(autoCompleteTextView, InputMethodManager.SHOW_FORCED);
	}

	
	/**
	 * commit writes to disk synchronously on the calling thread before returning.
	 */
	public static void saveToPrefs(Context ctx, String key, String value) {
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Same write as saveToPrefs; the name only marks that it is used for the target-language key.
	 */
	public static void saveToPrefsLanguageTo(Context ctx, String key, String value) {
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	
	/**
	 * A value stored under key with a non-string type makes getString throw ClassCastException;
	 * the catch turns that into defValue.
	 */
	public static String getFromPrefs(Context ctx, String key, String defValue) {
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		try {
			return prefs.getString(key, defValue);
		} catch (Exception e) {
			e.printStackTrace();
			return defValue;
		}
	}

	/**
	 * Unlike getFromPrefs, the default is computed from the device locale. On failure the fallback
	 * is the english string resource, not a code.
	 */
	public static String getFromPrefsLanguageTo(Context ctx, String key) {
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		try {
			return prefs.getString(key, getLanguageCodeDevice());
		} catch (Exception e) {
			e.printStackTrace();
			return ctx.getString(R.string.english);
		}
	}

	/**
	 * Returns false when there is no connectivity service or no active network. Otherwise it
	 * returns true only when the network reports connected, connected-or-connecting and available
	 * all at once.
	 */
	public static boolean isConnectionAvailable(Context context) {
		boolean isNetConnected = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivityManager != null) {
			NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();

			if (netInfo != null) {
				if (netInfo.isConnected() && netInfo.isConnectedOrConnecting()
						&& netInfo.isAvailable()) {
					isNetConnected = true;
				}
			}
		}
		return isNetConnected;
	}


	/**
	 * dr is a fraction of the screen width in pixels, truncated toward zero: 0.8 on a
	 * 1080-pixel-wide screen gives 864.
	 */
	public static int getSreenWidth(Context context, double dr) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return (int) (dr * dm.widthPixels);
	}

	/**
	 * Here url is used as the package id in the store link appended after the text. The overload
	 * below uses this app's own package instead.
	 */
	public static void share(Activity act, String subject, String text,
			String url) {
		Uri uri = Uri.parse("http://play.google.com/store/apps/details?id="
				+ url);
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		sendIntent.putExtra(Intent.EXTRA_TEXT, "\n" + text + "\n\n"
				+ uri.toString() + "\n");
		act.startActivity(Intent.createChooser(sendIntent,
				act.getString(R.string.choose_how_share)));
	}
	
	
	public static void share(Activity act, String subject, String text) {
		Uri uri = Uri.parse("http://play.google.com/store/apps/details?id="
				+ act.getPackageName());
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		sendIntent.putExtra(Intent.EXTRA_TEXT, "\n" + text + "\n\n"
				+ uri.toString() + "\n");
		act.startActivity(Intent.createChooser(sendIntent,
				act.getString(R.string.choose_how_share)));
	}

	/**
	 * Any lookup failure, including an unknown package, counts as not installed.
	 */
	public static boolean isAppInstall(Context context, String pak) {
		try {
			context.getPackageManager().getPackageInfo(pak, 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Failures, including a package with no launch intent, are swallowed, so nothing happens.
	 */
	public static void openApp(Context context, String pakageName) {
		try {
			Intent sendIntent = context.getPackageManager()
					.getLaunchIntentForPackage(pakageName);
			context.startActivity(sendIntent);
		} catch (Exception e) {

		}
	}
	
	/**
	 * context must be an Activity because it is cast to read the display metrics. If this app's
	 * own package info cannot be read, no mail is started.
	 */
	public static void sendFeedback(Context context, String appName) {
		final PackageInfo packageInfo;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return;
		}
		// Intent Instance
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
		// put all data into the intent
		emailIntent.setData(Uri.parse("mailto:feedback@mail.example"));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, appName + " - Android " + packageInfo.versionName);

		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);

		int screenHeight = metrics.heightPixels;
		int screenWidth = metrics.widthPixels;

		// Width and height in pixels are divided by the dots per inch to get inches; the diagonal
		// is the root of their squares. At 400 dpi on both axes, 1080x1920 gives 2.7 and 4.8,
		// sqrt(7.29 + 23.04) ≈ 5.507, formatted as "5.51".
		double x = Math.pow(screenWidth / metrics.xdpi, 2);
		double y = Math.pow(screenHeight / metrics.ydpi, 2);

		double circleSize = Math.sqrt(x + y);

		DecimalFormat df = new DecimalFormat("###.##");
		emailIntent.putExtra(Intent.EXTRA_TEXT, "Device Name: " + getDeviceName() + "\nScreen: " + screenWidth + "x"
				+ screenHeight + " (" + df.format(circleSize) + ")" + "\nOS version: "
				+ Build.VERSION.RELEASE + "\nLanguageModel code: " + getLanguageCodeDevice()
				+ "\n----------\n");

		// With no mail app the chooser cannot be started, and the ActivityNotFoundException is
		// ignored.
		try {
			Intent finalIntent = Intent.createChooser(emailIntent,
					context.getString(R.string.send_feedback));
			context.startActivity(finalIntent);
		} catch (ActivityNotFoundException e) {

		}
	}
	
	/**
	 * Starts from the locale language and adds the country only for TW and CN, so Chinese yields
	 * "zh-TW" or "zh-CN" and every other locale yields the bare language.
	 */
	public static String getLanguageCodeDevice(){
		String r = "en";
		try {
			r = Locale.getDefault().getLanguage();
			String country = Locale.getDefault().getCountry();
			if(country.equals("TW") || country.equals("CN")){
				r += "-" + country;
			}
		} catch (Exception e) {
		}
		// Java's Locale reports Indonesian with the legacy code "in"; it is mapped to "id".
		if(r.equals("in")){
			r = "id";
		}
		return r;
	}
	
	/**
	 * Avoids repeating the maker: manufacturer "foo" with model "foo X1" gives "Foo X1", while
	 * model "Bar 2" gives "Foo Bar 2".
	 */
	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
		}
	}

	/**
	 * Null or empty input gives an empty string. Only the first character is changed; the rest
	 * keeps its case.
	 */
	private static String capitalize(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}
	
	/**
	 * Tries the market: scheme first; if no activity can open it, opens the web store page.
	 * NEW_TASK allows a non-Activity context. A failure of both is ignored.
	 */
	public static void gotoAppMarket(Context ctx, String package_name) {
		try {
			Uri uri = Uri.parse("market://details?id=" + package_name);
			ctx.startActivity(new Intent(Intent.ACTION_VIEW, uri).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (Exception e) {

			try {
				Uri uri_ = Uri.parse("http://play.google.com/store/apps/details?id=" + package_name);
				ctx.startActivity(new Intent(Intent.ACTION_VIEW, uri_).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			} catch (Exception e2) {
			}
		}
	}
	
	/**
	 * Looks up a drawable by its resource name in this package; getIdentifier returns 0 when no
	 * such drawable exists.
	 */
	public static int getImageId(Context ctx, String name) {
		return ctx.getResources().getIdentifier(name, "drawable",
				ctx.getPackageName());
	}

	/**
	 * An interrupt ends the sleep early and is only printed; Thread.sleep clears the thread's
	 * interrupted flag when it throws.
	 */
	public static void sleep(int time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * ctx is not used; the check relies only on the device locale language being "vi".
	 */
	public static boolean isVietnamese(Context ctx){
		if(getLanguageCodeDevice().equals("vi")){
			return true;
		}
		return false;
	}
	
	/**
	 * Tries the app URI first and falls back to the web page if starting it throws; the same
	 * transition animation is used either way.
	 */
	public static void gotoJalnotiaFanpageFB(Activity act) {
		try {
			act.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("fb://page/000000000000000")));
			act.overridePendingTransition(R.animator.open_next,
					R.animator.close_main);
		} catch (Exception e) {
			act.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://www.facebook.com/examplepage")));
			act.overridePendingTransition(R.animator.open_next,
					R.animator.close_main);
		}
	}

	/**
	 * The PendingIntent uses request code 0 and the same intent, so cancel removes any earlier
	 * alarm first and repeated calls never stack.
	 */
	public static void setAlarmLearnWordFav(Context context) {

		Intent alarmIntent = new Intent(context, AlarmReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				alarmIntent, PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);

		int halfHours = ReferenceControl.getIntervalHaftHourReminder(context);
		long triggerTime = System.currentTimeMillis();
		// The stored interval is a count of half hours, converted to milliseconds as a long. For
		// example, 4 gives 4 × 1,800,000 = 7,200,000 ms, so the first alarm comes two hours from
		// now and then every two hours.
		long delta = halfHours * AlarmManager.INTERVAL_HALF_HOUR;
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime
				+ delta, delta, pendingIntent);
	}

	/**
	 * When the dictionary app is missing, a dialog offers to install it. The OK button needs a
	 * connection: without one it shows a toast and leaves the dialog open. When the app is
	 * present, the word is sent with the dictionary's action.
	 */
	public static void transEnglishWithDict(final Activity act, String word_sentence) {
		if(!isAppInstall(act, "com.jalnotia.dictionary")){
			AlertDialog.Builder dialog = new AlertDialog.Builder(act);
			LayoutInflater inflater = act.getLayoutInflater();
			View view = inflater.inflate(R.layout.alert_dialog_general, null);
			dialog.setView(view);
			TextView tv_message = view.findViewById(R.id.tv_message);
			TextView tv_cancel = view.findViewById(R.id.tv_cancel);
			TextView tv_ok = view.findViewById(R.id.tv_ok);
			tv_message.setText(R.string.install_english_dictionary_app);
			final AlertDialog alertDialog = dialog.create();
			try {
				alertDialog.show();
				alertDialog.setCanceledOnTouchOutside(true);
			} catch (Exception e) {
			}
			tv_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Util.isConnectionAvailable(act)) {
						UtilMyToast.showMyMessage(act, act.getString(R.string.no_internet_connect_download_app));
					} else {
						gotoAppMarket(act, "com.jalnotia.dictionary");
						alertDialog.dismiss();
					}
				}
			});

			tv_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
				}
			});
		}else{
			Intent intent = new Intent("com.jalnotia.dictionary.USER_ACTION");
			// A null or empty word_sentence sends the action with no word extra.
			if (word_sentence != null && !word_sentence.equals("")) {
				intent.putExtra("JALNOTIA_WORD",
						word_sentence);
			}
			try {
				// From Android O the action is started as an activity, before that it is sent as a
				// broadcast; any failure is ignored.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					act.startActivity(intent);
				} else {
					act.sendBroadcast(intent);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Packs a pair as "from_to": "en" and "zh-TW" give "en_zh-TW". This works because the codes
	 * from getLanguageCodeDevice use "-", not "_".
	 */
	public static String getLanguageType(String languageFrom, String languageTo){
		return languageFrom + "_" + languageTo;
	}

	/**
	 * Null or empty input gives "en"; otherwise it returns the part before the first underscore,
	 * so "en_vi" gives "en".
	 */
	public static String getLanguageTypeFrom(String languageType){
		if(! TextUtils.isEmpty(languageType)){
			String[] languageTypes = languageType.split("_");
			return languageTypes[0];
		}else{
			return "en";
		}
	}

	/**
	 * Returns the part after the first underscore, so "en_vi" gives "vi"; null or empty input
	 * gives "en".
	 */
	public static String getLanguageTypeTo(String languageType){
		if(! TextUtils.isEmpty(languageType)){
			String[] languageTypes = languageType.split("_");
			return languageTypes[1];
		}else{
			return "en";
		}
	}

	public static String getPrimaryKey(String word, String languageType){
		// Row key such as "hello|en_vi".
		return word + "|" + languageType;
	}

	/**
	 * NEW_TASK lets this be called from a non-Activity context such as a receiver or service.
	 */
	public static void startOtherJalnotiaAppActivity(Context context){
		Intent mainIntent = new Intent(context, JalnotiaAppActivity.class);
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(mainIntent);
	}

	/**
	 * Drops the final character, so "abc" gives "ab"; null or empty text is returned unchanged.
	 */
	public static String removeLast(String text)
	{
		if(text!=null && text.length() > 0){
			text = text.substring(0, text.length()-1);
		}
		return text;
	}

	/**
	 * Matches by fully qualified class name against the services the system reports. Since Android
	 * O that list holds only the caller's own services.
	 */
	public static boolean IsMyServiceRunning(Context context, Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager)
		context.getSystemService(Context.ACTIVITY_SERVICE);
		for(ActivityManager.RunningServiceInfo service :
		manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true; } }
		return false;
	}

	/**
	 * Asks for a ".jalnotia.translate" folder on storage with more than 5 × 1024 × 1024 =
	 * 5,242,880 bytes free, allowing the internal files directory as a last resort. The result
	 * always ends with a separator: either "<folder>/data/" or the database folder.
	 */
	public static String getPath(Context context){
		File dirDynamic = UtilStorage.getStorageDirByMinFreeSpace(context,".jalnotia.translate", 5 * 1024 * 1024L, true);
		String path = "";
		if (dirDynamic==null) {
			path = getDatabaseFolder(context);
		} else {
			path = dirDynamic.getAbsolutePath() + File.separator + "data" + File.separator;
		}
		return path;
	}

	/**
	 * Builds the path only and does not create the folder; it sits under the external storage root
	 * and ends with "/".
	 */
	public static String getDatabaseFolder(Context ctx){
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + ctx.getPackageName() +"/databases/";
	}
}
