package com.seltevel;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's part for ad screens: opens the activity that an Intent names, and tells which layouts
 * it shows (each layout's root is tagged with its name).
 */
public class Screens {
    public static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static List<Object> shown(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        List<Object> layouts = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            layouts.add(content.getChildAt(i).getTag());
        }
        return layouts;
    }
}
