/*
 * Loads the reading settings on first request and returns the same cached object on every later
 * call.
 */
package com.alritix.reader.novelpackage.util;

import com.alritix.reader.novelpackage.model.standard.ReadSettingInfo;

public class UtilityReadInfo {

    private static ReadSettingInfo readSettingInfo;

    public static ReadSettingInfo getReadSettingInfo() {
        if (readSettingInfo == null) {
            readSettingInfo = EditSharedPreferences.getReadSettingInfo();
        }
        return readSettingInfo;
    }

}
