/*
 * Runs the README's flow with options from system properties: it opens each ad screen for one
 * keyword, binds a panel to a fresh static screen, then runs both install trackers against a local
 * TrackingServer and prints the requests it receives and the library's log. In the tracking block,
 * the store's referrer and the tracking URL are set before init, and PlayStore.answer runs after
 * all four track calls, so their referrer connections are answered together.
 */
package com.seltevel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.seltevel.ads.TutoAds;
import com.seltevel.ads.activityfactory.InterstitialVideoFactory;
import com.seltevel.ads.activityfactory.PanelFactory;
import com.seltevel.ads.activityfactory.PlayableFactory;
import com.seltevel.ads.activityfactory.RewardedVideoFactory;
import com.seltevel.ads.activityfactory.StaticFactory;
import com.seltevel.ads.models.AdModel;
import com.seltevel.events.TutoAdsInstallTracker;
import com.seltevel.tools.events.SubscriptionInstallTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start. Robolectric is the host here, and this does the app's part and no more:
 * mvn -B -q test -Dtest=Example -Dkeyword=greenv1 -Dsize=tablet -Dreferrer='utm_source=TutoADS&utm_medium=banner'
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        // The qualifier is set before the application is fetched and before any screen is built,
        // so every layout lookup sees a tablet width.
        if ("tablet".equals(System.getProperty("size"))) {
            RuntimeEnvironment.setQualifiers("sw600dp");
        }
        Application app = RuntimeEnvironment.getApplication();
        AdModel ad = new AdModel(System.getProperty("keyword", "default"));
        Intent[] intents = {StaticFactory.getActivityIntent(app, ad), InterstitialVideoFactory.getActivityIntent(app, ad),
                RewardedVideoFactory.getActivityIntent(app, ad), PlayableFactory.getActivityIntent(app, ad)};
        for (Intent intent : intents) {
            Activity activity = Screens.open(intent);
            System.out.println(activity.getClass().getSimpleName() + " opened with " + Screens.shown(activity));
        }
        // A fresh static screen is opened so that the printed list holds only the static layout
        // followed by the panel.
        Activity activity = Screens.open(intents[0]);
        PanelFactory.GetController(activity, ad);
        System.out.println("Panel bound to " + activity.getClass().getSimpleName() + ": " + Screens.shown(activity));

        try (TrackingServer server = new TrackingServer()) {
            // Click and install-start times are placed 60 and 30 seconds before now, in seconds
            // like the referrer fields.
            long now = System.currentTimeMillis() / 1000;
            PlayStore.recordInstall(app, System.getProperty("referrer", "utm_source=TutoADS"), now - 60, now - 30, false);
            TutoAdsInstallTracker.setTrackingUrl(server.url("/v3/install?"));
            // With platform "Android", the custom trackers called below are expected to send
            // nothing; the Play referrer path does the sending.
            TutoAds.init(app, "1", "Android");
            TutoAdsInstallTracker.trackAndroid(app);
            TutoAdsInstallTracker.trackCustom(app);
            SubscriptionInstallTracker.trackAndroid(app, server.url("/subscription"));
            SubscriptionInstallTracker.trackCustom(app, server.url("/subscription"));
            PlayStore.answer();
            // Waits up to 2 seconds for the first request, then 500 ms for each one after it; the
            // loop ends at the first wait that times out.
            for (String request = server.next(2000); request != null; request = server.next(500)) {
                System.out.println("Tracking server received: " + request);
            }
        }
        // Logger writes under the tag "Seltevel", so this prints the library's debug messages as
        // Robolectric captured them.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Seltevel")) {
            System.out.println("Log: " + item.msg);
        }
    }
}
