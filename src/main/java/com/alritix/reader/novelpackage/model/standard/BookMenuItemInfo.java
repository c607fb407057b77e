package com.alritix.reader.novelpackage.model.standard;

/**
 * One catalogue entry: the chapter's id and title.
 */
public class BookMenuItemInfo {
    public long id;
    public String name;
}
