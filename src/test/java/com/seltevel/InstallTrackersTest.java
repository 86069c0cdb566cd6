/*
 * Robolectric tests for the TutoAds and subscription install trackers, run against a local
 * TrackingServer. PlayStore supplies the Play install referrer for Android, and stored JSON
 * referrer lists feed the custom platforms. The tests check the exact request sent, that each
 * source is sent once and then marked by a boolean preference named "app_install_tracked" plus its
 * utm_source, that TutoAds sends wait for init, and each case in which custom tracking sends
 * nothing.
 */
package com.seltevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.seltevel.ads.TutoAds;
import com.seltevel.events.TutoAdsInstallTracker;
import com.seltevel.tools.events.SubscriptionInstallTracker;
import com.seltevel.tools.utils.Data;
import com.seltevel.tools.utils.DataStructures.UriUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class InstallTrackersTest {
    /**
     * Prefix of every expected TutoAds request: the path given to setTrackingUrl, the app's
     * package name, the production ID passed to init, then the platform name.
     */
    private static final String TUTOADS_INSTALL = "GET /install?id=com.seltevel.app.pockettown&production_app_id=42&platform=";
    /**
     * Taken once, in seconds, when the class loads; stored click times are placed relative to it.
     */
    private static final long NOW = System.currentTimeMillis() / 1000;

    private final Application app = RuntimeEnvironment.getApplication();
    private TrackingServer server;

    @Before
    public void setUp() throws Exception {
        // Static state outlives a test in Robolectric's sandbox: start each one as a new install.
        TutoAds.initialized = false;
        Data.setProductionID(null);
        Data.setPlatformName(null);
        server = new TrackingServer();
        // The trailing "?" lets the tracker append its query directly, as the "/install?id=" in
        // the expected requests shows.
        TutoAdsInstallTracker.setTrackingUrl(server.url("/install?"));
    }

    @After
    public void tearDown() {
        server.close();
    }

    private void storeReferrers(String key, String json) {
        // Overwrites the key that the prefs managers read, replacing any list an earlier step
        // stored.
        Data.getPreferences(app).edit().putString(key, json).commit();
    }

    private void assertNothingSent() throws InterruptedException {
        assertNull(server.next(300));
    }

    @Test
    public void tutoAdsAndroidInstallIsSentOnce() throws Exception {
        TutoAds.init(app, "42", "Android");
        PlayStore.recordInstall(app, "utm_source=TutoADS&utm_medium=banner", 100, 200, true);
        TutoAdsInstallTracker.trackAndroid(app);
        PlayStore.answer();
        // The Play fields become ad_click_timestamp 100, install_start_timestamp 200 and
        // instant_experience_launched 1 (for true); the whole referrer is URL-encoded, with "=" as
        // %3D and "&" as %26.
        assertEquals(TUTOADS_INSTALL + "Android&app_version=1.0.114&ad_click_timestamp=100&install_start_timestamp=200"
                + "&instant_experience_launched=1&ref=utm_source%3DTutoADS%26utm_medium%3Dbanner", server.next(5000));
        assertTrue(Data.getBooleanValue(app, "app_install_trackedTutoADS", false));
        // The flag is now set, so a second call must reach the server with nothing.
        TutoAdsInstallTracker.trackAndroid(app);
        PlayStore.answer();
        assertNothingSent();
    }

    @Test
    public void tutoAdsSendWaitsForInit() throws Exception {
        PlayStore.recordInstall(app, "utm_source=TutoADS", 100, 200, false);
        TutoAdsInstallTracker.trackAndroid(app);
        PlayStore.answer();
        assertNothingSent();
        TutoAds.init(app, "42", "Android");
        // TutoAdsInstallTracker holds its send while TutoAds.initialized is false; idling the main
        // looper for a second lets the held send go out after init.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(server.next(5000).startsWith(TUTOADS_INSTALL + "Android&"));
    }

    @Test
    public void subscriptionAndroidInstallIsSentOnce() throws Exception {
        // No init here: the subscription tracker is expected to send without it, and the whole
        // referrer goes into one encoded "referrer" parameter.
        PlayStore.recordInstall(app, "utm_source=TutoClub_Carousel&x=1", 100, 200, false);
        SubscriptionInstallTracker.trackAndroid(app, server.url("/club"));
        PlayStore.answer();
        assertEquals("GET /club?referrer=utm_source%3DTutoClub_Carousel%26x%3D1", server.next(5000));
        assertTrue(Data.getBooleanValue(app, "app_install_trackedTutoClub_Carousel", false));
        SubscriptionInstallTracker.trackAndroid(app, server.url("/club"));
        PlayStore.answer();
        assertNothingSent();
    }

    @Test
    public void otherSourceSendsNothingAndLeavesFlagsUnset() throws Exception {
        TutoAds.init(app, "42", "Android");
        // A utm_source matching neither tracker is expected to send nothing and to set neither
        // flag.
        PlayStore.recordInstall(app, "utm_source=Other", 100, 200, false);
        TutoAdsInstallTracker.trackAndroid(app);
        SubscriptionInstallTracker.trackAndroid(app, server.url("/club"));
        PlayStore.answer();
        assertNothingSent();
        assertFalse(Data.getBooleanValue(app, "app_install_trackedTutoADS", false));
        assertFalse(Data.getBooleanValue(app, "app_install_trackedTutoClub_Carousel", false));
    }

    private String referrers(String older, String newest) {
        // Two entries, clicked two hours and one minute ago; the tests expect only the newer one
        // to be sent.
        return "[{\"referrer\":\"" + older + "\",\"timestamp\":" + (NOW - 7200) + "},"
                + "{\"referrer\":\"" + newest + "\",\"timestamp\":" + (NOW - 60) + "}]";
    }

    @Test
    public void tutoAdsCustomInstallSendsNewestReferrer() throws Exception {
        TutoAds.init(app, "42", "Amazon");
        storeReferrers("tutoads_referrers", referrers("old", "new&1"));
        TutoAdsInstallTracker.trackCustom(app);
        // On a custom platform, only the newest referrer is sent, encoded ("&" as %26), and none
        // of the Play timestamp fields appear.
        assertEquals(TUTOADS_INSTALL + "Amazon&app_version=1.0.114&ref=new%261", server.next(5000));
    }

    @Test
    public void subscriptionCustomInstallSendsNewestReferrer() throws Exception {
        TutoAds.init(app, "42", "Amazon");
        storeReferrers("subscription_referrers", referrers("old", "new"));
        // The URL already has a query, so getStartForQueryParameters gives "&" and the referrer
        // follows x=1.
        SubscriptionInstallTracker.trackCustom(app, server.url("/club?x=1"));
        assertEquals("GET /club?x=1&referrer=new", server.next(5000));
    }

    private void assertCustomSendsNothing() throws InterruptedException {
        TutoAdsInstallTracker.trackCustom(app);
        SubscriptionInstallTracker.trackCustom(app, server.url("/club"));
        assertNothingSent();
    }

    @Test
    public void customTrackingStops() throws Exception {
        TutoAds.init(app, "42", "Amazon");
        assertCustomSendsNothing(); // no referrers

        // One referrer clicked 259200 seconds before NOW, which the trackers are expected to treat
        // as too old to send.
        String expired = "[{\"referrer\":\"a\",\"timestamp\":" + (NOW - 259200) + "}]";
        storeReferrers("tutoads_referrers", expired);
        storeReferrers("subscription_referrers", expired);
        assertCustomSendsNothing();

        String inWindow = referrers("a", "b");
        storeReferrers("tutoads_referrers", inWindow);
        storeReferrers("subscription_referrers", inWindow);
        // The referrers are now recent, but "Android" makes isCustomPlatform false.
        Data.setPlatformName("Android");
        assertCustomSendsNothing();

        // This second init raises the stored session count to 2, so isFirstSession is false and
        // custom tracking is expected to stay silent.
        TutoAds.init(app, "42", "Amazon"); // a second session
        assertCustomSendsNothing();
    }

    @Test
    public void urlSeparator() {
        assertEquals("?", UriUtils.getStartForQueryParameters(Uri.parse("http://host/club")));
        assertEquals("&", UriUtils.getStartForQueryParameters(Uri.parse("http://host/club?x=1")));
        assertEquals("", UriUtils.getStartForQueryParameters(Uri.parse("http://host/club?")));
        assertEquals("", UriUtils.getStartForQueryParameters(Uri.parse("http://host/club?x=1&")));
    }
}
