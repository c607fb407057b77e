package com.alritix.reader.novelpackage.database.tb;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * Indexed on bookId for lookups by book. The index is not unique, so rows may share a bookId.
 */
@Entity(indices = {@Index(value = "bookId")})
public class TbBookShelf {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public int bookId;
    public String title;
    public String coverImg;
    public String author;
    public long addTime;
    public boolean hasUpdate;
}
