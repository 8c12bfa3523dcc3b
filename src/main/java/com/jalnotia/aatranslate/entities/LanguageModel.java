package com.jalnotia.aatranslate.entities;

/**
 * One entry of the language list: flag drawable, display name and language code.
 */
public class LanguageModel {

    private final int logoFlag;
    private final String languageName;
    private final String languageId;

    public LanguageModel(int logoFlag, String languageName, String languageId) {
        this.logoFlag = logoFlag;
        this.languageName = languageName;
        this.languageId = languageId;
    }

    /** Drawable resource of the flag. */
    public int getLogoFlag() {
        return logoFlag;
    }

    public String getLanguageName() {
        return languageName;
    }

    /** Language code, e.g. "en". */
    public String getLanguageId() {
        return languageId;
    }
}
