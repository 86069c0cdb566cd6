/*
 * Reads stored referrer lists from the default SharedPreferences: getReferrers uses this class's
 * own key, and readReferrers is shared with SubscriptionPrefsManager, which passes its own key.
 * Parsing never throws, and bad or missing data gives back a partial or empty list.
 */
package com.seltevel.tools.providers;

import android.content.Context;

import com.seltevel.tools.utils.Data;
import com.seltevel.tools.utils.DataStructures.tracking.Referrer;
import com.seltevel.tools.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Referrers are kept in the app's SharedPreferences, under one key per source, as a JSON array of
 * {"referrer": ..., "timestamp": click time in seconds}.
 */
public class TutoAdsPrefsManager {
    private static final String KEY_REFERRERS = "tutoads_referrers";

    public static ArrayList<Referrer> getReferrers(Context context) {
        return readReferrers(context, KEY_REFERRERS);
    }

    static ArrayList<Referrer> readReferrers(Context context, String key) {
        ArrayList<Referrer> referrers = new ArrayList<>();
        try {
            // A missing key falls back to "[]", so an empty list comes back rather than an error.
            JSONArray stored = new JSONArray(Data.getPreferences(context).getString(key, "[]"));
            for (int i = 0; i < stored.length(); i++) {
                JSONObject item = stored.getJSONObject(i);
                // getString and getLong throw JSONException when a field is missing, which ends
                // the loop; items added before the bad one stay in the result.
                referrers.add(new Referrer(item.getString("referrer"), item.getLong("timestamp")));
            }
        } catch (JSONException e) {
            Logger.d("TutoAdsPrefsManager::readReferrers: Error " + e.getMessage());
        }
        return referrers;
    }
}
