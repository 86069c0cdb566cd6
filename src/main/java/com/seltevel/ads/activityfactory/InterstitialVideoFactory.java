/*
 * Maps an ad's creative layout keyword to what a video interstitial needs: the Intent that
 * launches its activity and a layout resource chosen by keyword and device size. The two methods
 * read the keyword independently and share no state, so they can be called in any order.
 */
package com.seltevel.ads.activityfactory;

import android.content.Context;
import android.content.Intent;

import com.seltevel.R;
import com.seltevel.ads.activity.videointerstitial.VideoInterstitialDefault;
import com.seltevel.ads.models.AdModel;
import com.seltevel.tools.utils.Data;

public class InterstitialVideoFactory {

    private static final String LAYOUT_KEYWORD_DEFAULT = "default";
    private static final String LAYOUT_KEYWORD_GREENV1 = "greenv1";
    private static final String LAYOUT_KEYWORD_RAINBOWV1 = "rainbowv1";
    private static final String LAYOUT_KEYWORD_PURPLEV1 = "purplev1";
    private static final String LAYOUT_KEYWORD_PINKV1 = "pinkv1";

    /**
     * Every non-null keyword, known or not, yields the same activity. NEW_TASK lets a non-Activity
     * context start it, and CLEAR_TOP closes activities above an existing instance in the task.
     * The ad travels under the "ad_model" extra, which the activity must read back by that key.
     */
    public static Intent getActivityIntent(Context context, AdModel ad) {
        String layoutKeyword = ad.getCreativeLayoutKeyword();
        switch (layoutKeyword) {
            case LAYOUT_KEYWORD_DEFAULT:
            default:
                return new Intent(context, VideoInterstitialDefault.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("ad_model", ad);
        }
    }

    /**
     * String switch matching is exact and case-sensitive, so "GreenV1" or an unlisted keyword
     * falls to the default layout, and a null keyword throws NullPointerException. Example:
     * "pinkv1" on a non-tablet returns the phone pinkv1 layout.
     */
    public static int getLayoutID(Context context, AdModel ad) {
        String layoutKeyword = ad.getCreativeLayoutKeyword();
        boolean isTablet = Data.isTablet(context);
        switch (layoutKeyword) {
            case LAYOUT_KEYWORD_GREENV1:
                return isTablet ? R.layout.activity_interstitial_video_tablet_greenv1 : R.layout.activity_interstitial_video_phone_greenv1;
            case LAYOUT_KEYWORD_RAINBOWV1:
                return isTablet ? R.layout.activity_interstitial_video_tablet_rainbowv1 : R.layout.activity_interstitial_video_phone_rainbowv1;
            case LAYOUT_KEYWORD_PURPLEV1:
                return isTablet ? R.layout.activity_interstitial_video_tablet_purplev1 : R.layout.activity_interstitial_video_phone_purplev1;
            case LAYOUT_KEYWORD_PINKV1:
                return isTablet ? R.layout.activity_interstitial_video_tablet_pinkv1 : R.layout.activity_interstitial_video_phone_pinkv1;
            case LAYOUT_KEYWORD_DEFAULT:
            default:
                return isTablet ? R.layout.activity_interstitial_video_tablet_default : R.layout.activity_interstitial_video_phone_default;
        }
    }
}
