/*
 * Builds the Room database layer for four tables (book chapters, read history, bookshelf entries
 * and cached text) by supplying an open helper whose delegate creates, drops and schema-checks
 * them. Room calls createOpenHelper once per database instance. Its callback runs createAllTables
 * when the file is first created, validateMigration after migrations run, and onOpen on every
 * open, which publishes the connection and starts invalidation tracking. The same four table names
 * appear again in createInvalidationTracker and clearAllTables, so a new table must be added in
 * each place. DAO accessors lazily build one implementation per database, each given this
 * instance.
 */
package com.alritix.reader.novelpackage.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.alritix.reader.novelpackage.database.dao.BookChapterDao;
import com.alritix.reader.novelpackage.database.dao.BookChapterDao_Impl;
import com.alritix.reader.novelpackage.database.dao.BookShelfDao;
import com.alritix.reader.novelpackage.database.dao.BookShelfDao_Impl;
import com.alritix.reader.novelpackage.database.dao.CacheDao;
import com.alritix.reader.novelpackage.database.dao.CacheDao_Impl;
import com.alritix.reader.novelpackage.database.dao.ReadHistoryDao;
import com.alritix.reader.novelpackage.database.dao.ReadHistoryDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each cached DAO field is volatile so the unlocked read in its accessor sees a fully built
   * instance once another thread has published it under the lock.
   */
  private volatile BookChapterDao _bookChapterDao;

  private volatile ReadHistoryDao _readHistoryDao;

  private volatile BookShelfDao _bookShelfDao;

  private volatile CacheDao _cacheDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) pins schema version 1. The two trailing strings are the identity hash and its
    // legacy form, which Room compares with the value stored in room_master_table when opening and
    // throws on mismatch.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every table uses an AUTOINCREMENT id, so SQLite tracks the highest id ever issued and
        // does not reuse ids of deleted rows. The nullable TEXT columns correspond to the notNull
        // false flags checked in validateMigration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TbBookChapter` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bookId` INTEGER NOT NULL, `chapterId` INTEGER NOT NULL, `chapterName` TEXT, `content` TEXT)");
        // The indexes are not unique, so repeated bookId and chapterId values are accepted. Each
        // index leads with id, which is already the primary key.
        _db.execSQL("CREATE  INDEX `index_TbBookChapter_id_bookId_chapterId` ON `TbBookChapter` (`id`, `bookId`, `chapterId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TbReadHistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bookId` INTEGER NOT NULL, `title` TEXT, `chapterId` INTEGER NOT NULL, `page` INTEGER NOT NULL, `coverImg` TEXT, `author` TEXT, `addBookShelf` INTEGER NOT NULL, `lastReadTime` INTEGER NOT NULL)");
        _db.execSQL("CREATE  INDEX `index_TbReadHistory_id_bookId` ON `TbReadHistory` (`id`, `bookId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TbBookShelf` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bookId` INTEGER NOT NULL, `title` TEXT, `coverImg` TEXT, `author` TEXT, `hasUpdate` INTEGER NOT NULL, `addTime` INTEGER NOT NULL)");
        _db.execSQL("CREATE  INDEX `index_TbBookShelf_id_bookId` ON `TbBookShelf` (`id`, `bookId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TbCache` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cType` TEXT, `cContent` TEXT)");
        _db.execSQL("CREATE  INDEX `index_TbCache_id_cType` ON `TbCache` (`id`, `cType`)");
        // The identity hash lives in one fixed-key row, and INSERT OR REPLACE overwrites that row
        // rather than adding a second one if creation runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"cf294dfdcff85e9c2802562b197ff153\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs when Room recreates the schema destructively. room_master_table is not dropped
        // because createAllTables rewrites its row afterwards.
        _db.execSQL("DROP TABLE IF EXISTS `TbBookChapter`");
        _db.execSQL("DROP TABLE IF EXISTS `TbReadHistory`");
        _db.execSQL("DROP TABLE IF EXISTS `TbBookShelf`");
        _db.execSQL("DROP TABLE IF EXISTS `TbCache`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks may be null when no callbacks were registered on the builder, hence the
        // guard. Callbacks run in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored and invalidation tracking is initialised before user callbacks
        // run, so a callback that queries or observes the database finds tracking already in
        // place.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Rebuilds the expected shape of each table and compares it with what TableInfo.read finds
        // on disk. The fourth Column argument is the primary-key position: 1 for id and 0 for
        // every other column.
        final HashMap<String, TableInfo.Column> _columnsTbBookChapter = new HashMap<String, TableInfo.Column>(5);
        _columnsTbBookChapter.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTbBookChapter.put("bookId", new TableInfo.Column("bookId", "INTEGER", true, 0));
        _columnsTbBookChapter.put("chapterId", new TableInfo.Column("chapterId", "INTEGER", true, 0));
        _columnsTbBookChapter.put("chapterName", new TableInfo.Column("chapterName", "TEXT", false, 0));
        _columnsTbBookChapter.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbBookChapter = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbBookChapter = new HashSet<TableInfo.Index>(1);
        _indicesTbBookChapter.add(new TableInfo.Index("index_TbBookChapter_id_bookId_chapterId", false, Arrays.asList("id", "bookId", "chapterId")));
        final TableInfo _infoTbBookChapter = new TableInfo("TbBookChapter", _columnsTbBookChapter, _foreignKeysTbBookChapter, _indicesTbBookChapter);
        final TableInfo _existingTbBookChapter = TableInfo.read(_db, "TbBookChapter");
        // Any difference in column type, nullability, key position or index throws, aborting the
        // open instead of letting DAOs run against a mismatched table.
        if (! _infoTbBookChapter.equals(_existingTbBookChapter)) {
          throw new IllegalStateException("Migration didn't properly handle TbBookChapter(com.alritix.reader.novelpackage.database.tb.TbBookChapter).\n"
                  + " Expected:\n" + _infoTbBookChapter + "\n"
                  + " Found:\n" + _existingTbBookChapter);
        }
        // Capacity 9 matches the nine TbReadHistory columns in createAllTables. A column added
        // there must also be added here, or validation fails after a migration.
        final HashMap<String, TableInfo.Column> _columnsTbReadHistory = new HashMap<String, TableInfo.Column>(9);
        _columnsTbReadHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTbReadHistory.put("bookId", new TableInfo.Column("bookId", "INTEGER", true, 0));
        _columnsTbReadHistory.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsTbReadHistory.put("chapterId", new TableInfo.Column("chapterId", "INTEGER", true, 0));
        _columnsTbReadHistory.put("page", new TableInfo.Column("page", "INTEGER", true, 0));
        _columnsTbReadHistory.put("coverImg", new TableInfo.Column("coverImg", "TEXT", false, 0));
        _columnsTbReadHistory.put("author", new TableInfo.Column("author", "TEXT", false, 0));
        _columnsTbReadHistory.put("addBookShelf", new TableInfo.Column("addBookShelf", "INTEGER", true, 0));
        _columnsTbReadHistory.put("lastReadTime", new TableInfo.Column("lastReadTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbReadHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbReadHistory = new HashSet<TableInfo.Index>(1);
        _indicesTbReadHistory.add(new TableInfo.Index("index_TbReadHistory_id_bookId", false, Arrays.asList("id", "bookId")));
        final TableInfo _infoTbReadHistory = new TableInfo("TbReadHistory", _columnsTbReadHistory, _foreignKeysTbReadHistory, _indicesTbReadHistory);
        final TableInfo _existingTbReadHistory = TableInfo.read(_db, "TbReadHistory");
        if (! _infoTbReadHistory.equals(_existingTbReadHistory)) {
          throw new IllegalStateException("Migration didn't properly handle TbReadHistory(com.alritix.reader.novelpackage.database.tb.TbReadHistory).\n"
                  + " Expected:\n" + _infoTbReadHistory + "\n"
                  + " Found:\n" + _existingTbReadHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsTbBookShelf = new HashMap<String, TableInfo.Column>(7);
        _columnsTbBookShelf.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTbBookShelf.put("bookId", new TableInfo.Column("bookId", "INTEGER", true, 0));
        _columnsTbBookShelf.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsTbBookShelf.put("coverImg", new TableInfo.Column("coverImg", "TEXT", false, 0));
        _columnsTbBookShelf.put("author", new TableInfo.Column("author", "TEXT", false, 0));
        _columnsTbBookShelf.put("hasUpdate", new TableInfo.Column("hasUpdate", "INTEGER", true, 0));
        _columnsTbBookShelf.put("addTime", new TableInfo.Column("addTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbBookShelf = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbBookShelf = new HashSet<TableInfo.Index>(1);
        _indicesTbBookShelf.add(new TableInfo.Index("index_TbBookShelf_id_bookId", false, Arrays.asList("id", "bookId")));
        final TableInfo _infoTbBookShelf = new TableInfo("TbBookShelf", _columnsTbBookShelf, _foreignKeysTbBookShelf, _indicesTbBookShelf);
        final TableInfo _existingTbBookShelf = TableInfo.read(_db, "TbBookShelf");
        if (! _infoTbBookShelf.equals(_existingTbBookShelf)) {
          throw new IllegalStateException("Migration didn't properly handle TbBookShelf(com.alritix.reader.novelpackage.database.tb.TbBookShelf).\n"
                  + " Expected:\n" + _infoTbBookShelf + "\n"
                  + " Found:\n" + _existingTbBookShelf);
        }
        // Apart from id, TbCache has no NOT NULL columns, so cType and cContent are both checked
        // with notNull false.
        final HashMap<String, TableInfo.Column> _columnsTbCache = new HashMap<String, TableInfo.Column>(3);
        _columnsTbCache.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTbCache.put("cType", new TableInfo.Column("cType", "TEXT", false, 0));
        _columnsTbCache.put("cContent", new TableInfo.Column("cContent", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbCache = new HashSet<TableInfo.Index>(1);
        _indicesTbCache.add(new TableInfo.Index("index_TbCache_id_cType", false, Arrays.asList("id", "cType")));
        final TableInfo _infoTbCache = new TableInfo("TbCache", _columnsTbCache, _foreignKeysTbCache, _indicesTbCache);
        final TableInfo _existingTbCache = TableInfo.read(_db, "TbCache");
        if (! _infoTbCache.equals(_existingTbCache)) {
          throw new IllegalStateException("Migration didn't properly handle TbCache(com.alritix.reader.novelpackage.database.tb.TbCache).\n"
                  + " Expected:\n" + _infoTbCache + "\n"
                  + " Found:\n" + _existingTbCache);
        }
      }
    }, "cf294dfdcff85e9c2802562b197ff153", "2bd7f5624856e54c0c275a3b11f741a7");
    // Wraps the callback in a SQLite open-helper configuration. A null configuration.name makes
    // the framework open an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the Room builder, so the concrete SQLite implementation is chosen
    // there rather than in this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only writes to these four tables notify observers. A table left out of this list would never
    // trigger invalidation.
    return new InvalidationTracker(this, "TbBookChapter","TbReadHistory","TbBookShelf","TbCache");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread (unless main-thread queries were allowed), since the
    // deletes and VACUUM can take a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes share one transaction. If any of them fails, endTransaction rolls back
      // and no table is emptied.
      super.beginTransaction();
      // DELETE without WHERE removes every row but leaves the AUTOINCREMENT counters in
      // sqlite_sequence. New rows therefore continue numbering after the old highest id.
      _db.execSQL("DELETE FROM `TbBookChapter`");
      _db.execSQL("DELETE FROM `TbReadHistory`");
      _db.execSQL("DELETE FROM `TbBookShelf`");
      _db.execSQL("DELETE FROM `TbCache`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally even after a failure. The FULL checkpoint copies write-ahead-log pages
      // into the main file so that VACUUM can shrink it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public BookChapterDao ChapterDao() {
    // Uses double-checked locking. The unlocked read serves the common case, and the second check
    // under the lock stops two threads that both passed the first check from building two
    // instances.
    if (_bookChapterDao != null) {
      return _bookChapterDao;
    } else {
      synchronized(this) {
        if(_bookChapterDao == null) {
          _bookChapterDao = new BookChapterDao_Impl(this);
        }
        return _bookChapterDao;
      }
    }
  }

  /**
   * ReadHistoryDao, BookShelfDao and CacheDao follow the same pattern, all locking on this
   * database object. Creating one DAO therefore briefly blocks creation of the others.
   */
  @Override
  public ReadHistoryDao ReadHistoryDao() {
    if (_readHistoryDao != null) {
      return _readHistoryDao;
    } else {
      synchronized(this) {
        if(_readHistoryDao == null) {
          _readHistoryDao = new ReadHistoryDao_Impl(this);
        }
        return _readHistoryDao;
      }
    }
  }

  @Override
  public BookShelfDao BookShelfDao() {
    if (_bookShelfDao != null) {
      return _bookShelfDao;
    } else {
      synchronized(this) {
        if(_bookShelfDao == null) {
          _bookShelfDao = new BookShelfDao_Impl(this);
        }
        return _bookShelfDao;
      }
    }
  }

  @Override
  public CacheDao CacheDao() {
    // Returns the same CacheDao for the life of this database object. A second database instance
    // gets its own.
    if (_cacheDao != null) {
      return _cacheDao;
    } else {
      synchronized(this) {
        if(_cacheDao == null) {
          _cacheDao = new CacheDao_Impl(this);
        }
        return _cacheDao;
      }
    }
  }
}
