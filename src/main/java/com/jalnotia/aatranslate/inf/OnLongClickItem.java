/*
 * Callback interface whose single method takes no arguments.
 */
package com.jalnotia.aatranslate.inf;

public interface OnLongClickItem {
    public void setOnLongClick();
}
