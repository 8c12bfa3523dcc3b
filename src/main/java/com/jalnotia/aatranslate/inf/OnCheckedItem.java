/*
 * Callback interface passing two booleans, a checked state and a select-all flag.
 */
package com.jalnotia.aatranslate.inf;

public interface OnCheckedItem {
    public void setCheckedClick(boolean isChecked, boolean isSelectedAll);
}
