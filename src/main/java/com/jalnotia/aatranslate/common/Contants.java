package com.jalnotia.aatranslate.common;

/**
 * Shared constants.
 */
public class Contants {

    /**
     * Error kinds reported to the views as text: String.format("%s", ErrorCode.X) gives the
     * constant's name ("NULL", "API", ...), which views compare with ErrorCode.X.name().
     */
    public enum ErrorCode {
        /** Nothing found (cache miss, empty result). */
        NULL,
        /** The service answered with an error or an unreadable reply. */
        API,
        /** No network connection. */
        NETWORK,
        /** The Google translation call failed. */
        GOOGLEAPI,
        /** Nothing to translate, or no offline meaning for the text. */
        TEXT_EMPTY
    }

    /** Intent extra keys. */
    public static class NameExtra {
        /** A word entry (Parcelable) to open in the translate screen, e.g. from a reminder. */
        public static final String WORDOBJECT = "WORDOBJECT";
    }
}
