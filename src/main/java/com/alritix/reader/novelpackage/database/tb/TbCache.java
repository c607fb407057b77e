package com.alritix.reader.novelpackage.database.tb;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "TbCache")
public class TbCache {
    /**
     * An id of 0 before insert lets Room assign a new key.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    //键名
    public String cType;
    //内容
    public String cContent;
}
