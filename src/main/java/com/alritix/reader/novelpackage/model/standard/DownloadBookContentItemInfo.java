package com.alritix.reader.novelpackage.model.standard;

/**
 * One downloaded chapter: its id, title and body.
 */
public class DownloadBookContentItemInfo {
    public long id;
    public String name;
    public String content;
}
