/*
 * Implements the chapter DAO on Room. Each write runs a statement prepared once in the
 * constructor, and every query reads rows through one shared mapper. Each write opens its own
 * transaction, and those nest inside the one that addChapter and addContent open around their
 * base-class logic, so a failure anywhere rolls back the whole catalogue or content batch.
 * Single-row lookups reuse the list mapper and take its first element.
 */
package com.alritix.reader.novelpackage.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alritix.reader.novelpackage.database.tb.TbBookChapter;
import com.alritix.reader.novelpackage.model.standard.BookMenuItemInfo;
import com.alritix.reader.novelpackage.model.standard.DownloadBookContentItemInfo;

import java.util.ArrayList;
import java.util.List;

public final class BookChapterDao_Impl extends BookChapterDao {
  private final RoomDatabase __db;

  /**
   * Binds a whole TbBookChapter, its id included, for insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTbBookChapter;

  /**
   * One compiled statement per write query, reused across calls through acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfInsertKeepingContent;

  private final SharedSQLiteStatement __preparedStmtOfDeleteUpTo;

  private final SharedSQLiteStatement __preparedStmtOfUpdateContent;

  public BookChapterDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTbBookChapter = new EntityInsertionAdapter<TbBookChapter>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, so a row built with id 0 is not stored with 0 as
        // its id. INSERT OR ABORT makes a constraint conflict fail with an exception rather than
        // replace a row.
        return "INSERT OR ABORT INTO `TbBookChapter`(`id`,`bookId`,`chapterId`,`chapterName`,`content`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TbBookChapter value) {
        // Indexes follow the column list in the query: 1 id, 2 bookId, 3 chapterId, 4 chapterName,
        // 5 content.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.bookId);
        stmt.bindLong(3, value.chapterId);
        // A null string must go through bindNull; both chapterName and content may be null here.
        if (value.chapterName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.chapterName);
        }
        if (value.content == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.content);
        }
      }
    };
    this.__preparedStmtOfInsertKeepingContent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // bookId and chapterId appear twice, once as values and once in the subquery. The subquery
        // copies content from the newest row of the same chapter, or gives NULL when the chapter
        // has no row yet.
        final String _query = "insert into TbBookChapter (bookId, chapterId, chapterName, content) values (?, ?, ?, (select content from TbBookChapter where bookId = ? and chapterId = ? order by id desc limit 1))";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteUpTo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from TbBookChapter where bookId = ? and id <= ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateContent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update TbBookChapter set content = ? where bookId = ? and chapterId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(TbBookChapter... tbBookChapters) {
    // Room transactions nest, so inside addContent this insert joins the outer transaction, and a
    // failure on any row undoes the whole batch.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTbBookChapter.insert(tbBookChapters);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void addChapter(int bookId, List<BookMenuItemInfo> list) {
    __db.beginTransaction();
    try {
      // If the base logic throws, setTransactionSuccessful is skipped and endTransaction rolls
      // back, so the old catalogue stays. Example: with old rows at ids 1 to 3, maxId is 3 and
      // deleteUpTo(bookId, 3) later removes exactly those three.
      super.addChapter(bookId, list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void addContent(int bookId, List<DownloadBookContentItemInfo> list) {
    __db.beginTransaction();
    try {
      // A throw from any update or insert skips setTransactionSuccessful, so none of the batch's
      // bodies are kept.
      super.addContent(bookId, list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  void insertKeepingContent(int bookId, long chapterId, String chapterName) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfInsertKeepingContent.acquire();
    // When called from addChapter this is an inner level; its endTransaction closes only that
    // level, and the outer one decides the commit.
    __db.beginTransaction();
    try {
      _stmt.bindLong(1, bookId);
      _stmt.bindLong(2, chapterId);
      if (chapterName == null) {
        _stmt.bindNull(3);
      } else {
        _stmt.bindString(3, chapterName);
      }
      // Positions 4 and 5 feed the content subquery; they must equal 1 and 2, or the new row would
      // take another chapter's body.
      _stmt.bindLong(4, bookId);
      _stmt.bindLong(5, chapterId);
      _stmt.executeInsert();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally after endTransaction, so the shared statement is free for the next
      // call even when execution threw.
      __preparedStmtOfInsertKeepingContent.release(_stmt);
    }
  }

  @Override
  void deleteUpTo(int bookId, int maxId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUpTo.acquire();
    __db.beginTransaction();
    try {
      _stmt.bindLong(1, bookId);
      // maxId was read before the new rows were written, so only rows with ids above it survive.
      _stmt.bindLong(2, maxId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteUpTo.release(_stmt);
    }
  }

  @Override
  int updateContent(int bookId, long chapterId, String content) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateContent.acquire();
    __db.beginTransaction();
    try {
      // A null content clears the stored body rather than leaving it.
      if (content == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, content);
      }
      _stmt.bindLong(2, bookId);
      _stmt.bindLong(3, chapterId);
      // The count of rows changed; addContent reads 0 as a chapter with no row yet. If several
      // rows share the chapterId, all are updated and counted.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateContent.release(_stmt);
    }
  }

  @Override
  int getMaxId(int bookId) {
    // An aggregate without GROUP BY yields one row even for a book with no chapters, its value
    // NULL; the else branch runs only if the cursor is empty. A result of 0 makes deleteUpTo
    // remove only rows with id 0 or below.
    final String _sql = "select max(id) from TbBookChapter where bookId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, bookId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // release hands the query object back to Room's pool, so _statement must not be used after
      // this.
      _statement.release();
    }
  }

  @Override
  public TbBookChapter getFirstChapter(int bookId) {
    // Ascending id with limit 1 picks the catalogue's first row; __queryFirst returns null for a
    // book with no chapters.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from TbBookChapter where bookId = ? order by id asc limit 1", 1);
    _statement.bindLong(1, bookId);
    return __queryFirst(_statement);
  }

  @Override
  public TbBookChapter getLastChapter(int bookId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from TbBookChapter where bookId = ? order by id desc limit 1", 1);
    _statement.bindLong(1, bookId);
    return __queryFirst(_statement);
  }

  @Override
  public TbBookChapter getEntity(int bookId, long chapterId) {
    // There is no order by or limit: if a chapter was stored twice, SQLite decides which row comes
    // first.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from TbBookChapter where bookId = ? and chapterId = ?", 2);
    _statement.bindLong(1, bookId);
    _statement.bindLong(2, chapterId);
    return __queryFirst(_statement);
  }

  @Override
  public List<TbBookChapter> getAfterChapterId(int bookId, long chapterId, int limit) {
    // If chapterId has no row, the subquery is NULL, id > NULL is never true, and the list comes
    // back empty. Example: rows with ids 10 to 13, the chapter at 11 and limit 2 give rows 12 and
    // 13.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from TbBookChapter where bookId = ? and id > (select id from TbBookChapter where bookId = ? and chapterId = ?) order by id asc limit ?", 4);
    _statement.bindLong(1, bookId);
    _statement.bindLong(2, bookId);
    _statement.bindLong(3, chapterId);
    _statement.bindLong(4, limit);
    return __queryList(_statement);
  }

  @Override
  public List<TbBookChapter> getBeforeChapterId(int bookId, long chapterId, int limit) {
    // Descending id makes the result run backward: with the chapter at id 12 and limit 2 it holds
    // 11, then 10; callers reverse it for reading order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from TbBookChapter where bookId = ? and id < (select id from TbBookChapter where bookId = ? and chapterId = ?) order by id desc limit ?", 4);
    _statement.bindLong(1, bookId);
    _statement.bindLong(2, bookId);
    _statement.bindLong(3, chapterId);
    _statement.bindLong(4, limit);
    return __queryList(_statement);
  }

  @Override
  public List<TbBookChapter> getChapterListByBookIdOrderByAsc(int bookId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from TbBookChapter where bookId = ? order by id asc", 1);
    _statement.bindLong(1, bookId);
    return __queryList(_statement);
  }

  /**
   * Runs the query and returns its first row, or null when there is none.
   */
  private TbBookChapter __queryFirst(RoomSQLiteQuery _statement) {
    // Loads every matching row and keeps the first; any others are read and then dropped.
    final List<TbBookChapter> _list = __queryList(_statement);
    return _list.isEmpty() ? null : _list.get(0);
  }

  private List<TbBookChapter> __queryList(RoomSQLiteQuery _statement) {
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are resolved by name once per query. getColumnIndexOrThrow throws when a
      // column is missing, so every query passed here must select all five columns.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
      final int _cursorIndexOfChapterId = _cursor.getColumnIndexOrThrow("chapterId");
      final int _cursorIndexOfChapterName = _cursor.getColumnIndexOrThrow("chapterName");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      // Sized from the row count so the list need not grow while filling.
      final List<TbBookChapter> _result = new ArrayList<TbBookChapter>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TbBookChapter _item;
        _item = new TbBookChapter();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.bookId = _cursor.getInt(_cursorIndexOfBookId);
        _item.chapterId = _cursor.getLong(_cursorIndexOfChapterId);
        _item.chapterName = _cursor.getString(_cursorIndexOfChapterName);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on success and on any exception, so the cursor is closed and the pooled query
      // returned every time.
      _cursor.close();
      _statement.release();
    }
  }
}
