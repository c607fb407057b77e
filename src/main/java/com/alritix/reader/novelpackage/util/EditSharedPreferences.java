/*
 * Maps ReadSettingInfo onto two preference files: page mode and background in "ReadSetting", the
 * size code in "TextSize". Reading builds a fresh object and keeps the field defaults for absent
 * keys.
 */
package com.alritix.reader.novelpackage.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alritix.reader.MyApplication;
import com.alritix.reader.novelpackage.model.standard.ReadSettingInfo;
import com.alritix.reader.novelpackage.widget.page.PageMode;

/**阅读设置的存取；字号与设置页共用"TextSize"**/
public class EditSharedPreferences {

    private static final String READ_SETTING = "ReadSetting";

    public static ReadSettingInfo getReadSettingInfo() {
        Context context = MyApplication.getAppContext();
        SharedPreferences sp = context.getSharedPreferences(READ_SETTING, Context.MODE_PRIVATE);
        ReadSettingInfo info = new ReadSettingInfo();
        // The mode is stored as its enum name; PageMode.valueOf throws IllegalArgumentException
        // for a stored name that matches no constant.
        info.pageAnimType = PageMode.valueOf(sp.getString("pageAnimType", info.pageAnimType.name()));
        info.lightType = sp.getInt("lightType", info.lightType);
        info.textSizeType = context.getSharedPreferences("TextSize", Context.MODE_PRIVATE).getInt("TextSize", 0);
        return info;
    }

    public static void setReadSettingInfo(ReadSettingInfo info) {
        Context context = MyApplication.getAppContext();
        // commit writes synchronously on the calling thread, and the two files are committed one
        // after the other, not as one unit.
        context.getSharedPreferences(READ_SETTING, Context.MODE_PRIVATE).edit()
                .putString("pageAnimType", info.pageAnimType.name())
                .putInt("lightType", info.lightType)
                .commit();
        context.getSharedPreferences("TextSize", Context.MODE_PRIVATE).edit()
                .putInt("TextSize", info.textSizeType)
                .commit();
    }
}
