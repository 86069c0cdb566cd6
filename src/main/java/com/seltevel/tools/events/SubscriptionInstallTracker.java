package com.seltevel.tools.events;

import android.content.Context;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.seltevel.tools.providers.SubscriptionPrefsManager;
import com.seltevel.tools.utils.Data;
import com.seltevel.tools.utils.DataStructures.UriUtils;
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
 *  Class to track app installs obtaining referrer from standard tracking url (quick track) or by custom build url (long and unreliable tracking).
 */
public class SubscriptionInstallTracker {
    /**
     * utm_source must match this value exactly. It also forms the stored flag key
     * "app_install_trackedTutoClub_Carousel".
     */
    private static final String UTM_SOURCE_SUBSCRIPTION = "TutoClub_Carousel";
    /**
     * 72 h × 3600 s = 259200 s, compared against a difference in whole seconds.
     */
    private static final long TIME_LIMIT = 259200; // 72H in seconds

    /**
     * Call Track url with provided parameters
     * @param url
     * @param params
     */
    private static void callUrl(final String url, final String params) {
        final String tracking_url = url + params;

        Logger.d("SubscriptionInstallTracker::callUrl: Tracking URL: " + tracking_url);

        // A fresh thread per call keeps the GET off the main thread. The result and any failures
        // are only logged.
        Thread worker = new Thread(() -> {
            try {
                try {
                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(tracking_url).openConnection();
                    httpURLConnection.setRequestMethod("GET");
                    // Reading the response code forces the request to be sent. The status itself
                    // is ignored.
                    httpURLConnection.getResponseCode();
                    httpURLConnection.disconnect();
                } catch (MalformedURLException e) {
                    Logger.d("SubscriptionInstallTracker::callUrl:MalformedURLException");
                    e.printStackTrace();
                } catch (IOException e) {
                    Logger.d("SubscriptionInstallTracker::callUrl:IOException");
                    e.printStackTrace();
                }
            } catch (Exception e) {
                Logger.d("SubscriptionInstallTracker::callUrl:Exception");
                e.printStackTrace();
            }
        });
        worker.setPriority(Thread.MAX_PRIORITY);
        worker.start();
    }

    /**
     * Try to track app install on Android with InstallReferrer.
     * @param context
     * @param url Url that will be called on Install
     */
    public static void trackAndroid(final Context context, final String url) {
        try {
            // This literal must equal "app_install_tracked" + UTM_SOURCE_SUBSCRIPTION, the key
            // written after a send below.
            boolean isTracked = Data.getBooleanValue(context, "app_install_trackedTutoClub_Carousel", false);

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
                                    String rawInstallReferrer = response.getInstallReferrer();

                                    // We try to decode it differently because 3rd parties can append something to install referrer url (normally if it does not support the default install url format).
                                    // Since parsing three parameters should contain "?" at begining so we add it to this string for Uri class to parse it.
                                    Uri uri = Uri.parse("?" + rawInstallReferrer);
                                    // The leading "?" makes the raw referrer the query string. For
                                    // example, "utm_source=TutoClub_Carousel&x=1" gives
                                    // "TutoClub_Carousel".
                                    String utmSource = uri.getQueryParameter("utm_source");

                                    // Non-matching sources, including TutoADS referrers, return
                                    // without setting the flag, so the referrer is read again on
                                    // the next call.
                                    if (utmSource == null || !utmSource.equals(UTM_SOURCE_SUBSCRIPTION)) {
                                        // Referer is from different source
                                        referrerClient.endConnection();
                                        return;
                                    }

                                    trackInstall(url, rawInstallReferrer);
                                    // The flag is set as soon as the send is started. A failed
                                    // request is not retried.
                                    Data.setKeyValue(context, "app_install_tracked" + UTM_SOURCE_SUBSCRIPTION, true);
                                } catch (RemoteException e) {
                                    Logger.d("SubscriptionInstallTracker::trackAndroid: Error " + Log.getStackTraceString(e));
                                }
                                break;
                            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                                Logger.d("SubscriptionInstallTracker::trackAndroid: Error API not available on the current Play Store app.");
                                break;
                            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                                Logger.d("SubscriptionInstallTracker::trackAndroid: Error Connection couldn't be established.");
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
            // Any exception from setting up the client is dropped, and nothing is stored.
            return;
        }
    }

    /**
     * Track app install for all items without reliable InstallReferrer.
     * @param context
     * @param url Url that will be called on Install
     */
    public static void trackCustom(final Context context, final String url) {
        Logger.d("SubscriptionInstallTracker::trackCustomSubscription Trying to track install");
        String platformName = Data.getPlatformName();
        // Only custom platforms use this path, and only in the first session.
        if (Data.isCustomPlatform() == false) {
            Logger.d("SubscriptionInstallTracker::trackCustomSubscription" + platformName + ": On Android Install Tracker is disabled");
            return;
        }
        if (Data.isFirstSession(context) == false) {
            Logger.d("SubscriptionInstallTracker::trackCustomSubscription" + platformName + ": This is not first session");
            return;
        }

        // We had at least 1 install referrer
        ArrayList<Referrer> referrers = SubscriptionPrefsManager.getReferrers(context);
        if (referrers.size() == 0) {
            Logger.d("SubscriptionInstallTracker::trackCustomSubscription" + platformName + ": Missing referrers");
            return;
        }
        // Let's get the latest install referrer for checkup
        Referrer referrer = referrers.get(0);
        // The newest timestamp wins. Ties keep the earlier entry.
        for (Referrer ref : referrers) {
            if (ref.getTimestamp() > referrer.getTimestamp())
                referrer = ref;
        }
        // Check if installation from referrer was in bounds of proper time
        long diff = System.currentTimeMillis() / 1000 - referrer.getTimestamp();
        // This is a seconds-based window, exclusive at both ends: a click at T counts only when
        // now is between T+1 and T+259199.
        if (diff <= 0) {
            Logger.d("SubscriptionInstallTracker::trackCustomSubscription" + platformName + ": App was installed before user clicked on ad");
            return;
        }
        if (diff >= TIME_LIMIT) {
            Logger.d("SubscriptionInstallTracker::trackCustomSubscription" + platformName + ": App was installed after 72hours limit");
            return;
        }
        // Track app install
        trackInstall(url, referrer.getReferrer());
    }

    /**
     * Track app installation via url with referrer.
     * We are NOT sending production_app_id.
     * @param url
     * @param referrer
     */
    private static void trackInstall(final String url, final String referrer) {
        // params starts with whatever getStartForQueryParameters returns for url. callUrl then
        // prepends url itself, so the full request is url followed by params.
        String params = UriUtils.getStartForQueryParameters(Uri.parse(url));

        if (referrer != null) {
            String urlEncodedReferrer;
            try {
                urlEncodedReferrer = URLEncoder.encode(referrer, "utf-8");
                params += "referrer=" + urlEncodedReferrer;
            } catch (UnsupportedEncodingException e) {
                Logger.d("SubscriptionInstallTracker::trackInstall:UnsupportedEncodingException");
                e.printStackTrace();
            }
        } else {
            // A null referrer is sent as the literal "referrer=null". Unlike
            // TutoAdsInstallTracker, no bundle, version or production ID is added.
            params += "referrer=null";
        }

        callUrl(url, params);
    }
}
