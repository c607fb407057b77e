package com.alritix.reader.novelpackage.model;

import com.alritix.reader.novelpackage.constant.ConstantPageInfo;

/**
 * 内容分页属性
 */
public class ContentTextViewAttributeSet {
    //文字大小值
    public float textSize = ConstantPageInfo.textSize;
    //字体颜色
    public int textColor = ConstantPageInfo.textColor;
    //行间距
    public int lineSpacingExtra;

}
