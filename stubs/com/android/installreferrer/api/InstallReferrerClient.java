/*
 * Stand-in for the Play Install Referrer library's client, which asks the Play Store (a host that
 * is not here) for the referrer of this install. It answers from the referrer that the store
 * recorded at install: only the host's part, the README's example or a test, hands one in with
 * recordInstall. With none recorded, the service is unavailable.
 */
package com.android.installreferrer.api;

import android.content.Context;
import android.os.RemoteException;

public class InstallReferrerClient {
    public interface InstallReferrerResponse {
        int OK = 0;
        int SERVICE_UNAVAILABLE = 1;
        int FEATURE_NOT_SUPPORTED = 2;
    }

    public static class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    private static ReferrerDetails recorded;

    /**
     * What the store records at install; null forgets it.
     */
    public static void recordInstall(ReferrerDetails details) {
        recorded = details;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(InstallReferrerStateListener listener) {
        listener.onInstallReferrerSetupFinished(recorded == null ? InstallReferrerResponse.SERVICE_UNAVAILABLE : InstallReferrerResponse.OK);
    }

    /**
     * The stand-in binds no service, so ending the connection has nothing to release.
     */
    public void endConnection() {
    }

    public ReferrerDetails getInstallReferrer() throws RemoteException {
        return recorded;
    }
}
