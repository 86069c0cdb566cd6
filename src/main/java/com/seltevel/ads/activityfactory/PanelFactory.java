/*
 * Picks the controller object and the button layout for a panel ad from its creative layout
 * keyword and the device size. The two methods share no state.
 */
package com.seltevel.ads.activityfactory;

import android.app.Activity;
import android.content.Context;

import com.seltevel.R;
import com.seltevel.ads.activity.panel.Panel;
import com.seltevel.ads.activity.panel.PanelDefault;
import com.seltevel.ads.models.AdModel;
import com.seltevel.tools.utils.Data;

public class PanelFactory {

    private final String LAYOUT_KEYWORD_DEFAULT = "default";
    private static final String LAYOUT_KEYWORD_RAINBOWV1 = "rainbowv1";

    /**
     * Every non-null keyword yields a PanelDefault bound to the given activity and ad.
     */
    public static Panel GetController(Activity activity, AdModel ad) {
        String layoutKeyword = ad.getCreativeLayoutKeyword();
        switch (layoutKeyword) {
            default:
                return new PanelDefault(activity, ad);
        }
    }

    /**
     * Only "rainbowv1" selects its own layout. Any other keyword gets the default button layout,
     * in its tablet or phone form according to the device check.
     */
    public static int GetLayoutID(Context context, AdModel ad) {
        String layoutKeyword = ad.getCreativeLayoutKeyword();
        boolean isTablet = Data.isTablet(context);
        switch (layoutKeyword) {
            case LAYOUT_KEYWORD_RAINBOWV1:
                return isTablet ? R.layout.activity_panel_button_tablet_rainbowv1 : R.layout.activity_panel_button_phone_rainbowv1;
            default:
                return isTablet ? R.layout.activity_panel_button_tablet_default : R.layout.activity_panel_button_phone_default;
        }
    }
}
