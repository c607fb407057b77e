package com.alritix.reader.novelpackage.database.tb;

import androidx.room.PrimaryKey;

public class TbBookChapter {
    /**
     * An id of 0 before insert lets Room assign the key.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    public int bookId;
    public long chapterId;
    public String chapterName;
    public String content;
}
