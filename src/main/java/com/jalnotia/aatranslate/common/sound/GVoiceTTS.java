/*
 * Plays a spoken version of a word or phrase. It prefers a per-locale MP3 kept under a dictionary
 * folder, downloads a missing one on demand, and otherwise falls back to the platform TextToSpeech
 * engine. The instance speakText records the request, then a worker thread either finds an already
 * prepared MediaPlayer in voiceBeanArrayList or runs the static speakText, which locates or
 * downloads the file and prepares a player asynchronously. Results come back as Messages handled
 * by VoiceHandler or ExistedVoiceHandler on the Looper thread that built the object, and file
 * failures flagged "tts" are re-routed to playTTS. Audio focus is requested before each start and
 * abandoned on completion, stop or focus loss; clear() releases the players and the engine.
 */
package com.jalnotia.aatranslate.common.sound;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.MenuItemCompat;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.jalnotia.aatranslate.R;
import com.jalnotia.aatranslate.common.UtilNetwork;
import com.jalnotia.aatranslate.common.UtilStorage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class GVoiceTTS{

    /**
     * Created lazily by initTTS, which playTTS also calls while tts_prepare is false, and shut
     * down by clear().
     */
    private TextToSpeech mTts ;

    /**
     * The player most recently started from a file. It is also held by an entry of
     * voiceBeanArrayList, which is why clear() skips it in its release loop and releases it
     * separately.
     */
    private MediaPlayer current_player;
    private Context context;
    /**
     * current_word, current_locale and rate describe the latest request. Handlers and the engine's
     * onInit read them later, so a file reply is matched against current_word, and an engine that
     * finishes initializing speaks whatever was requested last.
     */
    private String current_word;
    private Locale current_locale;

    /**
     * Filled by VoiceHandler with the failed file result's data and what code, just before it
     * falls back to playTTS.
     */
    private Bundle online_result;
    private int online_result_code;

    /**
     * playImage and loadingImage serve a single request. Each result handler makes the play view
     * visible, hides the loading view, then nulls both fields, so a later result leaves those
     * views alone.
     */
    View playImage;
    View loadingImage;
    /**
     * Menu item whose action view is cleared after a file result in VoiceHandler and after a
     * cached replay in ExistedVoiceHandler.
     */
    MenuItem item;
    public final static float ALPHA_FULL = 1.0f;

    boolean isCheck = true;
    AudioManager audioManager;
    AudioManager.OnAudioFocusChangeListener afChangeListener;
    private String TAG = "GVoiceTTS";

    /**
     * Becomes true only after a successful engine onInit. While it is true, playTTS speaks
     * directly; otherwise playTTS creates the engine and onInit does the speaking.
     */
    private boolean tts_prepare ;
    private float rate = 1.0f;

    /**
     * Values for Message.what sent to voice_handler and tts_handler: RESULT_OK is zero and each
     * failure code is negative.
     */
    public final static int RESULT_OK = 0;
    public final static int RESULT_UNKNOWN_ERROR = -1;
    public final static int RESULT_NETWORK_ERROR = -2;
    public final static int RESULT_LOCALE_ERROR = -3;
    public final static int RESULT_WORD_ERROR = -4;
    public final static int RESULT_WORD_LIMIT_ERROR = -5;

    public final static String error_internet = "Internet connection is required";
    public final static String error_unknown = "Unable to read due to unknown error";
    public final static String error_wordLimit = "Out of Word Limit for TTS";

    /**
     * Upper bound on the trimmed text length for the file path; the static speakText decides what
     * happens to longer texts.
     */
    public final static int max_len = 500;

    /**
     * Cache of prepared players keyed by text, locale and rate, all compared exactly; rate uses
     * float ==, so 1.0f and 1.0001f are different keys. Within this class, entries are appended
     * only by VoiceHandler and removed only by clear().
     */
    ArrayList<VoiceBean> voiceBeanArrayList = new ArrayList<>();
    boolean isCurrentPlay = false;

    private final static class UrlAudio {
        final static String DICTIONARY_US = "http://203.0.113.10/data/app/dictionary/en/us/";
        final static String DICTIONARY_UK = "http://203.0.113.10/data/app/dictionary/en/uk/";
    }
    /**
     * Folder name under the chosen storage directory, plus the per-locale subfolders that
     * getFolderLocale picks between.
     */
    private final static class SdCardFolder {
        static final String DICTIONARY = ".awabedictionary";
        private static final String AUDIO_DICTIONARY_UK = "en/uk";
        private static final String AUDIO_DICTIONARY_US = "en/us";
    }
    /**
     * Appended to the normalized word to form the cached file's name.
     */
    private static String fileType = ".mp3";

    /**
     * The handler fields are built during construction with Handler's no-argument constructor,
     * which binds to the calling thread's Looper. The object must therefore be created on a thread
     * that has one, and all result handling runs on that thread.
     */
    public GVoiceTTS(Context context){
        this.context = context;
        tts_prepare = false;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        afChangeListener = new AudioFocusListener();
    }

    /**
     * The previous pair is reset to its idle state only when both new views differ from the old
     * ones; replacing just one view leaves the old pair untouched.
     */
    public void setPlayLoadingImage(View play, View loading){
        if(playImage != null && loadingImage != null && playImage != play && loadingImage != loading) {
            playImage.setVisibility(View.VISIBLE);
            loadingImage.setVisibility(View.GONE);
        }
        playImage = play;
        loadingImage = loading;
    }

    public void setPlayLoadingItemView(MenuItem menuItem){
        item = menuItem;
    }

    /**
     * stopPlaying must run before the fields are updated, because it compares cached entries
     * against the previous word, locale and rate. The cache lookup then runs on a new thread, so
     * file checks and player creation stay off the caller's thread.
     */
    public void speakText(String word,Locale locale, float rate){
        stopPlaying();
        current_word = word;
        current_locale = locale;
        this.rate = rate;
        new Thread(new createMPRunnable()).start();

    }

    // Reuses an already prepared player for the same text, locale and rate, otherwise loads the audio
    private class createMPRunnable implements Runnable{

        @Override
        public void run() {
            // Linear scan: the first entry whose text, locale and rate all match wins, and only
            // its index is passed to the handler thread.
            for(int i = 0; i<voiceBeanArrayList.size();i++){
                if(current_word.equals(voiceBeanArrayList.get(i).getText()) && current_locale.equals(voiceBeanArrayList.get(i).getLang()) && rate == voiceBeanArrayList.get(i).getRate()){
                    Message message = new Message();
                    Bundle bundle = new Bundle();

                    bundle.putInt("position", i);
                    message.setData(bundle);
                    existed_voice_handler.sendMessage(message);

                    return;
                }
            }

            // On a cache miss, the static overload reports back through voice_handler, which
            // caches the player on success.
            GVoiceTTS.speakText(context, current_word, current_locale, rate, voice_handler);
        }
    }

    /**
     * Engine construction completes asynchronously; TtsInitListener.onInit finishes the setup and
     * speaks current_word.
     */
    public void initTTS(){
        if(context!= null) {
            mTts = new TextToSpeech(context, new TtsInitListener());
        }
    }

    public void playTTS(){
        playTTS(current_word,current_locale,rate);
    }
    @SuppressWarnings("deprecation")
    public void playTTS(String word,Locale locale, float rate){
        stopPlaying();
        current_word = word;
        current_locale = locale;
        this.rate = rate;

        if(tts_prepare ){
            mTts.setSpeechRate(rate);
            // A missing-data or unsupported result from setLanguage opens the settings dialog
            // instead of speaking.
            int result = mTts.setLanguage(locale);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                if(tts_handler != null) {
                    showConfirm(context);
                }
            } else {

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    mTts.setOnUtteranceProgressListener(new UtteranceListener());
                }

                // Transient focus is requested before speaking. If it is refused, nothing is
                // spoken, but RESULT_OK is still sent below so the views reset.
                int requestResult =  audioManager.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                if(requestResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED){
                    HashMap<String, String> myHashRender = new HashMap<>();
                    // The utterance id is what makes the engine report progress to the listener,
                    // whose onDone abandons focus. QUEUE_ADD appends to the queue; stopPlaying has
                    // already stopped any speech in progress.
                    myHashRender.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");

                    if(current_word != null && current_word.length()>0)
                        mTts.speak(current_word, TextToSpeech.QUEUE_ADD, myHashRender);

                }
                // A what of RESULT_OK with an empty bundle only makes TtsHandler restore the play
                // and loading views.
                if(tts_handler != null) {
                    Bundle result_bundle = new Bundle();
                    Message msg = new Message();
                    msg.what = RESULT_OK;
                    msg.setData(result_bundle);
                    tts_handler.sendMessage(msg);
                }
            }
        }else {
            // initTTS catches nothing itself, so a failure while constructing the engine surfaces
            // here as RESULT_UNKNOWN_ERROR with error_unknown. TtsHandler shows that as a dialog
            // and then resets the views.
            try {
                if(context != null)
                    initTTS();
            }catch (Exception e){
                if(tts_handler != null) {
                    Bundle result_bundle = new Bundle();
                    Message msg = new Message();
                    msg.what = RESULT_UNKNOWN_ERROR;
                    result_bundle.putString("error",error_unknown);
                    msg.setData(result_bundle);
                    tts_handler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * onDone abandons focus so other audio regains full volume once the utterance ends; start and
     * error callbacks do nothing.
     */
    class UtteranceListener extends UtteranceProgressListener {

        @Override
        public void onStart(String utteranceId) {

        }

        @Override
        public void onDone(String utteranceId) {
            audioManager.abandonAudioFocus(afChangeListener);
        }

        @Override
        public void onError(String utteranceId) {

        }
    }

    public boolean isPlaying(){
        // True while either a file player or the engine is producing sound.
        return (current_player != null && current_player.isPlaying()) || (mTts != null && mTts.isSpeaking());
    }

    public void stopPlaying(){
        // Only cached entries that are marked as playing and match the current request are rewound
        // and paused, so a replayed word starts from the beginning next time; current_player is
        // only paused.
        for(int i=0;i<voiceBeanArrayList.size();i++){
            if(voiceBeanArrayList.get(i).isCurrentPlay() && current_word.equals(voiceBeanArrayList.get(i).getText()) && current_locale.equals(voiceBeanArrayList.get(i).getLang()) && rate == voiceBeanArrayList.get(i).getRate()){
                voiceBeanArrayList.get(i).getMediaPlayer().seekTo(0);
                voiceBeanArrayList.get(i).getMediaPlayer().pause();
                voiceBeanArrayList.get(i).setCurrentPlay(false);
            }
        }
        // Focus is abandoned unconditionally, and any exception from doing so is printed and
        // ignored.
        try {
            audioManager.abandonAudioFocus(afChangeListener);
        }catch (Exception e){
            e.printStackTrace();
        }

        if(current_player != null && current_player.isPlaying()){
            current_player.pause();
        }
        if(mTts != null && mTts.isSpeaking()){
            mTts.stop();
        }
    }

    /**
     * Absolute path of the last file handed over with a result. clear() deletes that file on a
     * background thread, so the word has to be downloaded again next time.
     */
    private String path;
    /**
     * Stops playback, releases the cached players and empties the cache, deletes the last played
     * file in the background, then releases current_player and shuts down the engine.
     */
    public void clear(){
        stopPlaying();
        // current_player is one of the cached players; it is stopped and released below.
        for(VoiceBean voiceBean : voiceBeanArrayList){
            if(voiceBean.getMediaPlayer() != current_player)
                voiceBean.getMediaPlayer().release();
        }
        voiceBeanArrayList.clear();
        new PathDeleterThread().start();
        if(current_player != null){
            current_player.stop();
            current_player.release();
        }
        current_player = null;
        if(mTts != null) {
            mTts.shutdown();
        }
    }

    /**
     * A null path throws inside the try and the exception is swallowed, so nothing is deleted
     * before any file result has arrived. An empty path is skipped explicitly.
     */
    class PathDeleterThread extends Thread{
        @Override
        public void run() {
            super.run();
            try {
                if (path.length() > 0) {
                    File file = new File(path);
                    if (file.exists())
                        //noinspection ResultOfMethodCallIgnored
                        file.delete();
                }
            }catch (Exception e){

            }
        }
    }
    /**
     * voice_handler receives file results from the static speakText and its listeners;
     * existed_voice_handler receives cache hits from createMPRunnable.
     */
    Handler voice_handler = new VoiceHandler();
    Handler existed_voice_handler = new ExistedVoiceHandler();

    class VoiceHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try{
                // A reply for a word asked before the current one is dropped, its player released,
                // so it neither plays nor is cached under the current word.
                if(!current_word.equals(msg.getData().getString("raw"))) {
                    if(msg.obj != null)
                        ((MediaPlayer) msg.obj).release();
                    return;
                }
                // On success the player is cached before it starts, so a later identical request
                // replays it through ExistedVoiceHandler instead of reading the file again.
                if(msg.what == RESULT_OK) {
                    voiceBeanArrayList.add(new VoiceBean((MediaPlayer)msg.obj,current_word,current_locale,rate));
                    current_player = (MediaPlayer) msg.obj;
                    current_player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    current_player.setOnCompletionListener(new NewCompletionListener());

                    int requestResult =  audioManager.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC,
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    // If focus is refused, the player stays cached but is not started.
                    if(requestResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
                        current_player.start();

                    path = msg.getData().getString("filepath");

                    if(playImage != null && loadingImage != null) {
                        playImage.setVisibility(View.VISIBLE);
                        loadingImage.setVisibility(View.GONE);
                        playImage = null;
                        loadingImage = null;
                    }
                }else {
                    // Failures with "tts" true and an error text fall back to the engine with the
                    // same word, locale and rate. For example, a 600-character text with a 4000
                    // limit, or a failed download, is spoken by TextToSpeech. Failures with "tts"
                    // false only show their error text as a toast.
                    if(msg.getData().getBoolean("tts")) {
                        if(msg.getData().getString("error") != null) {
                            online_result = msg.getData();
                            online_result_code = msg.what;

                            playTTS(current_word,current_locale,rate);
                        }
                    }else{
                        if(msg.getData().getString("error") != null)
                            Toast.makeText(context,msg.getData().getString("error"),Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs after success and failure alike. Any exception in this handler is
                // swallowed, which leaves the views as they were.
                MenuItemCompat.setActionView(item, null);

            }catch (Exception e){

            }
        }

        /**
         * The player's entry was appended last in handleMessage, so the last entry in the list is
         * treated as this player's entry when playback ends; focus is released as well.
         */
        class NewCompletionListener implements MediaPlayer.OnCompletionListener {

            @Override
            public void onCompletion(MediaPlayer mp) {
                voiceBeanArrayList.get(voiceBeanArrayList.size()-1).setCurrentPlay(false);
                audioManager.abandonAudioFocus(afChangeListener);
            }
        }
    }
    class ExistedVoiceHandler extends Handler{

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try{
                // The index refers to the list as createMPRunnable scanned it. If clear() has
                // emptied the list in the meantime, get throws and the catch below swallows the
                // exception.
                int position = msg.getData().getInt("position");
                current_player = voiceBeanArrayList.get(position).getMediaPlayer();
                current_player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                current_player.setOnCompletionListener(new ExistingCompletionListener(position));
                int requestResult =  audioManager.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                if(requestResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    // The entry is marked as playing only once focus is granted, so stopPlaying
                    // rewinds it only if it actually started.
                    voiceBeanArrayList.get(position).setCurrentPlay(true);
                    current_player.start();
                }

                // The replay message holds only "position", so getString returns null here, and a
                // later clear() deletes no file.
                path = msg.getData().getString("filepath");
                if(playImage != null && loadingImage != null) {
                    playImage.setVisibility(View.VISIBLE);
                    loadingImage.setVisibility(View.GONE);
                    playImage = null;
                    loadingImage = null;
                }
            }catch (Exception e){

            }
            // Kept in its own try so the action view is still cleared when the replay above threw.
            try {
                MenuItemCompat.setActionView(item, null);
            }catch (Exception e){

            }
        }

        /**
         * Holds the index rather than the player, so it clears the playing flag of that exact
         * entry when playback ends.
         */
        class ExistingCompletionListener implements MediaPlayer.OnCompletionListener {

            final int position;

            ExistingCompletionListener(int position){
                this.position = position;
            }
            @Override
            public void onCompletion(MediaPlayer mp) {
                voiceBeanArrayList.get(position).setCurrentPlay(false);
                audioManager.abandonAudioFocus(afChangeListener);
            }
        }
    }
    /**
     * Runs on the worker thread started by createMPRunnable. It maps the request to a file under
     * the locale folder, plays a file that is present, downloads a missing one when connected, and
     * otherwise reports a network or limit error. Every report carries "raw" set to the original
     * untrimmed word, so the receiver can discard replies for an earlier word.
     */
    public static void speakText(Context context,final String word,Locale locale, float rate, final Handler soundHandler){

        // Trimmed text that is empty or longer than max_len (500) is rejected before any file
        // lookup. Lengths above 500 but within the engine limit get "tts" true with an error text,
        // so the handler falls back to the speech engine.
        if(word.trim().length() == 0 || word.trim().length() > max_len) {
            Bundle result_bundle = new Bundle();
            Message msg = new Message();
            // Empty text gets RESULT_WORD_ERROR with "tts" false, so the handler only shows the
            // message as a toast and never falls back to the engine.
            if(word.trim().length() == 0) {
                result_bundle.putString("error","Too many words, please shorten the original message");
                msg.what = RESULT_WORD_ERROR;
                result_bundle.putBoolean("tts",false);
            }else if (word.trim().length() > getOfflineTTSWordLimit()) {
                result_bundle.putString("error", error_wordLimit);
                msg.what = RESULT_WORD_LIMIT_ERROR;
                result_bundle.putBoolean("tts", false);
            } else {
                result_bundle.putString("error", error_wordLimit);
                msg.what = RESULT_WORD_LIMIT_ERROR;
                result_bundle.putBoolean("tts",true);
            }
            result_bundle.putString("raw",word);
            msg.setData(result_bundle);
            soundHandler.sendMessage(msg);

            return;
        }

        // A null result means no usable storage directory; the code then skips straight to the
        // final error report at the end.
        File dictionaryPath = getFile(context);
        final String sourcePath;
        final String fileName;

        if (dictionaryPath != null) {
            sourcePath = dictionaryPath.getAbsolutePath() + File.separator + getFolderLocale(locale);
            // Normalization example: "Good Morning " becomes "good_morning.mp3". Only single space
            // characters are replaced, so two spaces give two underscores, and other characters
            // stay as typed.
            fileName = word.toLowerCase().trim().replace(" ", "_") + fileType;

            File temp = new File(sourcePath, fileName);
            // Rejects words whose file name would resolve outside sourcePath, such as ones
            // containing "../". Such words neither read nor download a file and fall through to
            // the final error report.
            final boolean inFolder = isInsideFolder(sourcePath, temp);
            if (!inFolder || !temp.exists()) {
                // Downloads only when the target stays inside the folder and a network is up.
                // Otherwise control leaves this block without returning and reaches the final
                // report, which for texts within the engine limit is a network error with "tts"
                // true.
                if(inFolder && UtilNetwork.isConnected(context)) {
                    AndroidNetworking
                            .download(getUrl(locale) + fileName, sourcePath, fileName)
                            .setTag("downAudio")
                            .setPriority(Priority.MEDIUM)
                            .build()
                            .setDownloadProgressListener(new DownloadProgressListener() {
                                @Override
                                public void onProgress(long bytesDownloaded, long totalBytes) {

                                }
                            })
                            .startDownload(new DownloadListener() {
                                @Override
                                public void onDownloadComplete() {
                                    try {
                                        // processSound re-checks that the file exists and prepares
                                        // it. It catches and reports its own exceptions, so this
                                        // empty catch only satisfies the declared IOException.
                                        processSound(word, rate, soundHandler, sourcePath, fileName);
                                    } catch (IOException e) {

                                    }
                                }

                                @Override
                                public void onError(ANError anError) {
                                    // For texts within the engine limit, a failed download reports
                                    // RESULT_NETWORK_ERROR with "tts" true, so VoiceHandler speaks
                                    // the word with the engine instead.
                                    Bundle result_bundle = new Bundle();
                                    Message msg = new Message();
                                    if(word.trim().length() == 0) {
                                        result_bundle.putString("error","Too many words, please shorten the original message");
                                        msg.what = RESULT_WORD_ERROR;
                                        result_bundle.putBoolean("tts",false);
                                    }else if (word.trim().length() > getOfflineTTSWordLimit()) {
                                        result_bundle.putString("error", error_wordLimit);
                                        msg.what = RESULT_WORD_LIMIT_ERROR;
                                        result_bundle.putBoolean("tts", false);
                                    } else {
                                        result_bundle.putString("error", error_internet);
                                        msg.what = RESULT_NETWORK_ERROR;
                                        result_bundle.putBoolean("tts",true);
                                    }
                                    result_bundle.putString("raw",word);
                                    msg.setData(result_bundle);
                                    soundHandler.sendMessage(msg);
                                }
                            });
                    return;
                }
            }else {
                try {
                    // The file is already on disk, so no network is needed.
                    processSound(word, rate, soundHandler, sourcePath, fileName);
                } catch (IOException e) {
                    Bundle result_bundle = new Bundle();
                    Message msg = new Message();
                    if (word.trim().length() > getOfflineTTSWordLimit()) {
                        result_bundle.putString("error", error_wordLimit);
                        msg.what = RESULT_WORD_LIMIT_ERROR;
                        result_bundle.putBoolean("tts", false);
                    } else {
                        result_bundle.putString("error", error_internet);
                        msg.what = RESULT_NETWORK_ERROR;
                        result_bundle.putBoolean("tts", true);
                    }
                    result_bundle.putString("raw", word);
                    msg.setData(result_bundle);
                    soundHandler.sendMessage(msg);
                }
                return;

            }
        }

        // Reached when there is no storage directory, when the name escapes the folder, or when a
        // missing file cannot be downloaded because there is no connection.
        Bundle result_bundle = new Bundle();
        Message msg = new Message();
        if (word.trim().length() > getOfflineTTSWordLimit()) {
            result_bundle.putString("error", error_wordLimit);
            msg.what = RESULT_WORD_LIMIT_ERROR;
            result_bundle.putBoolean("tts", false);
        } else {
            result_bundle.putString("error", error_internet);
            msg.what = RESULT_NETWORK_ERROR;
            result_bundle.putBoolean("tts", true);
        }
        result_bundle.putString("raw", word);
        msg.setData(result_bundle);
        soundHandler.sendMessage(msg);

    }

    /**
     * Prepares a MediaPlayer asynchronously. The outcome arrives later through PreparedListener,
     * with the player in msg.obj, or through ErrorListener. Failures before preparation starts are
     * reported here.
     */
    private static void processSound(final String word, float rate, final Handler soundHandler, final String sourcePath, final String fileName) throws IOException {
        try{
            File temp = new File(sourcePath, fileName);
            String audioPath;
            // The file can still be missing here, because this runs both for files found earlier
            // and after a download completes.
            if(!temp.exists()) {
                Bundle result_bundle = new Bundle();
                Message msg = new Message();
                if (word.trim().length() > getOfflineTTSWordLimit()) {
                    result_bundle.putString("error", error_wordLimit);
                    msg.what = RESULT_WORD_LIMIT_ERROR;
                    result_bundle.putBoolean("tts", false);
                } else {
                    result_bundle.putString("error", error_internet);
                    msg.what = RESULT_NETWORK_ERROR;
                    result_bundle.putBoolean("tts", true);
                }
                result_bundle.putString("raw", word);
                msg.setData(result_bundle);
                soundHandler.sendMessage(msg);
                return;
            }
            else{
                audioPath = temp.getAbsolutePath();
            }
            MediaPlayer mediaPlayer = null;
            try{
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(audioPath);
                mediaPlayer.setOnErrorListener(new ErrorListener(word, soundHandler));
                mediaPlayer.setOnPreparedListener(new PreparedListener(audioPath, word, soundHandler));
                mediaPlayer.prepareAsync();
            }catch (Exception e){
                // The half-configured player is released so it is not leaked when setup throws.
                if(mediaPlayer != null)
                    mediaPlayer.release();
                Bundle result_bundle = new Bundle();
                Message msg = new Message();
                if (word.trim().length() > getOfflineTTSWordLimit()) {
                    result_bundle.putString("error", error_wordLimit);
                    msg.what = RESULT_WORD_LIMIT_ERROR;
                    result_bundle.putBoolean("tts", false);
                } else {
                    result_bundle.putString("error", error_internet);
                    msg.what = RESULT_NETWORK_ERROR;
                    result_bundle.putBoolean("tts", true);
                }
                result_bundle.putString("raw", word);
                msg.setData(result_bundle);
                soundHandler.sendMessage(msg);
            }
        }catch(Exception e){
            Bundle result_bundle = new Bundle();
            Message msg = new Message();
            if (word.trim().length() > getOfflineTTSWordLimit()) {
                result_bundle.putString("error", error_wordLimit);
                msg.what = RESULT_WORD_LIMIT_ERROR;
                result_bundle.putBoolean("tts", false);
            } else {
                result_bundle.putString("error", error_internet);
                msg.what = RESULT_NETWORK_ERROR;
                result_bundle.putBoolean("tts", true);
            }
            result_bundle.putString("raw", word);
            msg.setData(result_bundle);
            soundHandler.sendMessage(msg);
        }
    }

    /**
     * Decides the "tts" flag everywhere: texts longer than this cannot go to the engine, so their
     * errors carry false. From API 18 onward the engine's reported maximum is used; below that, a
     * fixed 4000.
     */
    public static int getOfflineTTSWordLimit(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return TextToSpeech.getMaxSpeechInputLength();
        }else {
            return 4000;
        }
    }

    /**
     * Hands the prepared player to the handler, which takes ownership of it: it caches and starts
     * the player, or releases it when the reply is stale.
     */
    static class PreparedListener implements MediaPlayer.OnPreparedListener {
        private final String outputPath;
        private final String text;
        private final Handler handler;

        PreparedListener(String outputPath, String text, Handler handler){
            this.outputPath = outputPath;
            this.text = text;
            this.handler = handler;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            Message msg = new Message();
            Bundle result_bundle = new Bundle();
            msg.what = RESULT_OK;
            msg.obj = mp;
            result_bundle.putBoolean("tts",false);
            result_bundle.putString("filepath",outputPath);
            result_bundle.putString("raw",text);
            msg.setData(result_bundle);
            handler.sendMessage(msg);
        }
    }

    /**
     * Maps MEDIA_ERROR_SERVER_DIED to a network error and any other code to an unknown error, and
     * allows the engine fallback only for texts within the engine limit.
     */
    static class ErrorListener implements MediaPlayer.OnErrorListener {
        private final String text;
        private final Handler handler;

        ErrorListener(String word, Handler handler){
            this.text = word;
            this.handler = handler;
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Message msg = new Message();
            Bundle result_bundle = new Bundle();
            if(what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                result_bundle.putString("error", error_internet);
                msg.what = RESULT_NETWORK_ERROR;
            }else{
                result_bundle.putString("error", error_unknown);
                msg.what = RESULT_UNKNOWN_ERROR;
            }
            if (text.trim().length() > GVoiceTTS.getOfflineTTSWordLimit()) {
                result_bundle.putBoolean("tts",false);
            } else {
                result_bundle.putBoolean("tts",true);
            }
            result_bundle.putString("raw",text);
            msg.setData(result_bundle);
            handler.sendMessage(msg);
            // Returning true marks the error as handled, so MediaPlayer does not go on to call an
            // OnCompletionListener.
            return true;
        }
    }

    private static File getFile(final Context context){
        return UtilStorage.getStorageDirByMinFreeSpace(context, SdCardFolder.DICTIONARY, 2097152L, true);
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. Appending
     * the separator stops a sibling such as ".../en/us2" from matching ".../en/us". An IOException
     * counts as outside.
     */
    private static boolean isInsideFolder(String folder, File file) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Locale.UK selects the UK folder and any other locale the US one. getUrl makes the same
     * choice, so the local file and its download source always match.
     */
    private static String getFolderLocale(Locale locale) {
        String folder;
        if(locale.equals(Locale.UK)){
            folder = SdCardFolder.AUDIO_DICTIONARY_UK;
        }else{
            folder = SdCardFolder.AUDIO_DICTIONARY_US;
        }
        return folder;
    }
    private static String getUrl(Locale locale) {
        String url;
        if(locale.equals(Locale.UK)){
            url = UrlAudio.DICTIONARY_UK;
        }else{
            url = UrlAudio.DICTIONARY_US;
        }
        return url;
    }

    /**
     * A transient loss, with or without ducking, stops playback. A permanent loss stops playback
     * and abandons focus. Regaining focus does not resume anything.
     */
    class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                stopPlaying();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                stopPlaying();
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                // Nothing to do when focus comes back
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                // Lost focus for an unbounded amount of time: stop playback and give up focus
                stopPlaying();
                audioManager.abandonAudioFocus(afChangeListener);
            }
        }
    }
    /**
     * Set up together with the object, so within this class the null checks before showConfirm
     * always pass.
     */
    Handler tts_handler = new TtsHandler();

    class TtsInitListener implements TextToSpeech.OnInitListener{

        @Override
        public void onInit(int status) {
            if (status == TextToSpeech.SUCCESS) {

                if(context != null) {
                    tts_prepare = true;
                    // The first rate is applied here, at engine initialization; playTTS applies
                    // each later one.
                    mTts.setSpeechRate(rate);
                    // current_locale is the locale of the latest request, which is not necessarily
                    // the one from the call that created the engine.
                    int result = mTts.setLanguage(current_locale);
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        if (tts_handler != null) {
                            showConfirm(context);
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            mTts.setOnUtteranceProgressListener(new InitUtteranceListener());
                        }

                        int requestResult = audioManager.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC,
                                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

                        if (requestResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                            HashMap<String, String> myHashRender = new HashMap<>();
                            myHashRender.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
                            if (current_word != null && current_word.length() > 0)
                                mTts.speak(current_word, TextToSpeech.QUEUE_ADD, myHashRender);
                        }
                        if (tts_handler != null) {
                            Bundle result_bundle = new Bundle();
                            Message msg = new Message();
                            msg.what = RESULT_OK;
                            msg.setData(result_bundle);
                            tts_handler.sendMessage(msg);
                        }
                    }
                }
            }else {
                PackageManager pm = context.getPackageManager();
                Intent intent = new Intent();
                intent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                ResolveInfo info = pm.resolveActivity(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
                if (info != null) {
                    if(playImage != null && loadingImage != null) {
                        playImage.setVisibility(View.VISIBLE);
                        loadingImage.setVisibility(View.GONE);
                        playImage = null;
                        loadingImage = null;
                    }
                    context.startActivity(intent);
                }else {
                    if (tts_handler != null) {
                        showConfirm(context);
                    }
                }
            }
        }
        class InitUtteranceListener extends UtteranceProgressListener {

            @Override
            public void onStart(String utteranceId) {

            }

            @Override
            public void onDone(String utteranceId) {
                audioManager.abandonAudioFocus(afChangeListener);
            }

            @Override
            public void onError(String utteranceId) {

            }
        }
    }
    /**
     * A what other than RESULT_OK, together with an "error" text, opens a dialog:
     * RESULT_LOCALE_ERROR shows the text itself, and any other code shows a fixed message. The
     * play and loading views are reset in every case.
     */
    class TtsHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try{
                if(msg.what != RESULT_OK && msg.getData().getString("error") != null){
                    if(msg.what == RESULT_LOCALE_ERROR) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(context);
                        alert.setMessage(msg.getData().getString("error"));
                        alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                        alert.show();
                    }else {
                        AlertDialog.Builder alert = new AlertDialog.Builder(context);
                        alert.setMessage("use offline speech engine");
                        alert.setNegativeButton("OK", new NoopClickListener());
                        alert.show();
                    }
                }

                if(playImage != null && loadingImage != null) {
                    playImage.setVisibility(View.VISIBLE);
                    loadingImage.setVisibility(View.GONE);
                    playImage = null;
                    loadingImage = null;
                }
            }catch (Exception e){

            }
        }

        class NoopClickListener implements DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }

    }


    /**
     * Resets the views, then offers to open the system TTS settings. FLAG_ACTIVITY_NEW_TASK lets
     * that activity start from a context that is not an Activity; cancel only dismisses the
     * dialog.
     */
    public void showConfirm(Context context){
        if(playImage != null && loadingImage != null) {
            playImage.setVisibility(View.VISIBLE);
            loadingImage.setVisibility(View.GONE);
            playImage = null;
            loadingImage = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.string_error_tts));
        builder.setPositiveButton(context.getString(R.string.btn_install),
                (dialog, id) -> {
                    Intent installTTSIntent = new Intent();
                    installTTSIntent.setAction("com.android.settings.TTS_SETTINGS");
                    installTTSIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(installTTSIntent);
                });
        builder.setNegativeButton(context.getString(R.string.cancel), (dialog, id) -> dialog.dismiss());

        AlertDialog alert = builder.create();
        alert.show();
    }

}
