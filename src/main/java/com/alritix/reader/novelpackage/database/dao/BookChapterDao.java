package com.alritix.reader.novelpackage.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import com.alritix.reader.novelpackage.database.tb.TbBookChapter;
import com.alritix.reader.novelpackage.model.standard.BookMenuItemInfo;
import com.alritix.reader.novelpackage.model.standard.DownloadBookContentItemInfo;

import java.util.List;

/**
 * A book's chapters in catalogue order, which is the order of id.
 */
@Dao
public abstract class BookChapterDao {

    @Insert
    public abstract void insert(TbBookChapter... tbBookChapters);

    @Query("select * from TbBookChapter where bookId = :bookId order by id asc limit 1")
    public abstract TbBookChapter getFirstChapter(int bookId);

    @Query("select * from TbBookChapter where bookId = :bookId order by id desc limit 1")
    public abstract TbBookChapter getLastChapter(int bookId);

    @Query("select * from TbBookChapter where bookId = :bookId and chapterId = :chapterId")
    public abstract TbBookChapter getEntity(int bookId, long chapterId);

    /**
     * Up to limit chapters that follow chapterId, nearest first.
     */
    @Query("select * from TbBookChapter where bookId = :bookId and id > (select id from TbBookChapter where bookId = :bookId and chapterId = :chapterId) order by id asc limit :limit")
    public abstract List<TbBookChapter> getAfterChapterId(int bookId, long chapterId, int limit);

    /**
     * Up to limit chapters that precede chapterId, nearest first.
     */
    @Query("select * from TbBookChapter where bookId = :bookId and id < (select id from TbBookChapter where bookId = :bookId and chapterId = :chapterId) order by id desc limit :limit")
    public abstract List<TbBookChapter> getBeforeChapterId(int bookId, long chapterId, int limit);

    @Query("select * from TbBookChapter where bookId = :bookId order by id asc")
    public abstract List<TbBookChapter> getChapterListByBookIdOrderByAsc(int bookId);

    @Query("select max(id) from TbBookChapter where bookId = :bookId")
    abstract int getMaxId(int bookId);

    @Query("insert into TbBookChapter (bookId, chapterId, chapterName, content) values (:bookId, :chapterId, :chapterName, (select content from TbBookChapter where bookId = :bookId and chapterId = :chapterId order by id desc limit 1))")
    abstract void insertKeepingContent(int bookId, long chapterId, String chapterName);

    @Query("delete from TbBookChapter where bookId = :bookId and id <= :maxId")
    abstract void deleteUpTo(int bookId, int maxId);

    @Query("update TbBookChapter set content = :content where bookId = :bookId and chapterId = :chapterId")
    abstract int updateContent(int bookId, long chapterId, String content);

    /**
     * Stores the book's catalogue in the given order. The rows are written anew after the old
     * ones, each taking the body already stored for its chapter, and then the old rows go.
     */
    @Transaction
    public void addChapter(int bookId, List<BookMenuItemInfo> list) {
        int maxId = getMaxId(bookId);
        for (BookMenuItemInfo item : list) {
            insertKeepingContent(bookId, item.id, item.name);
        }
        deleteUpTo(bookId, maxId);
    }

    /**
     * Stores chapter bodies on their catalogue rows; a chapter not in the catalogue yet is added
     * at its end.
     */
    @Transaction
    public void addContent(int bookId, List<DownloadBookContentItemInfo> list) {
        for (DownloadBookContentItemInfo item : list) {
            if (updateContent(bookId, item.id, item.content) == 0) {
                TbBookChapter chapter = new TbBookChapter();
                chapter.bookId = bookId;
                chapter.chapterId = item.id;
                chapter.chapterName = item.name;
                chapter.content = item.content;
                insert(chapter);
            }
        }
    }
}
