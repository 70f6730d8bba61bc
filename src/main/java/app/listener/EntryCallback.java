/*
 * Declares callbacks for adding, rekeying, updating, removing and clearing string-keyed entries,
 * so that one implementation can receive every kind of change.
 */
package app.listener;

import com.androidx.basis.fore.ent.BasisEntry;

public interface EntryCallback {
    void putEntry(String key, String subkey, String subvalue, String value, String valueEx,
                  String label, BasisEntry entry);
    void put(String key, String value);
    void putWithTag(String key, String value, String tag);

    void replaceKey(String oldKey, String newKey);
    void replaceValue(String key, String value);

    /**
     * Takes both a position and the key of the entry being removed.
     */
    void removeAt(int realIndex, String key);
    void clear();

}
