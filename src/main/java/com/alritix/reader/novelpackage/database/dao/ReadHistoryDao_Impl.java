/*
 * Stores and reads the reading-history rows of the TbReadHistory table through Room. The
 * constructor builds one insert, delete and update adapter plus three reusable SQL statements, all
 * tied to the same database. Each write method runs inside its own transaction, so a multi-row
 * call either fully commits or rolls back when an exception escapes. The shared statements are
 * acquired before the transaction and released in the finally block after it ends. The two queries
 * copy cursor columns into TbReadHistory fields by name, turning the stored integer addBookShelf
 * back into a boolean.
 */
package com.alritix.reader.novelpackage.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alritix.reader.novelpackage.database.tb.TbReadHistory;

import java.util.ArrayList;
import java.util.List;

public final class ReadHistoryDao_Impl extends ReadHistoryDao {
  /**
   * Database that every adapter and statement runs against; each write method begins and ends its
   * transaction here.
   */
  private final RoomDatabase __db;

  /**
   * Inserts whole TbReadHistory rows, binding fields in the column order of its INSERT text.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTbReadHistory;

  /**
   * Deletes rows matched by id only; every other field of the passed object is ignored.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTbReadHistory;

  /**
   * Rewrites every column of the row whose id matches the passed object.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTbReadHistory;

  /**
   * Reusable statement that empties the table; acquired and released around each clear call.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  /**
   * Reusable statement that deletes by bookId; acquired and released around each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByBookId;

  /**
   * Reusable statement that sets addBookShelf for a bookId; acquired and released around each
   * call.
   */
  private final SharedSQLiteStatement __preparedStmtOfResetAddBookShelfStat;

  public ReadHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTbReadHistory = new EntityInsertionAdapter<TbReadHistory>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a new id, e.g. id 0 becomes
        // the next free id while id 5 is inserted as 5. OR ABORT makes a clash on an existing id
        // throw, which rolls back the whole insert batch.
        return "INSERT OR ABORT INTO `TbReadHistory`(`id`,`bookId`,`title`,`chapterId`,`page`,`coverImg`,`author`,`addBookShelf`,`lastReadTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TbReadHistory value) {
        // Bind indexes 1 to 9 must follow the column order in createQuery; reordering either one
        // alone stores values in the wrong columns.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.bookId);
        // Null strings are stored as SQL NULL rather than passed to bindString.
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        stmt.bindLong(4, value.chapterId);
        stmt.bindLong(5, value.page);
        if (value.coverImg == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.coverImg);
        }
        if (value.author == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.author);
        }
        final int _tmp;
        // The boolean is stored as 1 or 0; the read paths turn any nonzero value back into true.
        _tmp = value.addBookShelf ? 1 : 0;
        stmt.bindLong(8, _tmp);
        stmt.bindLong(9, value.lastReadTime);
      }
    };
    this.__deletionAdapterOfTbReadHistory = new EntityDeletionOrUpdateAdapter<TbReadHistory>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `TbReadHistory` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TbReadHistory value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfTbReadHistory = new EntityDeletionOrUpdateAdapter<TbReadHistory>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice: index 1 sets it and index 10 selects the row, so the same value
        // keeps the row's id unchanged.
        return "UPDATE OR ABORT `TbReadHistory` SET `id` = ?,`bookId` = ?,`title` = ?,`chapterId` = ?,`page` = ?,`coverImg` = ?,`author` = ?,`addBookShelf` = ?,`lastReadTime` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TbReadHistory value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.bookId);
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        stmt.bindLong(4, value.chapterId);
        stmt.bindLong(5, value.page);
        if (value.coverImg == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.coverImg);
        }
        if (value.author == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.author);
        }
        final int _tmp;
        _tmp = value.addBookShelf ? 1 : 0;
        stmt.bindLong(8, _tmp);
        stmt.bindLong(9, value.lastReadTime);
        // Index 10 is the WHERE id; an object whose id matches no row updates nothing and raises
        // no error.
        stmt.bindLong(10, value.id);
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from TbReadHistory";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByBookId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from TbReadHistory where bookId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetAddBookShelfStat = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update TbReadHistory set addBookShelf = ? where bookId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(TbReadHistory... tbReadHistories) {
    // All passed rows go in under one transaction, so one failing row leaves none of them stored.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTbReadHistory.insert(tbReadHistories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(TbReadHistory... tbReadHistories) {
    __db.beginTransaction();
    try {
      // Deletes one row per passed object by id; the affected-row count that handleMultiple
      // returns is discarded.
      __deletionAdapterOfTbReadHistory.handleMultiple(tbReadHistories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(TbReadHistory... tbReadHistories) {
    __db.beginTransaction();
    try {
      __updateAdapterOfTbReadHistory.handleMultiple(tbReadHistories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    // The statement is acquired before the transaction and released in finally, so it goes back
    // for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public void deleteByBookId(int bookId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByBookId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Removes every row with this bookId, however many there are; none matching is not an error.
      _stmt.bindLong(_argIndex, bookId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByBookId.release(_stmt);
    }
  }

  @Override
  public void resetAddBookShelfStat(int bookId, boolean status) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetAddBookShelfStat.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      // Placeholder 1 is the new addBookShelf value as 1 or 0, and placeholder 2 is the bookId,
      // matching the order in the UPDATE text; every row of that book gets the flag.
      _tmp = status ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, bookId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetAddBookShelfStat.release(_stmt);
    }
  }

  @Override
  public TbReadHistory getEntity(int bookId) {
    final String _sql = "select * from TbReadHistory where bookId = ?";
    // Pooled query with one argument slot; it is released in finally together with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, bookId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name once, before reading rows; a missing column throws
      // here.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfChapterId = _cursor.getColumnIndexOrThrow("chapterId");
      final int _cursorIndexOfPage = _cursor.getColumnIndexOrThrow("page");
      final int _cursorIndexOfCoverImg = _cursor.getColumnIndexOrThrow("coverImg");
      final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
      final int _cursorIndexOfAddBookShelf = _cursor.getColumnIndexOrThrow("addBookShelf");
      final int _cursorIndexOfLastReadTime = _cursor.getColumnIndexOrThrow("lastReadTime");
      final TbReadHistory _result;
      // Only the first row is read; the query has no ORDER BY, so with several rows for one bookId
      // SQLite picks which one comes first.
      if(_cursor.moveToFirst()) {
        _result = new TbReadHistory();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.bookId = _cursor.getInt(_cursorIndexOfBookId);
        _result.title = _cursor.getString(_cursorIndexOfTitle);
        _result.chapterId = _cursor.getLong(_cursorIndexOfChapterId);
        _result.page = _cursor.getInt(_cursorIndexOfPage);
        _result.coverImg = _cursor.getString(_cursorIndexOfCoverImg);
        _result.author = _cursor.getString(_cursorIndexOfAuthor);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAddBookShelf);
        _result.addBookShelf = _tmp != 0;
        _result.lastReadTime = _cursor.getLong(_cursorIndexOfLastReadTime);
      } else {
        // No row for this bookId gives null, so callers must check for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TbReadHistory> getAllList() {
    // Newest read time first, e.g. rows read at 300, 100 and 200 come back as 300, 200, 100.
    final String _sql = "select * from TbReadHistory order by lastReadTime desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfChapterId = _cursor.getColumnIndexOrThrow("chapterId");
      final int _cursorIndexOfPage = _cursor.getColumnIndexOrThrow("page");
      final int _cursorIndexOfCoverImg = _cursor.getColumnIndexOrThrow("coverImg");
      final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
      final int _cursorIndexOfAddBookShelf = _cursor.getColumnIndexOrThrow("addBookShelf");
      final int _cursorIndexOfLastReadTime = _cursor.getColumnIndexOrThrow("lastReadTime");
      // The list is sized to the row count up front; an empty table yields an empty list, never
      // null.
      final List<TbReadHistory> _result = new ArrayList<TbReadHistory>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once.
      while(_cursor.moveToNext()) {
        final TbReadHistory _item;
        _item = new TbReadHistory();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.bookId = _cursor.getInt(_cursorIndexOfBookId);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.chapterId = _cursor.getLong(_cursorIndexOfChapterId);
        _item.page = _cursor.getInt(_cursorIndexOfPage);
        _item.coverImg = _cursor.getString(_cursorIndexOfCoverImg);
        _item.author = _cursor.getString(_cursorIndexOfAuthor);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAddBookShelf);
        _item.addBookShelf = _tmp != 0;
        _item.lastReadTime = _cursor.getLong(_cursorIndexOfLastReadTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
