package com.alritix.reader.novelpackage.widget.page;

/**翻页模式**/
public enum PageMode {
    /**仿真**/
    SIMULATION,
    /**覆盖**/
    COVER,
    /**平移**/
    SLIDE,
    /**无动画**/
    NONE,
    /**上下滚动**/
    SCROLL
}
