package com.seltevel.tools.utils.DataStructures;

import android.net.Uri;

public class UriUtils {
    /**
     * @return what goes between uri and the parameters appended to it: "?" when it has no query,
     * "&" when it has one, and nothing when it already ends in "?" or "&".
     */
    public static String getStartForQueryParameters(Uri uri) {
        String url = uri.toString();
        if (url.endsWith("?") || url.endsWith("&")) {
            return "";
        }
        return uri.getQuery() == null ? "?" : "&";
    }
}
