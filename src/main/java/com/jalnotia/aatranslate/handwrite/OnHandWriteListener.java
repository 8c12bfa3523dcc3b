/*
 * Receives HandWriteView's chosen candidate text and its BUTTON_ action codes.
 */
package com.jalnotia.aatranslate.handwrite;

public interface OnHandWriteListener {
    void onButtonClicked(int button);

    void onClickResults(String key);
}
