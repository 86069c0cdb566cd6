package com.seltevel.events;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.seltevel.ads.TutoAds;
import com.seltevel.tools.providers.TutoAdsPrefsManager;
import com.seltevel.tools.utils.Data;
import com.seltevel.tools.utils.DataStructures.tracking.Referrer;
import com.seltevel.tools.utils.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 *  Class to track app installs obtaining referrer from TutoAds tracking url (quick track) or by custom build url (long and unreliable tracking).
 */
public class TutoAdsInstallTracker {
    /**
     * Default endpoint. It ends with "?" because trackInstall appends "id=..." directly, so any
     * URL given to setTrackingUrl needs the same kind of ending ("?" or "&").
     */
    private static String tracking_url = "https://install-tracker.example/v3/install?";
    private static final int POST_DELAY = 1000;
    private static final String UTM_SOURCE_TUTOADS = "TutoADS";
    /**
     * 72 h × 3600 s = 259200 s. It is compared against a difference in whole seconds.
     */
    private static final long TIME_LIMIT = 259200; // 72H in seconds

    /**
     * This Handler is created without a Looper argument, so it binds to the Looper of the thread
     * that first loads this class. Deferred retries from trackInstallOnInit run on that thread.
     */
    private static final Handler handler = new Handler();

    /**
     * Call Track url with provided parameters
     * @param url
     * @param params
     */
    private static void callUrl(final String url, final String params) {
        final String tracking_url = url + params;

        Logger.d("TutoAdsInstallTracker::callUrl: Tracking URL: " + tracking_url);

        // Network I/O runs on its own thread because Android rejects it on the main thread. Each
        // call starts a new thread, and nothing waits for it or retries on failure.
        Thread worker = new Thread(() -> {
            try {
                try {
                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(tracking_url).openConnection();
                    httpURLConnection.setRequestMethod("GET");
                    // Reading the response code is what forces the GET to be sent. The code itself
                    // is discarded.
                    httpURLConnection.getResponseCode();
                    httpURLConnection.disconnect();
                } catch (MalformedURLException e) {
                    Logger.d("TutoAdsInstallTracker::callUrl:MalformedURLException");
                    e.printStackTrace();
                } catch (IOException e) {
                    Logger.d("TutoAdsInstallTracker::callUrl:IOException");
                    e.printStackTrace();
                }
            } catch (Exception e) {
                Logger.d("TutoAdsInstallTracker::callUrl:Exception");
                e.printStackTrace();
            }
        });
        worker.setPriority(Thread.MAX_PRIORITY);
        worker.start();
    }

    /**
     * Check if Data and TutoAds classes are initialized and ready for use.
     * @return true is everything is initialized. false if still waiting for setup to be finished.
     */
    private static boolean isCoreInitialized() {
        // A production ID of "0" counts as not yet set, the same as null or empty.
        if (Data.getProductionID() == null || Data.getProductionID().isEmpty() || Data.getProductionID().equals("0")) {
            return false;
        }
        if (Data.getPlatformName() == null || Data.getPlatformName().isEmpty()) {
            return false;
        }
        return TutoAds.initialized;
    }


    /**
     * @param url Url that will be called on Install
     */
    public static void setTrackingUrl(String url) {
        // tracking_url is read when the request is built, so a send still waiting in
        // trackInstallOnInit picks up a later change.
        tracking_url = url;
    }

    /**
     * Try to track app install on Android with InstallReferrer.
     * @param context
     */
    public static void trackAndroid(final Context context) {
        try {
            // This key must stay equal to "app_install_tracked" + UTM_SOURCE_TUTOADS.
            // SubscriptionInstallTracker uses the same prefix with its own source, so each source
            // is tracked once, independently.
            boolean isTracked = Data.getBooleanValue(context, "app_install_trackedTutoADS", false);

            if (!isTracked) {
                final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
                referrerClient.startConnection(new InstallReferrerStateListener() {
                    @Override
                    public void onInstallReferrerSetupFinished(int responseCode) {
                        switch (responseCode) {
                            case InstallReferrerClient.InstallReferrerResponse.OK:
                                // Connection established
                                try {
                                    ReferrerDetails response = referrerClient.getInstallReferrer();
                                    String bundleId = Data.getBundleID(context);
                                    String appVersion = Data.getAppVersion(context);
                                    String rawInstallReferrer = response.getInstallReferrer();
                                    // We try to decode it differently because 3rd parties can append something to install referrer url (normally if it does not support the default install url format).
                                    // Since parsing three parameters should contain "?" at begining so we add it to this string for Uri class to parse it.
                                    Uri uri = Uri.parse("?" + rawInstallReferrer);
                                    // For example, a raw referrer of
                                    // "utm_source=TutoADS&utm_medium=banner" is parsed as
                                    // "?utm_source=TutoADS&..." and yields "TutoADS". The check
                                    // below is exact and case-sensitive.
                                    String utmSource = uri.getQueryParameter("utm_source");
                                    String adClickTimestamp = String.valueOf(response.getReferrerClickTimestampSeconds());
                                    String installStartTimestamp = String.valueOf(response.getInstallBeginTimestampSeconds());
                                    String instantExperienceLaunched = response.getGooglePlayInstantParam() ? "1" : "0";

                                    // For any other source the flag stays unset, so every later
                                    // call connects and reads the referrer again.
                                    if (utmSource == null || !utmSource.equals(UTM_SOURCE_TUTOADS)) {
                                        // Referer is from different source
                                        referrerClient.endConnection();
                                        return;
                                    }

                                    trackInstall(context, bundleId, appVersion, rawInstallReferrer, adClickTimestamp, installStartTimestamp, instantExperienceLaunched);
                                    // The flag is set once trackInstall returns. That can be
                                    // before the request is sent or answered, for example while
                                    // the send still waits for core initialization.
                                    Data.setKeyValue(context, "app_install_trackedTutoADS", true);
                                } catch (RemoteException e) {
                                    Logger.d("TutoAdsInstallTracker::startTracker: Error " + Log.getStackTraceString(e));
                                }
                                break;
                            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                                Logger.d("TutoAdsInstallTracker::startTracker: Error API not available on the current Play Store app.");
                                break;
                            // Other response codes fall through with no log and no flag.
                            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                                Logger.d("TutoAdsInstallTracker::startTracker: Error Connection couldn't be established.");
                                break;
                        }
                        referrerClient.endConnection();
                    }

                    @Override
                    public void onInstallReferrerServiceDisconnected() {
                    }
                });
            }
        } catch (Exception e) {
            // Any failure building or starting the referrer client is dropped silently, and the
            // flag stays unset.
            return;
        }
    }

    /**
     * Track app install for all items without reliable InstallReferrer.
     * @param context
     */
    public static void trackCustom(final Context context) {
        Logger.d("TutoAdsInstallTracker::trackCustomTutoAds Trying to track install");
        String platformName = Data.getPlatformName();
        // Only custom platforms use this path. Because of the first-session check below, it runs
        // in at most one session per install.
        if (Data.isCustomPlatform() == false) {
            Logger.d("TutoAdsInstallTracker::trackCustomTutoAds" + platformName + ": On Android Install Tracker is disabled");
            return;
        }
        if (Data.isFirstSession(context) == false) {
            Logger.d("TutoAdsInstallTracker::trackCustomTutoAds" + platformName + ": This is not first session");
            return;
        }

        // We had at least 1 install referrer
        ArrayList<Referrer> referrers = TutoAdsPrefsManager.getReferrers(context);
        if (referrers.size() == 0) {
            Logger.d("TutoAdsInstallTracker::trackCustomTutoAds" + platformName + ": Missing referrers");
            return;
        }
        // Let's get the latest install referrer for checkup
        Referrer referrer = referrers.get(0);
        // This picks the newest timestamp. On ties, the earlier list entry wins.
        for (Referrer ref : referrers) {
            if (ref.getTimestamp() > referrer.getTimestamp())
                referrer = ref;
        }
        // Check if installation from referrer was in bounds of proper time
        long diff = System.currentTimeMillis() / 1000 - referrer.getTimestamp();
        // Referrer timestamps are taken as seconds. The window is exclusive at both ends: for a
        // click at T, a send happens only when now is between T+1 and T+259199.
        if (diff <= 0) {
            Logger.d("TutoAdsInstallTracker::trackCustomTutoAds" + platformName + ": App was installed before user clicked on ad");
            return;
        }
        if (diff >= TIME_LIMIT) {
            Logger.d("TutoAdsInstallTracker::trackCustomTutoAds" + platformName + ": App was installed after 72hours limit");
            return;
        }
        // Track app install
        trackInstall(context, Data.getBundleID(context), Data.getAppVersion(context), referrer.getReferrer(), null, null, null);
    }

    /**
     * Track app install url. It is checking if Data and TutoAds are initialized and ready to use. Installation data will be sent as soon as this happens.
     * @param context
     * @param bundleId
     * @param version
     * @param referrer
     * @param adClickTimestamp
     * @param installStartTimestamp
     * @param instantExperienceLaunched 1 if app was launched in instant app mode.
     */
    private static void trackInstall(final Context context, final String bundleId, final String version, final String referrer, final String adClickTimestamp, final String installStartTimestamp, final String instantExperienceLaunched) {
        // When core is not ready, the whole call is handed over and retried, and nothing below
        // runs yet.
        if (!isCoreInitialized()) {
            trackInstallOnInit(context, bundleId, version, referrer, adClickTimestamp, installStartTimestamp, instantExperienceLaunched);
            return;
        }
        // Only ref is URL-encoded; the other values are appended as they are. Null click, start
        // and instant values are left out entirely.
        String params = "id=" + bundleId;
        params += "&production_app_id=" + Data.getProductionID();
        params += "&platform=" + Data.getPlatformName();
        if (version != null) {
            params += "&app_version=" + version;
        }
        if (adClickTimestamp != null) {
            params += "&ad_click_timestamp=" + adClickTimestamp;
        }
        if (installStartTimestamp != null) {
            params += "&install_start_timestamp=" + installStartTimestamp;
        }
        if (instantExperienceLaunched != null) {
            params += "&instant_experience_launched=" + instantExperienceLaunched;
        }

        if (referrer != null) {
            String urlEncodedReferrer;
            try {
                // UTF-8 is always supported, so this catch is not expected to run. If it did, ref
                // would be omitted from the request.
                urlEncodedReferrer = URLEncoder.encode(referrer, "utf-8");
                params += "&ref=" + urlEncodedReferrer;
            } catch (UnsupportedEncodingException e) {
                Logger.d("TutoAdsInstallTracker::trackInstall:UnsupportedEncodingException");
                e.printStackTrace();
            }
        } else {
            // A null referrer is sent as the literal text "null".
            params += "&ref=null";
        }

        callUrl(tracking_url, params);
    }

    /**
     * We are checking if Data and TutoAds are initialized and as soon as it's true we are about to post installation data.
     * @param context
     * @param bundleId
     * @param version
     * @param referrer
     * @param adClickTimestamp
     * @param installStartTimestamp
     * @param instantExperienceLaunched 1 if app was launched in instant app mode.
     */
    private static void trackInstallOnInit(final Context context, final String bundleId, final String version, final String referrer, final String adClickTimestamp, final String installStartTimestamp, final String instantExperienceLaunched) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // This retries every POST_DELAY (1000 ms), with no upper limit, until
                // isCoreInitialized returns true.
                if (!isCoreInitialized()) {
                    handler.postDelayed(this, POST_DELAY);
                    return;
                }
                trackInstall(context, bundleId, version, referrer, adClickTimestamp, installStartTimestamp, instantExperienceLaunched);
            }
        };
        // The first attempt runs right away on the caller's thread. Only later attempts go through
        // handler.
        run.run();
    }
}
