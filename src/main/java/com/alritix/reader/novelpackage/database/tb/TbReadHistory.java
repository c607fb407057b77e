package com.alritix.reader.novelpackage.database.tb;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 阅读历史表
 */

@Entity
public class TbReadHistory {
    @PrimaryKey(autoGenerate = true)
    public int id;
    /**
     * Not unique in the table; the DAO's bookId lookups, deletes and flag updates act on every
     * matching row.
     */
    public int bookId;
    public String title;               //书名
    public long chapterId;                   //章节ID
    public int page;                      //读到页数
    public String coverImg;            //封面
    public String author;              //作者
    public boolean addBookShelf;    //是否已经加入书架
    public long lastReadTime;                  //最后阅读时间
}
