package util;

import android.content.Context;
import android.content.SharedPreferences;

import application.App;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

/**
 * The app's key-value store over SharedPreferences; objects and lists are kept as Gson JSON.
 */
public class LanguagePreferences {

    private static final String PREFS_NAME = "app_preferences";
    /**
     * Items joined into a string list must not contain this separator, or they split into extra
     * items on reading.
     */
    private static final String LIST_SEPARATOR = "\u241E";

    private static LanguagePreferences instance;

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    /**
     * The constructor is public, so instances besides getInstance() can exist over the same file.
     */
    public LanguagePreferences(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * synchronized, so concurrent first calls create a single shared instance.
     */
    public static synchronized LanguagePreferences getInstance() {
        if (instance == null) {
            instance = new LanguagePreferences(App.getContext());
        }
        return instance;
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        // apply() writes to disk in the background; reads through this object see the value at
        // once.
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        // The returned set must not be modified.
        return preferences.getStringSet(key, defaultValue);
    }

    public void putStringSet(String key, Set<String> value) {
        preferences.edit().putStringSet(key, value).apply();
    }

    public ArrayList<String> getStringList(String key) {
        String joined = getString(key);
        // The -1 limit keeps trailing empty items: ["a", ""] reads back as ["a", ""]. A list
        // holding only "" is stored as an empty string and reads back as [].
        return joined.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(joined.split(LIST_SEPARATOR, -1)));
    }

    public void putStringList(String key, ArrayList<String> list) {
        // String.join writes null elements as "null", and a null list throws NullPointerException.
        putString(key, String.join(LIST_SEPARATOR, list));
    }

    /** Throws NullPointerException when nothing is stored under the key. */
    public <T> T getObject(String key, Class<T> type) {
        // A missing key reads as the default, which Gson parses to null, as it does a stored
        // "null". Malformed JSON throws JsonSyntaxException.
        T value = gson.fromJson(getString(key), type);
        if (value == null) {
            throw new NullPointerException(key);
        }
        return value;
    }

    public void putObject(String key, Object value) {
        putString(key, gson.toJson(value));
    }

    /** An empty list when nothing is stored under the key. */
    public <T> ArrayList<T> getList(String key, Class<T> type) {
        // Generics are erased, so the list's element type is built at run time for Gson.
        Type listType = TypeToken.getParameterized(ArrayList.class, type).getType();
        ArrayList<T> list = gson.fromJson(getString(key), listType);
        return list == null ? new ArrayList<>() : list;
    }

    public void putList(String key, ArrayList<?> list) {
        putObject(key, list);
    }

    public <T> ArrayList<T> getArrayList(String key, Class<T> type) {
        return getList(key, type);
    }

    public void putArrayList(String key, ArrayList<?> list) {
        putList(key, list);
    }
}
