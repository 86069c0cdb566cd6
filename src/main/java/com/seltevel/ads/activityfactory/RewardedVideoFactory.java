/*
 * Resolves a rewarded video ad's creative layout keyword into the activity Intent and a layout
 * resource sized for the device. The activity never varies with the keyword while the layout does,
 * so keyword-specific looks come only from the chosen layout.
 */
package com.seltevel.ads.activityfactory;

import android.content.Context;
import android.content.Intent;

import com.seltevel.R;
import com.seltevel.ads.activity.video.VideoDefault;
import com.seltevel.ads.models.AdModel;
import com.seltevel.tools.utils.Data;

public class RewardedVideoFactory {

    private final String LAYOUT_KEYWORD_DEFAULT = "default";
    private static final String LAYOUT_KEYWORD_GREENV1 = "greenv1";
    private static final String LAYOUT_KEYWORD_RAINBOWV1 = "rainbowv1";
    private static final String LAYOUT_KEYWORD_PURPLEV1 = "purplev1";
    private static final String LAYOUT_KEYWORD_PINKV1 = "pinkv1";

    /**
     * Any non-null keyword launches VideoDefault with the ad under "ad_model". Only NEW_TASK is
     * added here, with no CLEAR_TOP, unlike the interstitial video Intent.
     */
    public static Intent getActivityIntent(Context context, AdModel ad) {
        String layoutKeyword = ad.getCreativeLayoutKeyword();
        switch (layoutKeyword) {
            default:
                return new Intent(context, VideoDefault.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("ad_model", ad);
        }
    }

    /**
     * Four named keywords each have a phone and a tablet variant, and anything else, including
     * "default", lands in the default branch. Example: "purplev1" on a tablet gives the tablet
     * purplev1 layout. Matching is case-sensitive, and a null keyword throws NullPointerException.
     */
    public static int getLayoutID(Context context, AdModel ad) {
        String layoutKeyword = ad.getCreativeLayoutKeyword();
        boolean isTablet = Data.isTablet(context);

        switch (layoutKeyword) {
            case LAYOUT_KEYWORD_GREENV1:
                return isTablet ? R.layout.activity_rewarded_video_tablet_greenv1 : R.layout.activity_rewarded_video_phone_greenv1;
            case LAYOUT_KEYWORD_RAINBOWV1:
                return isTablet ? R.layout.activity_rewarded_video_tablet_rainbowv1 : R.layout.activity_rewarded_video_phone_rainbowv1;
            case LAYOUT_KEYWORD_PURPLEV1:
                return isTablet ? R.layout.activity_rewarded_video_tablet_purplev1 : R.layout.activity_rewarded_video_phone_purplev1;
            case LAYOUT_KEYWORD_PINKV1:
                return isTablet ? R.layout.activity_rewarded_video_tablet_pinkv1 : R.layout.activity_rewarded_video_phone_pinkv1;
            default:
                return isTablet ? R.layout.activity_rewarded_video_tablet_default : R.layout.activity_rewarded_video_phone_default;
        }
    }
}
