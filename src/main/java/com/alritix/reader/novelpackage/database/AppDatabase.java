/*
 * Declares the Room database over four tables and hands out one shared instance, built lazily on
 * the first getInstance call. Each abstract DAO getter returns Room's implementation for one
 * table, such as BookChapterDao_Impl.
 */
package com.alritix.reader.novelpackage.database;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.alritix.reader.MyApplication;
import com.alritix.reader.novelpackage.database.dao.BookChapterDao;
import com.alritix.reader.novelpackage.database.dao.BookShelfDao;
import com.alritix.reader.novelpackage.database.dao.CacheDao;
import com.alritix.reader.novelpackage.database.dao.ReadHistoryDao;
import com.alritix.reader.novelpackage.database.tb.TbBookChapter;
import com.alritix.reader.novelpackage.database.tb.TbBookShelf;
import com.alritix.reader.novelpackage.database.tb.TbCache;
import com.alritix.reader.novelpackage.database.tb.TbReadHistory;

/**
 * The app's one database. Callers query it on the main thread, so main-thread queries are allowed.
 */
@Database(entities = {TbBookChapter.class, TbReadHistory.class, TbBookShelf.class, TbCache.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static final String DB_NAME = "reader.db";

    // volatile makes the fully built instance visible to other threads that pass the unlocked null
    // check.
    private static volatile AppDatabase instance;

    public static AppDatabase getInstance() {
        // The unlocked check skips synchronization once the database exists; the second check
        // inside the lock stops two racing threads from each building a database.
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(MyApplication.getAppContext(), AppDatabase.class, DB_NAME)
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract BookChapterDao ChapterDao();

    public abstract ReadHistoryDao ReadHistoryDao();

    public abstract BookShelfDao BookShelfDao();

    public abstract CacheDao CacheDao();
}
