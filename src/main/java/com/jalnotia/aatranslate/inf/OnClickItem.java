/*
 * Callback interface handing one TranslateModel to its implementer through showTranslate.
 */
package com.jalnotia.aatranslate.inf;

import com.jalnotia.aatranslate.entities.TranslateModel;

public interface OnClickItem {
    public void showTranslate(TranslateModel translateModel);
}
