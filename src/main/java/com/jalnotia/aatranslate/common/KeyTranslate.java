package com.jalnotia.aatranslate.common;

/**
 * The API keys for the Yandex translation call, used in turn: TranslatePresenter moves to the
 * next slot (wrapping after the fourth) when a key is refused. No key is shipped, so every slot
 * is empty.
 */
public class KeyTranslate {

    public static final int KEY_COUNT = 4;

    private static KeyTranslate instance;

    private final String[] keys = new String[KEY_COUNT];

    private KeyTranslate() {
        for (int i = 0; i < KEY_COUNT; i++) {
            keys[i] = "";
        }
    }

    /** Sets up the key slots; AppController calls it once per process. */
    public static synchronized void init() {
        if (instance == null) {
            instance = new KeyTranslate();
        }
    }

    public static synchronized KeyTranslate getInstance() {
        init();
        return instance;
    }

    /** Key of slot i; an index outside 0..3 wraps around. */
    public String getKey(int i) {
        return keys[Math.floorMod(i, KEY_COUNT)];
    }
}
