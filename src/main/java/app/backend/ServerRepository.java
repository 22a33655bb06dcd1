package app.backend;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;

import api.ApiClient;
import app.data.AdConfigStore;
import app.data.CachedItem;
import app.data.ConfigEntry;
import app.data.ConfigStore;
import app.data.FeatureItem;
import app.data.FeatureStore;
import app.data.KeyValue;
import app.data.Profile;
import app.data.ProfileConfig;
import app.storage.ItemStore;
import app.storage.QueueStore;

/**
 * The server list from the backend: the profiles and their config templates, and the other remote
 * lists the stores keep (more apps, config entries, ad units, features).
 */
public class ServerRepository {

    /** Where the backend serves the list. */
    public static final String SERVERS_PATH = "/servers";

    /**
     * Fetches and parses the list off the main thread; on the main thread, stores what it holds,
     * rebuilds the queue and answers the callback, which is answered too when the backend cannot
     * be reached or its answer cannot be read.
     */
    public static void fetchServers(FetchCallback callback) {
        // Needs ParseManager.initialize to have run; with a null context this line throws.
        Handler mainHandler = new Handler(ParseManager.getContext().getMainLooper());
        // Built on the caller's thread, before the worker starts.
        String url = ParseManager.getServerUrl() + SERVERS_PATH;
        new Thread(() -> {
            // No network, a non-200 answer and unreadable JSON all give null.
            ServerList list = parse(ApiClient.get(url));
            mainHandler.post(() -> {
                if (list != null) {
                    store(list);
                }
                // Answered after storing, so the callback already sees the new lists.
                callback.onFetched(list != null);
            });
        }).start();
    }

    private static ServerList parse(String body) {
        if (body == null) {
            return null;
        }
        try {
            // Gson fills only fields whose names match JSON keys, and absent lists stay null. An
            // empty body gives null too.
            return new Gson().fromJson(body, ServerList.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static void store(ServerList list) {
        ItemStore.setItems(list.configs);
        // These lists are replaced only when the answer holds them; missing ones keep their stored
        // contents.
        if (list.profiles != null) {
            QueueStore.saveHistory(list.profiles);
        }
        if (list.apps != null) {
            app.data.ItemStore.saveItems(list.apps);
        }
        if (list.configEntries != null) {
            ConfigStore.saveEntries(list.configEntries);
        }
        if (list.adUnits != null) {
            AdConfigStore.saveEntries(list.adUnits);
        }
        if (list.features != null) {
            FeatureStore.saveFeatures(list.features);
        }
        // Runs last, after every store holds the new data, and also when no profiles came.
        QueueStore.refreshQueue();
    }

    public interface FetchCallback {
        /** fetched: whether the backend's list was read and stored. */
        void onFetched(boolean fetched);
    }

    /** The backend's answer, as Gson maps it. */
    private static class ServerList {
        /**
         * Field names are the JSON keys; renaming one drops that list from the answer.
         */
        ArrayList<ProfileConfig> configs;
        ArrayList<Profile> profiles;
        ArrayList<CachedItem> apps;
        ArrayList<ConfigEntry> configEntries;
        ArrayList<KeyValue> adUnits;
        ArrayList<FeatureItem> features;
    }
}
