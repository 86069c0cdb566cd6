/*
 * Robolectric tests for the ad screens: each factory's Intent is opened through Screens, then the
 * activity class and the layout tags on its content view are checked. The expected layout names
 * join the screen kind, phone or tablet (set by the sw600dp qualifier) and the ad's keyword, or
 * "default" where the tests expect a fallback.
 */
package com.seltevel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.seltevel.ads.activityfactory.InterstitialVideoFactory;
import com.seltevel.ads.activityfactory.PanelFactory;
import com.seltevel.ads.activityfactory.PlayableFactory;
import com.seltevel.ads.activityfactory.RewardedVideoFactory;
import com.seltevel.ads.activityfactory.StaticFactory;
import com.seltevel.ads.models.AdModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Checks both the activity's simple class name and the ordered list of layout tags that
     * Screens.shown reads from the content view; the varargs let a test expect several stacked
     * layouts.
     */
    private static void assertOpens(Intent intent, String screen, String... layouts) throws Exception {
        Activity activity = Screens.open(intent);
        assertEquals(screen, activity.getClass().getSimpleName());
        assertEquals(List.of(layouts), Screens.shown(activity));
    }

    @Test
    public void staticScreenShowsKeywordLayout() throws Exception {
        Intent intent = StaticFactory.getActivityIntent(app, new AdModel("greenv1"));
        // The static screen is expected to open without FLAG_ACTIVITY_CLEAR_TOP, while the
        // interstitial video test below expects it set; the mask isolates that one bit from any
        // other flags.
        assertEquals(0, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertOpens(intent, "StaticDefault", "activity_interstitial_phone_greenv1");
    }

    /**
     * The sw600dp qualifier gives a smallest screen width of 600dp, which Data.isTablet counts as
     * a tablet, so the tablet layout is expected.
     */
    @Test
    @Config(qualifiers = "sw600dp")
    public void interstitialVideoScreenShowsTabletLayout() throws Exception {
        Intent intent = InterstitialVideoFactory.getActivityIntent(app, new AdModel("pinkv1"));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertOpens(intent, "VideoInterstitialDefault", "activity_interstitial_video_tablet_pinkv1");
    }

    @Test
    public void rewardedVideoScreenShowsKeywordLayout() throws Exception {
        assertOpens(RewardedVideoFactory.getActivityIntent(app, new AdModel("purplev1")), "VideoDefault", "activity_rewarded_video_phone_purplev1");
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void playableScreenShowsDefaultLayout() throws Exception {
        // The tablet default layout is expected for rainbowv1 here, although the panel test below
        // expects rainbowv1's own phone layouts.
        assertOpens(PlayableFactory.getActivityIntent(app, new AdModel("rainbowv1")), "PlayableDefault", "activity_playable_tablet_default");
    }

    @Test
    public void panelShowsOverItsActivity() throws Exception {
        AdModel ad = new AdModel("rainbowv1");
        Activity activity = Screens.open(RewardedVideoFactory.getActivityIntent(app, ad));
        // The panel is added on top of the existing content, so its tag is expected second, after
        // the rewarded video layout.
        PanelFactory.GetController(activity, ad);
        assertEquals(List.of("activity_rewarded_video_phone_rainbowv1", "activity_panel_button_phone_rainbowv1"), Screens.shown(activity));
    }

    @Test
    public void differentlyCasedKeywordGetsDefaultLayouts() {
        AdModel ad = new AdModel("GreenV1");
        assertEquals(R.layout.activity_interstitial_phone_default, StaticFactory.getLayoutID(app, ad));
        assertEquals(R.layout.activity_interstitial_video_phone_default, InterstitialVideoFactory.getLayoutID(app, ad));
        assertEquals(R.layout.activity_rewarded_video_phone_default, RewardedVideoFactory.getLayoutID(app, ad));
        assertEquals(R.layout.activity_panel_button_phone_default, PanelFactory.GetLayoutID(app, ad));
    }
}
