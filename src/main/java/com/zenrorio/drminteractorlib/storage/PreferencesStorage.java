package com.zenrorio.drminteractorlib.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

/**
 * IStorage in the app's private shared preferences, each value Base64-encoded under its key; a missing key reads
 * as an empty array.
 */
public class PreferencesStorage implements IStorage {
    private final SharedPreferences preferences;

    public PreferencesStorage(Context context) {
        preferences = context.getSharedPreferences("drm_interactor_storage", Context.MODE_PRIVATE);
    }

    @Override
    public void clean() {
        preferences.edit().clear().apply();
    }

    @Override
    public void write(int key, byte[] data) {
        preferences.edit().putString(String.valueOf(key), Base64.encodeToString(data, Base64.NO_WRAP)).apply();
    }

    @Override
    public byte[] read(int key) {
        String value = preferences.getString(String.valueOf(key), null);
        return value == null ? new byte[0] : Base64.decode(value, Base64.NO_WRAP);
    }
}
