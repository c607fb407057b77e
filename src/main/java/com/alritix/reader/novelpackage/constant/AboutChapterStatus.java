package com.alritix.reader.novelpackage.constant;

/**实体模型中变量章节状态*/
public class AboutChapterStatus {

    /**连载**/
    public static final String SERIALIZE = "SERIALIZE";
    /**完结**/
    public static final String END = "END";

}
