package com.seltevel.ads.activity.panel;

import android.app.Activity;
import android.view.ViewGroup;

import com.seltevel.ads.activityfactory.PanelFactory;
import com.seltevel.ads.models.AdModel;

/**
 * Shows PanelFactory.GetLayoutID's button panel over the content of the activity it is bound to.
 */
public class PanelDefault implements Panel {
    public PanelDefault(Activity activity, AdModel ad) {
        activity.addContentView(activity.getLayoutInflater().inflate(PanelFactory.GetLayoutID(activity, ad), null),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
