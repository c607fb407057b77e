/*
 * Plain holder of the reader's page mode, background and size code; getTextSize turns the code
 * into a size by an offset from ConstantPageInfo.textSize.
 */
package com.alritix.reader.novelpackage.model.standard;

import com.alritix.reader.novelpackage.constant.ConstantPageInfo;
import com.alritix.reader.novelpackage.constant.ConstantSetting;
import com.alritix.reader.novelpackage.widget.page.PageMode;

/**阅读设置**/
public class ReadSettingInfo {
    /**翻页模式**/
    public PageMode pageAnimType = PageMode.SIMULATION;
    /**背景 LIGHTTYPE_1..5**/
    public int lightType = ConstantSetting.LIGHTTYPE_1;
    /**字号，同设置页的TextSize：1小 0标准 2大 4特大**/
    public int textSizeType = 0;

    /**字号对应的文字大小(sp)**/
    public float getTextSize() {
        // Example: code 2 gives textSize + 3; a code outside 1, 2 and 4, such as 3, falls to the
        // standard size.
        switch (textSizeType) {
            case 1:
                return ConstantPageInfo.textSize - 3;
            case 2:
                return ConstantPageInfo.textSize + 3;
            case 4:
                return ConstantPageInfo.textSize + 6;
            default:
                return ConstantPageInfo.textSize;
        }
    }
}
