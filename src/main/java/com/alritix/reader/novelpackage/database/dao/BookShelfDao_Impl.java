/*
 * Implements the shelf DAO on Room. An insertion adapter, prepared in the constructor, writes
 * whole shelf rows, and getEntity maps the first row for a bookId back into a TbBookShelf. Inserts
 * run inside a transaction, and the query closes its cursor and releases its statement on every
 * path.
 */
package com.alritix.reader.novelpackage.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alritix.reader.novelpackage.database.tb.TbBookShelf;

public final class BookShelfDao_Impl extends BookShelfDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfTbBookShelf;

  public BookShelfDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTbBookShelf = new EntityInsertionAdapter<TbBookShelf>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a new shelf row is not stored with 0 as its id. OR
        // ABORT makes a conflicting row fail with an exception rather than replace the existing
        // one.
        return "INSERT OR ABORT INTO `TbBookShelf`(`id`,`bookId`,`title`,`coverImg`,`author`,`hasUpdate`,`addTime`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TbBookShelf value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.bookId);
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        if (value.coverImg == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.coverImg);
        }
        if (value.author == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.author);
        }
        final int _tmp;
        // SQLite has no boolean type, so hasUpdate is stored as 1 for true and 0 for false.
        _tmp = value.hasUpdate ? 1 : 0;
        stmt.bindLong(6, _tmp);
        // addTime is bound as a long exactly as held; no unit conversion happens here.
        stmt.bindLong(7, value.addTime);
      }
    };
  }

  @Override
  public void insert(TbBookShelf... tbBookShelves) {
    __db.beginTransaction();
    try {
      // A batch of shelves commits together; one conflicting row aborts and rolls back the whole
      // call.
      __insertionAdapterOfTbBookShelf.insert(tbBookShelves);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public TbBookShelf getEntity(int bookId) {
    final String _sql = "select * from TbBookShelf where bookId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, bookId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfCoverImg = _cursor.getColumnIndexOrThrow("coverImg");
      final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
      final int _cursorIndexOfHasUpdate = _cursor.getColumnIndexOrThrow("hasUpdate");
      final int _cursorIndexOfAddTime = _cursor.getColumnIndexOrThrow("addTime");
      final TbBookShelf _result;
      // Only the first row is mapped: if several rows share the bookId, the rest are ignored, and
      // with no row the result is null.
      if(_cursor.moveToFirst()) {
        _result = new TbBookShelf();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.bookId = _cursor.getInt(_cursorIndexOfBookId);
        _result.title = _cursor.getString(_cursorIndexOfTitle);
        _result.coverImg = _cursor.getString(_cursorIndexOfCoverImg);
        _result.author = _cursor.getString(_cursorIndexOfAuthor);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasUpdate);
        // Any nonzero stored value reads back as true, not just 1.
        _result.hasUpdate = _tmp != 0;
        _result.addTime = _cursor.getLong(_cursorIndexOfAddTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
