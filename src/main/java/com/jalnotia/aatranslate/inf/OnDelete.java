/*
 * Callback interface passing one String id to its implementer.
 */
package com.jalnotia.aatranslate.inf;

public interface OnDelete {
    public void setOnDeleteWord(String id);
}
