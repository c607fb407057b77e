package com.alritix.reader.novelpackage.constant.stat;

/**翻页类型**/
public enum TurnPageType {
    /**上页**/
    PRE,
    /**下页**/
    NEXT,
    /**无**/
    NONE;
}
