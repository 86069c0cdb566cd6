package com.seltevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

/**
 * Stand-in for the Play Store, the host whose install referrer service the Play Install Referrer
 * library binds to: it answers with the referrer that recordInstall was given. Without it the
 * library finds no store on the device.
 */
public class PlayStore {
    private static final String PACKAGE = "com.android.vending";

    public static void recordInstall(Application app, String referrer, long clickSeconds, long beginSeconds, boolean instant) {
        Bundle details = new Bundle();
        details.putString("install_referrer", referrer);
        details.putLong("referrer_click_timestamp_seconds", clickSeconds);
        details.putLong("install_begin_timestamp_seconds", beginSeconds);
        details.putBoolean("google_play_instant", instant);

        ServiceInfo service = new ServiceInfo();
        service.packageName = PACKAGE;
        service.name = "com.google.android.finsky.externalreferrer.GetInstallReferrerService";
        PackageInfo store = new PackageInfo();
        store.packageName = PACKAGE;
        store.versionCode = 80837300; // the oldest store the library accepts
        store.services = new ServiceInfo[] {service};
        shadowOf(app.getPackageManager()).installPackage(store);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(PACKAGE, service.name), new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                return details;
            }
        });
    }

    /**
     * Delivers the store's answers to the connections asked for so far.
     */
    public static void answer() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
