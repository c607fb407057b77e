/*
 * Room DAO over TbReadHistory. Room generates the abstract insert, delete, update and query
 * methods, and existsRealRead builds on getEntity to tell whether a book has a stored read
 * position.
 */
package com.alritix.reader.novelpackage.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.alritix.reader.novelpackage.database.tb.TbReadHistory;

import java.util.List;

@Dao
public abstract class ReadHistoryDao {

    @Insert
    public abstract void insert(TbReadHistory... tbReadHistories);

    @Delete
    public abstract void delete(TbReadHistory... tbReadHistories);

    @Update
    public abstract void update(TbReadHistory... tbReadHistories);

    @Query("delete from TbReadHistory")
    public abstract void clear();

    @Query("delete from TbReadHistory where bookId = :bookId")
    public abstract void deleteByBookId(int bookId);

    /**
     * Sets the addBookShelf flag on every history row of the book; with no row for bookId nothing
     * changes.
     */
    @Query("update TbReadHistory set addBookShelf = :status where bookId = :bookId")
    public abstract void resetAddBookShelfStat(int bookId, boolean status);

    /**
     * Room returns null when no row matches, which existsRealRead checks.
     */
    @Query("select * from TbReadHistory where bookId = :bookId")
    public abstract TbReadHistory getEntity(int bookId);

    /**
     * Newest reads come first.
     */
    @Query("select * from TbReadHistory order by lastReadTime desc")
    public abstract List<TbReadHistory> getAllList();

    /**
     * True when a read position is stored for the book; a chapterId of 0 or less is none, as in
     * UtilityBusiness.toRead.
     */
    public boolean existsRealRead(int bookId) {
        TbReadHistory history = getEntity(bookId);
        return history != null && history.chapterId > 0;
    }
}
