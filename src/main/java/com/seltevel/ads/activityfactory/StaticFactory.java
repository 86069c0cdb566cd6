/*
 * Turns a static interstitial ad's creative layout keyword into the Intent that launches its
 * activity and the layout resource to inflate. Layout lookup is split so that a caller holding
 * only a keyword string, without an AdModel, gets the same resource the ad-based overload returns.
 */
package com.seltevel.ads.activityfactory;

import android.content.Context;
import android.content.Intent;

import com.seltevel.R;
import com.seltevel.ads.activity.interstitial.StaticDefault;
import com.seltevel.ads.models.AdModel;
import com.seltevel.tools.utils.Data;

public class StaticFactory {

    private static final String LAYOUT_KEYWORD_DEFAULT = "default";
    private static final String LAYOUT_KEYWORD_GREENV1 = "greenv1";
    private static final String LAYOUT_KEYWORD_RAINBOWV1 = "rainbowv1";
    private static final String LAYOUT_KEYWORD_PURPLEV1 = "purplev1";
    private static final String LAYOUT_KEYWORD_PINKV1 = "pinkv1";

    /**
     * All non-null keywords launch StaticDefault with NEW_TASK only. The ad rides along as
     * "ad_model".
     */
    public static Intent getActivityIntent(Context context, AdModel ad) {
        String layoutKeyword = ad.getCreativeLayoutKeyword();
        switch (layoutKeyword) {
            case LAYOUT_KEYWORD_DEFAULT:
            default:
                return new Intent(context, StaticDefault.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("ad_model", ad);
        }
    }

    /**
     * Delegates to the String overload, so both entry points return the same layout for the same
     * keyword.
     */
    public static int getLayoutID(Context context, AdModel ad) {
        String layoutKeyword = ad.getCreativeLayoutKeyword();

        return getLayoutID(context, layoutKeyword);
    }

    /**
     * The tablet check runs before matching, so it happens even for unknown keywords. Example:
     * "greenv1" on a phone returns the phone greenv1 layout, while "GREENV1" or "bluev1" returns
     * the default phone layout. A null keyword throws NullPointerException.
     */
    public static int getLayoutID(Context context, String layoutKeyword) {
        boolean isTablet = Data.isTablet(context);

        switch (layoutKeyword) {
            case LAYOUT_KEYWORD_GREENV1:
                return isTablet ? R.layout.activity_interstitial_tablet_greenv1 : R.layout.activity_interstitial_phone_greenv1;
            case LAYOUT_KEYWORD_RAINBOWV1:
                return isTablet ? R.layout.activity_interstitial_tablet_rainbowv1 : R.layout.activity_interstitial_phone_rainbowv1;
            case LAYOUT_KEYWORD_PURPLEV1:
                return isTablet ? R.layout.activity_interstitial_tablet_purplev1 : R.layout.activity_interstitial_phone_purplev1;
            case LAYOUT_KEYWORD_PINKV1:
                return isTablet ? R.layout.activity_interstitial_tablet_pinkv1 : R.layout.activity_interstitial_phone_pinkv1;
            case LAYOUT_KEYWORD_DEFAULT:
            default:
                return isTablet ? R.layout.activity_interstitial_tablet_default : R.layout.activity_interstitial_phone_default;
        }
    }
}
