/*
 * Declares Room access to the shelf table: insert writes one or more shelf rows, and getEntity
 * looks up a row by bookId.
 */
package com.alritix.reader.novelpackage.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.alritix.reader.novelpackage.database.tb.TbBookShelf;

@Dao
public abstract class BookShelfDao {

    @Insert
    public abstract void insert(TbBookShelf... tbBookShelves);

    @Query("select * from TbBookShelf where bookId = :bookId")
    public abstract TbBookShelf getEntity(int bookId);
}
