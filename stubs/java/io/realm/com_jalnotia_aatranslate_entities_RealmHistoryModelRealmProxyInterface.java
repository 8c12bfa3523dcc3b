// Stand-in for the Realm runtime, whose native library cannot load on this JVM: the accessor
// interface Realm's annotation processor would generate for RealmHistoryModel.
package io.realm;

import java.util.Date;

public interface com_jalnotia_aatranslate_entities_RealmHistoryModelRealmProxyInterface {
    String realmGet$id();
    void realmSet$id(String value);
    String realmGet$googleTranslate();
    void realmSet$googleTranslate(String value);
    String realmGet$yandexTranslate();
    void realmSet$yandexTranslate(String value);
    String realmGet$glosbeTranslate();
    void realmSet$glosbeTranslate(String value);
    String realmGet$yourTranslate();
    void realmSet$yourTranslate(String value);
    String realmGet$languageType();
    void realmSet$languageType(String value);
    String realmGet$word();
    void realmSet$word(String value);
    int realmGet$CountSearch();
    void realmSet$CountSearch(int value);
    Date realmGet$TimeCreate();
    void realmSet$TimeCreate(Date value);
    Date realmGet$TimeUpdate();
    void realmSet$TimeUpdate(Date value);
    String realmGet$naverTranslate();
    void realmSet$naverTranslate(String value);
    String realmGet$offlineTranslate();
    void realmSet$offlineTranslate(String value);
}
