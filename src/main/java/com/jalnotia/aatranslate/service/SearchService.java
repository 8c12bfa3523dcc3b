/*
 * Runs a floating translate bubble as a started service: the first start command puts a draggable
 * icon on screen through FloatingViewManager, and tapping it, or a start with the open-window
 * preference set, opens an overlay search window above a dimmed full-screen backdrop. Queries
 * typed there go to a TranslatePresenter, which answers through the TranslateView callbacks here;
 * each callback fills one result card and, for typed searches, merges into wordCurrent and saves
 * it to history. A word left in preferences by other code is searched as soon as the window opens.
 * The chosen languages live in preferences and are mirrored in the flag fields, and the star
 * button adds or removes wordCurrent as a favourite.
 */
package com.jalnotia.aatranslate.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnotia.aatranslate.R;
import com.jalnotia.aatranslate.activity.MainActivity;
import com.jalnotia.aatranslate.adapter.FlagAdapter;
import com.jalnotia.aatranslate.animation.Techniques;
import com.jalnotia.aatranslate.animation.YoYo;
import com.jalnotia.aatranslate.common.SharedPreferencesControl;
import com.jalnotia.aatranslate.common.Util;
import com.jalnotia.aatranslate.common.UtilNetwork;
import com.jalnotia.aatranslate.customize.floatingview.FloatingViewListener;
import com.jalnotia.aatranslate.customize.floatingview.FloatingViewManager;
import com.jalnotia.aatranslate.entities.LanguageModel;
import com.jalnotia.aatranslate.entities.TranslateModel;
import com.jalnotia.aatranslate.mvp.presenter.TranslatePresenter;
import com.jalnotia.aatranslate.mvp.view.TranslateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.List;

public class SearchService extends Service implements FloatingViewListener, TranslateView {
    boolean flag = true;
    SmoothProgressBar progressBar;
    /**
     * Set on each opening of the search window and read by paramUpdateHeights, so these must be
     * computed before the window's layout params are built.
     */
    private static int heightWindow;
    private static int widthWindow;
    private WindowManager windowManager;
    private NotificationManager manager;

    private TranslatePresenter translatePresenter;

    private View myView;
    private SearchView searchView;

    private InterstitialAd mInterstitialAd;

    private LinearLayout cardGoogle, cardYandex, cardGlosbe, cardOffline;
    private TextView tvError, meanGoogle, meanGlosbe, meanYandex, meanOffline;
    private ImageView imgExchange, imgWidgetStart, imgWidgetLogoInput, imgWidgetLogoOutput, iconView;
    private LinearLayout layoutWidgetSettings, layoutIconInput, layoutIconOutput, layoutExchange, layoutFavs;
    private TextView tvNameLogoInput, tvNameLogoOutput;

    private static final int NOTIFICATION_ID = 9083150;

    /**
     * Flag drawables and language names shown for the source and target languages; they are kept
     * equal to what the views display so the exchange button can swap them.
     */
    private int resourceInput, resourceOutput;
    private String nameFlagInput, nameFlagOutput;

    /**
     * The word being shown, filled by actionSearch and the result callbacks, and passed to history
     * and favourites.
     */
    private TranslateModel wordCurrent = new TranslateModel();

    private List<LanguageModel> languageModels;

    private boolean isFavorite = false;
    private boolean isCopySearch = false;
    /**
     * Static, so it is shared by every instance; it is reloaded from preferences on each start
     * command and nulled once it has been searched.
     */
    private static String wordFromExternalApp;

    private static String LICENSE_KEY;
    private static String PRODUCT_ID;

    private static final int FOREGROUND_NOTIFICATION_ID = 1;
    private FloatingViewManager mFloatingViewManager;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        initAdmodFullScreen();
        initDataLanguage();

        // A non-null manager means the bubble already exists: the saved word is reread and the
        // window is opened if requested, without adding a second bubble.
        if (mFloatingViewManager != null) {
            wordFromExternalApp = SharedPreferencesControl.getWordService(getApplicationContext());
            if (SharedPreferencesControl.isOpenSearchWindows(getApplicationContext())) {
                openSearchWindows();
                // The open flag is cleared after use, so a later start command without a new
                // request shows only the bubble.
                SharedPreferencesControl.setOpenSearchWindows(getApplicationContext(), false);
            }
            return Service.START_STICKY;
        }

        final DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);

        final LayoutInflater inflater = LayoutInflater.from(this);
        final ImageView iconView = (ImageView) inflater.inflate(R.layout.widget_bubbles_search, null, false);
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearchWindows();
            }
        });

        mFloatingViewManager = new FloatingViewManager(this, this);
        mFloatingViewManager.setFixedTrashIconImage(R.drawable.ic_trash_fixed);
        mFloatingViewManager.setActionTrashIconImage(R.drawable.ic_trash_action);

        final FloatingViewManager.Options options = new FloatingViewManager.Options();
        // Margin in pixels from density-independent units; at density 2.0 this gives 16 * 2.0 = 32
        // px.
        options.overMargin = (int) (16 * metrics.density);
        mFloatingViewManager.addViewToWindow(iconView, options);

        wordFromExternalApp = SharedPreferencesControl.getWordService(getApplicationContext());
        if (SharedPreferencesControl.isOpenSearchWindows(getApplicationContext())) {
            openSearchWindows();
            SharedPreferencesControl.setOpenSearchWindows(getApplicationContext(), false);
        }

        // On Android O and later a started service must call startForeground with a notification;
        // destroyViews makes the matching stopForeground call under the same version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(NOTIFICATION_ID, createNotification(this));
        }

        return START_REDELIVER_INTENT;
    }

    /**
     * Builds the ongoing, minimum-priority notification for the foreground service on the channel
     * named in resources; on Android O and later that channel must already be registered for the
     * notification to be shown.
     */
    private static Notification createNotification(Context context) {
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, context.getString(R.string.default_floatingview_channel_id));
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setSmallIcon(R.drawable.ic_search_windows);
        notificationBuilder.setContentTitle(context.getString(R.string.chathead_content_title));
        notificationBuilder.setContentText(context.getString(R.string.content_text));
        notificationBuilder.setOngoing(true);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MIN);
        notificationBuilder.setCategory(NotificationCompat.CATEGORY_SERVICE);

        return notificationBuilder.build();
    }


    /**
     * Leaves foreground state and removes the bubble; nulling the manager means a later
     * onStartCommand builds a new bubble.
     */
    private void destroyViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
        if (mFloatingViewManager != null) {
            mFloatingViewManager.removeAllViewToWindow();
            mFloatingViewManager = null;
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before the views are torn down, so late answers do not touch
        // removed views.
        if (translatePresenter != null) {
            translatePresenter.onDetach();
        }
        destroyViews();
        super.onDestroy();

    }

    @Override
    public void onFinishFloatingView() {
        stopSelf();
    }

    @Override
    public void onTouchFinished(boolean isFinishing, int x, int y) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void showKeyboard() {
        ((InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * Maps the saved size mode to a window width in pixels; for a 1080 px wide screen, mode 0
     * gives 1080 * 70 / 100 = 756, mode 1 gives 918, mode 2 gives MATCH_PARENT (-1) and any other
     * mode gives the full 1080.
     */
    private int getWidthSizeScreenQuickSearch(int widthMax) {
        int modeWidth = SharedPreferencesControl.getSizeScreenQuickSearch(getApplicationContext());
        switch (modeWidth) {
            case 0:
                return (widthMax * 70) / 100;
            case 1:
                return (widthMax * 85) / 100;
            case 2:
                return ViewGroup.LayoutParams.MATCH_PARENT;
            default:
                return widthMax;
        }
    }

    /**
     * For a 1920 px tall screen this gives 1920 * 65 / 100 = 1248 px; integer division drops any
     * fraction.
     */
    private int getHeightSizeScreenQuickSearch(int heightCurrent) {
        return (heightCurrent * 65) / 100;
    }

    /**
     * Favourites stay disabled until a result callback arrives; a copy search's results leave the
     * model empty, so the star also acts only on a model with an id.
     */
    private void setEmptyObject() {
        // A fresh model, so fields from the previous word cannot leak into the next search's
        // history entry.
        wordCurrent = new TranslateModel();
        meanGlosbe.setText("");
        meanGoogle.setText("");
        meanYandex.setText("");
        meanOffline.setText("");
        tvError.setVisibility(View.GONE);
        layoutFavs.setEnabled(false);
        cardGlosbe.setVisibility(View.GONE);
        cardGoogle.setVisibility(View.GONE);
        cardYandex.setVisibility(View.GONE);
        cardOffline.setVisibility(View.GONE);
    }

    //Khoi tao cac doi tuong
    private void initObjectViewWidgetSearch(View myView) {
        layoutWidgetSettings = myView.findViewById(R.id.layoutWidgetSetting);
        imgWidgetLogoInput = myView.findViewById(R.id.img_icon_widget_input);
        imgWidgetLogoOutput = myView.findViewById(R.id.img_icon_widget_output);
        imgWidgetStart = myView.findViewById(R.id.img_widget_start);
        imgExchange = myView.findViewById(R.id.image_widget_exchange);
        tvNameLogoInput = myView.findViewById(R.id.tv_widget_name_input);
        tvNameLogoOutput = myView.findViewById(R.id.tv_widget_name_output);
        meanGoogle = myView.findViewById(R.id.tv_result_google);
        meanYandex = myView.findViewById(R.id.tv_result_yandex);
        meanOffline = myView.findViewById(R.id.tv_result_offline);
        meanGlosbe = myView.findViewById(R.id.tv_result_glosbe);
        tvError = myView.findViewById(R.id.tv_show_error);
        cardGlosbe = myView.findViewById(R.id.card_view_result_glosbe);
        cardGoogle = myView.findViewById(R.id.card_view_result_google);
        cardYandex = myView.findViewById(R.id.card_view_result_yandex);
        cardOffline = myView.findViewById(R.id.card_view_result_offline);
        layoutIconInput = myView.findViewById(R.id.layout_icon_widget_input);
        layoutIconOutput = myView.findViewById(R.id.layout_icon_widget_output);
        layoutExchange = myView.findViewById(R.id.layout_widget_btn_exchange);
        layoutFavs = myView.findViewById(R.id.layout_widget_fav);
        progressBar = myView.findViewById(R.id.pb_dictionary_search);

        // Disabled until a result callback arrives, so the star cannot act before there is a
        // result.
        layoutFavs.setEnabled(false);
    }

    /**
     * isCopySearch stays true until the user submits a query in the search view, which resets it.
     * While it is true, result callbacks neither fill wordCurrent nor write history. The word is
     * searched once: a later opening from the bubble starts empty.
     */
    private void autoSearchWhenReceidData() {
        // Empty or null words do nothing, so a plain bubble tap opens an empty window.
        if (!TextUtils.isEmpty(wordFromExternalApp)) {
            actionSearch(wordFromExternalApp);
            // The flag is set after actionSearch returns, so actionSearch itself still sees the
            // flag's previous value.
            isCopySearch = true;
            wordFromExternalApp = null;
        }
    }

    /**
     * Builds and shows two windows: a full-screen transparent backdrop that takes no focus, and on
     * top of it the search panel sized by the saved width mode and 65% of the screen height. Each
     * call inflates and adds a new pair of views.
     */
    private void openSearchWindows() {

        DisplayMetrics metrics = new DisplayMetrics();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        heightWindow = getHeightSizeScreenQuickSearch(metrics.heightPixels);
        widthWindow = getWidthSizeScreenQuickSearch(metrics.widthPixels);

        // The saved word is cleared in preferences as soon as the window opens, so a later start
        // command will not search it again.
        SharedPreferencesControl.setWordService(getApplicationContext(), "");
        if (mFloatingViewManager != null) {
            // The bubble is hidden while the window is up; the outside-touch and settings handlers
            // show it again.
            mFloatingViewManager.setDisplayMode(FloatingViewManager.DISPLAY_MODE_HIDE);
        }

        final WindowManager.LayoutParams params;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        } else {
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        }

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        myView = inflater.inflate(R.layout.widget_content_search, null);
        View tempView = inflater.inflate(R.layout.widget_content_temp, null);

        // View lookup must come before bindData, which writes to these views and starts the
        // automatic search.
        initObjectViewWidgetSearch(myView);
        bindData(myView, tempView);
        // Backdrop is added first so the panel sits above it; the panel gets the dimming,
        // outside-touch params from paramUpdateHeights.
        if (windowManager != null && tempView != null && myView != null) {
            windowManager.addView(tempView, params);
            windowManager.addView(myView, paramUpdateHeights(heightWindow));
        }
    }


    private void initAdmodFullScreen() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

        // After the user closes an ad the next one is loaded at once, so one is usually ready for
        // the next call to showAdModFullScreen.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
    }


    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Does nothing while offline; if no ad is ready yet it only starts a load, so this call shows
     * nothing and a later call may.
     */
    public void showAdModFullScreen() {

        if (!UtilNetwork.isConnected(this)) {
            return;
        }

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            requestNewInterstitial();
        }
    }

    @Override
    public void showMeanWordByHistoryFinish(TranslateModel model) {
        // A null model skips all cards but still hides the progress bar.
        if (model != null) {
            if (!TextUtils.isEmpty(model.getResultGoogleTranslate())) {
                meanGoogle.setText(model.getResultGoogleTranslate());
                YoYo.with(Techniques.SlideInUp).duration(300).playOn(cardGoogle);
            } else {
                meanGoogle.setText("");
                YoYo.with(Techniques.SlideOutDown).duration(300).playOn(cardGoogle);
            }
            if (!TextUtils.isEmpty(model.getResultYandexTranslate())) {
                meanYandex.setText(model.getResultYandexTranslate());
                YoYo.with(Techniques.SlideInUp).duration(300).playOn(cardYandex);
            } else {
                meanYandex.setText("");
                YoYo.with(Techniques.SlideOutDown).duration(300).playOn(cardYandex);
            }
            if (!TextUtils.isEmpty(model.getResultGlosbeTranslate())) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Glosbe text is HTML; the two-argument fromHtml exists only from Android N,
                    // older versions use the deprecated one-argument form.
                    meanGlosbe.setText(Html.fromHtml(model.getResultGlosbeTranslate(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    meanGlosbe.setText(Html.fromHtml(model.getResultGlosbeTranslate()));
                }
                YoYo.with(Techniques.SlideInUp).duration(300).playOn(cardGlosbe);
            } else {
                meanGlosbe.setText("");
                YoYo.with(Techniques.SlideOutDown).duration(300).playOn(cardGlosbe);
            }
            if (!TextUtils.isEmpty(model.getResultOfflineTranslate())) {
                meanOffline.setText(model.getResultOfflineTranslate());
                YoYo.with(Techniques.SlideInUp).duration(300).playOn(cardOffline);
            } else {
                meanOffline.setText("");
                YoYo.with(Techniques.SlideOutDown).duration(300).playOn(cardOffline);
            }

            showExistsWordInFavorite(model.isFavorite());
            // The history model replaces wordCurrent, so later provider callbacks add to and save
            // this model rather than a new one.
            wordCurrent = model;
            layoutFavs.setEnabled(true);
        }
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showMeanWordByOffline(String mean) {
        // An empty result returns at once, leaving the card hidden, the progress bar as it was and
        // the star disabled.
        if (!TextUtils.isEmpty(mean)) {
            meanOffline.setText(mean);
            if (!isCopySearch) {
                wordCurrent.setResultOfflineTranslate(mean);
                if (translatePresenter != null) {
                    // History is written once per provider result that arrives, each time with the
                    // model holding every result so far.
                    translatePresenter.addWordHistory(wordCurrent);
                }
            }
            YoYo.with(Techniques.SlideInUp).duration(300).playOn(cardOffline);
            progressBar.setVisibility(View.GONE);
            layoutFavs.setEnabled(true);
        }
    }

    @Override
    public void showMeanWordByGoogleFinish(String mean) {
        if (!TextUtils.isEmpty(mean)) {
            meanGoogle.setText(mean);
            if (!isCopySearch) {
                wordCurrent.setResultGoogleTranslate(mean);
                if (translatePresenter != null) {
                    translatePresenter.addWordHistory(wordCurrent);
                }
            }
            YoYo.with(Techniques.SlideInUp).duration(300).playOn(cardGoogle);
            progressBar.setVisibility(View.GONE);
            layoutFavs.setEnabled(true);
        }
    }

    @Override
    public void showMeanWordByYandexFinish(String mean) {
        if (!TextUtils.isEmpty(mean)) {
            // Strips a JSON-array wrapper from the reply: ["hola"] becomes hola. Only the exact
            // sequences [" and "] are removed, wherever they occur.
            String yandexMean = mean.replace("[\"", "").replace("\"]", "");
            meanYandex.setText(yandexMean);
            if (!isCopySearch) {
                wordCurrent.setResultYandexTranslate(yandexMean);
                if (translatePresenter != null) {
                    translatePresenter.addWordHistory(wordCurrent);
                }
            }
            YoYo.with(Techniques.SlideInUp).duration(300).playOn(cardYandex);
            progressBar.setVisibility(View.GONE);
            layoutFavs.setEnabled(true);
        }
    }

    @Override
    public void showMeanWordByGlosbeFinish(String mean) {
        if (!TextUtils.isEmpty(mean)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                meanGlosbe.setText(Html.fromHtml(mean, Html.FROM_HTML_MODE_LEGACY));
            } else {
                meanGlosbe.setText(Html.fromHtml(mean));
            }
            if (!isCopySearch) {
                wordCurrent.setResultGlosbeTranslate(mean);
                if (translatePresenter != null) {
                    translatePresenter.addWordHistory(wordCurrent);
                }
            }
            YoYo.with(Techniques.SlideInUp).duration(300).playOn(cardGlosbe);
            progressBar.setVisibility(View.GONE);
            layoutFavs.setEnabled(true);
        }
    }

    @Override
    public void showMeanWordByNaverFinish(String mean, StringBuffer buffer) {
        layoutFavs.setEnabled(true);
    }

    @Override
    public void showMeanWordByDbFinish(TranslateModel modelTranslate) {
        layoutFavs.setEnabled(true);
    }

    @Override
    public void showError(String mess) {
        if (!UtilNetwork.isConnected(this)) {
            tvError.setText(getResources().getString(R.string.network_not_connect));
            tvError.setVisibility(View.VISIBLE);
        }
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showExistsWordInFavorite(boolean isExistsItem) {
        if (isExistsItem) {
            imgWidgetStart.setImageResource(R.drawable.ic_star_on);
            flag = false;
        } else {
            imgWidgetStart.setImageResource(R.drawable.ic_star_off);
            flag = true;
        }
        // Both the local flag and the model are updated so the star click handler toggles from the
        // state the database reported.
        isFavorite = isExistsItem;
        wordCurrent.setFavorite(isExistsItem);
    }

    @Override
    public void onDownLoadDataError() {

    }

    @Override
    public void onDownLoadDataComplete() {

    }

    /**
     * FLAG_NOT_TOUCH_MODAL lets touches outside the panel reach windows behind it, and
     * FLAG_WATCH_OUTSIDE_TOUCH delivers them to the panel as ACTION_OUTSIDE, which closes the
     * window. Width comes from widthWindow, so openSearchWindows must set it first.
     */
    private WindowManager.LayoutParams paramUpdateHeights(int height) {
        final WindowManager.LayoutParams params;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            params = new WindowManager.LayoutParams(widthWindow, height, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
        } else {
            params = new WindowManager.LayoutParams(widthWindow, height, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
        }
        // With LEFT | TOP gravity and no x or y offset the panel is pinned to the top-left corner.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.flags = params.flags | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Dims everything behind the panel to 70% darkness.
        params.dimAmount = 0.7f;
        return params;
    }

    /**
     * Each language_codes entry must be "name,code" and line up by index with flag_list; an entry
     * without a comma throws when vals[1] is read. When several entries match the saved code the
     * last one wins, and when none match the matching fields keep their earlier values.
     */
    private void initDataLanguage() {
        languageModels = new ArrayList<>();
        String [] dataLanguage = getResources().getStringArray(R.array.language_codes);
        TypedArray ta = getResources().obtainTypedArray(R.array.flag_list);
        for (int i = 0; i< dataLanguage.length; i++) {
            String [] vals = dataLanguage[i].split(",");
            languageModels.add(new LanguageModel(ta.getResourceId(i,0), vals[0], vals[1]));
            if(vals[1].equalsIgnoreCase(Util.getLanguageCodeFrom(this))) {
                resourceInput = ta.getResourceId(i,0);
                nameFlagInput = vals[0];
            }
            if(vals[1].equalsIgnoreCase(Util.getLanguageCodeTo(this))) {
                resourceOutput = ta.getResourceId(i,0);
                nameFlagOutput = vals[0];
            }
        }
        // TypedArray must be recycled after use, as its docs require.
        ta.recycle();
    }

    /**
     * Updates both the views and the fields together, so the fields always describe what is on
     * screen.
     */
    private void setFlag(int rIn, int rOut) {
        imgWidgetLogoInput.setImageResource(rIn);
        imgWidgetLogoOutput.setImageResource(rOut);
        resourceInput = rIn;
        resourceOutput = rOut;
    }

    private void setNameFlag(String tIn, String tOut) {
        tvNameLogoInput.setText(tIn);
        tvNameLogoOutput.setText(tOut);
        nameFlagInput = tIn;
        nameFlagOutput = tOut;
    }

    private void bindData(View myView, View myTemp) {

        // The flag fields come from initDataLanguage, which onStartCommand runs before any window
        // is opened.
        setFlag(resourceInput, resourceOutput);

        setNameFlag(nameFlagInput, nameFlagOutput);

        // The presenter of an earlier opening is detached, so its late answers reach no window.
        if (translatePresenter != null) {
            translatePresenter.onDetach();
        }
        // Presenter is built before autoSearchWhenReceidData at the end, since actionSearch sends
        // the query only when a presenter exists.
        translatePresenter = new TranslatePresenter(this, this);

        searchView = myView.findViewById(R.id.searchViewService);
        searchView.setIconifiedByDefault(false);
        searchView.setFocusable(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                hideKeyboard(myView);
                // A typed search ends copy-search mode, so its results fill wordCurrent and are
                // saved to history.
                isCopySearch = false;
                actionSearch(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the box empties the cards and resets wordCurrent, which also disables
                // the star.
                if (TextUtils.isEmpty(newText)) {
                    setEmptyObject();
                }
                return true;
            }
        });

        searchView.setOnFocusChangeListener((v, hasFocus) -> {
            // The keyboard is hidden only when the search view loses focus; every other focus
            // change shows it.
            if (v.getId() == R.id.searchViewService && !hasFocus) {
                hideKeyboard(v);
            } else {
                showKeyboard();
            }
        });

        myView.setOnTouchListener((v1, event) -> {
            // A touch outside the panel closes both windows and brings the bubble back; returning
            // true consumes every touch on the panel root.
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                if (windowManager != null && myTemp != null && myView != null) {
                    windowManager.removeView(myView);
                    windowManager.removeView(myTemp);
                }
                if (mFloatingViewManager != null) {
                    mFloatingViewManager.setDisplayMode(FloatingViewManager.DISPLAY_MODE_SHOW);
                }
            }
            return true;
        });

        layoutWidgetSettings.setOnClickListener(view -> {
            // NEW_TASK is required to start an activity from a service context.
            Intent intent = new Intent(getBaseContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            showAdModFullScreen();
            // Both windows are removed and the bubble shown again, as on an outside touch.
            if (windowManager != null && myTemp != null) {
                windowManager.removeView(myView);
                windowManager.removeView(myTemp);
            }
            if (mFloatingViewManager != null) {
                mFloatingViewManager.setDisplayMode(FloatingViewManager.DISPLAY_MODE_SHOW);
            }
        });

        layoutIconInput.setOnClickListener(view -> {
            // Mode 1 picks the source language and mode 2 the target; showPopup uses the mode to
            // decide which side to update.
            showPopup(getBaseContext(), 1);
        });

        layoutIconOutput.setOnClickListener(view -> {
            showPopup(getBaseContext(), 2);
        });

        layoutExchange.setOnClickListener(view -> {
            YoYo.with(Techniques.Rotate).duration(300).playOn(imgExchange);

            // Swaps the displayed flags and names, then swaps the two saved codes: the current
            // from code is saved under KEY_WORD_TO and the current to code under KEY_WORD_FROM.
            // The search on screen is not rerun.
            setFlag(resourceOutput, resourceInput);
            setNameFlag(nameFlagOutput, nameFlagInput);

            String wordFrom = Util.getLanguageCodeFrom(this);
            String wordTo = Util.getLanguageCodeTo(this);

            Util.saveToPrefs(getApplicationContext(), "KEY_WORD_FROM", wordTo);
            Util.saveToPrefs(getApplicationContext(), "KEY_WORD_TO", wordFrom);

        });

        layoutFavs.setOnClickListener(view -> {
            // Without an id there is nothing to store, so the star ignores clicks until a search
            // has set one.
            if (TextUtils.isEmpty(wordCurrent.getId())) return;
            // Toggles from isFavorite; the icon changes at once without waiting for the presenter.
            if (isFavorite) {
                imgWidgetStart.setImageResource(R.drawable.ic_star_off);
                if (translatePresenter != null && wordCurrent != null
                        && !TextUtils.isEmpty(wordCurrent.getId())) {
                    translatePresenter.removeWordFavorite(wordCurrent.getId());
                }
                isFavorite = false;
            } else {
                imgWidgetStart.setImageResource(R.drawable.ic_star_on);
                if (translatePresenter != null) {
                    translatePresenter.addWordFavorite(wordCurrent);
                }
                isFavorite = true;
            }
            wordCurrent.setFavorite(isFavorite);
        });

        // Runs last so every view, listener and the presenter exist before the search starts.
        autoSearchWhenReceidData();

    }


    /**
     * Shows a full-screen, dimmed overlay with the language list on top of the search window;
     * choosing a language or pressing back removes only this overlay.
     */
    private void showPopup(Context context, final int mode) {

        final WindowManager.LayoutParams params;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
        } else {
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
        }

        params.gravity = Gravity.TOP;
        params.flags = params.flags | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.7f;


        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.popup_flag_layout, null);

        RecyclerView rv = layout.findViewById(R.id.rv_flag);
        rv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The list is built here when it was never built, so the popup has data even outside the
        // onStartCommand path.
        if(languageModels == null) {
            initDataLanguage();
        }
        FlagAdapter adapter = new FlagAdapter(context, languageModels) {

            @Override
            protected void onClickItem(LanguageModel languageModel) {
                // Only the chosen side changes; the other side is passed through from the current
                // fields, and the matching preference key is saved with the language id.
                if(mode == 1) {
                    setFlag(languageModel.getLogoFlag(), resourceOutput);
                    setNameFlag(languageModel.getLanguageName(), nameFlagOutput);
                    Util.saveToPrefs(getApplicationContext(), "KEY_WORD_FROM", languageModel.getLanguageId());
                } else if(mode == 2) {
                    setFlag(resourceInput, languageModel.getLogoFlag());
                    setNameFlag(nameFlagInput, languageModel.getLanguageName());
                    Util.saveToPrefs(getApplicationContext(), "KEY_WORD_TO", languageModel.getLanguageId());
                }
                if (windowManager != null) {
                    windowManager.removeView(layout);
                }

            }
        };

        View backView = layout.findViewById(R.id.btn_back);
        backView.setOnClickListener(v -> {
            if (windowManager != null) {
                windowManager.removeView(layout);
            }
        });
        rv.setAdapter(adapter);

        if (windowManager != null) {
            windowManager.addView(layout, params);
        }

    }

    /**
     * Clears the previous results, derives the language pair from preferences and a primary key
     * from the word and that pair, then asks the presenter for translations and for the word's
     * favourite state.
     */
    private void actionSearch(String word) {

        setEmptyObject();

        String languageCodeFrom = Util.getLanguageCodeFrom(this);
        String languageCodeTo = Util.getLanguageCodeTo(this);
        String languageType = Util.getLanguageType(languageCodeFrom, languageCodeTo);
        String idPrimary = Util.getPrimaryKey(word, languageType);

        // In copy-search mode the model keeps no text or id, so the star ignores clicks and
        // nothing is saved to history.
        if (!isCopySearch) {
            wordCurrent.setTextTranslate(word);
            wordCurrent.setId(idPrimary);
            wordCurrent.setLanguageType(languageType);
        }
        //Cap nhat du lieu moi
        if (translatePresenter != null) {
            translatePresenter.actionSearch(this, word, languageCodeFrom, languageCodeTo);
            // Checked by the same key that favourites use, so the star reflects whether this word
            // and language pair is already stored.
            translatePresenter.checkExistsItemFromDb(idPrimary);
            // The bar is shown only when a request was sent; the first non-empty result, showError
            // or a history answer hides it again.
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
