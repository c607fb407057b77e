/*
 * Reads the CHANNEL entry from the application meta-data and returns it as a string.
 */
package com.alritix.reader.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** The distribution channel: the manifest's meta-data CHANNEL, "" when it has none. */
public class ChannelUtils {

    public static String getChannel(Context context) {
        try {
            // Meta-data is filled in only when GET_META_DATA is requested.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("CHANNEL") != null) {
                // String.valueOf also covers values the manifest stores as numbers.
                return String.valueOf(info.metaData.get("CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is only printed and the method falls through to "".
            e.printStackTrace();
        }
        return "";
    }
}
