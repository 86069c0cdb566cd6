/*
 * Builds the launch Intent and chooses the layout for a playable ad. The keyword is read, but
 * every non-null value leads to the same activity and layout.
 */
package com.seltevel.ads.activityfactory;

import android.content.Context;
import android.content.Intent;

import com.seltevel.R;
import com.seltevel.ads.activity.playable.PlayableDefault;
import com.seltevel.ads.models.AdModel;
import com.seltevel.tools.utils.Data;

public class PlayableFactory {

    private final String LAYOUT_KEYWORD_DEFAULT = "default";

    /**
     * NEW_TASK allows starting from a non-Activity context. The ad is passed under "ad_model".
     */
    public static Intent getActivityIntent(Context context, AdModel ad) {
        String layoutKeyword = ad.getCreativeLayoutKeyword();
        switch (layoutKeyword) {
            default:
                return new Intent(context, PlayableDefault.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("ad_model", ad);
        }
    }

    /**
     * Only the tablet check changes the result, choosing between the tablet and phone default
     * layouts.
     */
    public static int getLayoutID(Context context, AdModel ad) {
        String layoutKeyword = ad.getCreativeLayoutKeyword();
        boolean isTablet = Data.isTablet(context);

        switch (layoutKeyword) {
            default:
                return isTablet ? R.layout.activity_playable_tablet_default : R.layout.activity_playable_phone_default;
        }
    }
}
