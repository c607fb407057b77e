/*
 * Callback that receives the catalog entry of the chapter a user tapped.
 */
package com.alritix.reader;

import com.alritix.reader.model.CatalogListEntity;

public interface IChapterClick {
    void chapterClick(CatalogListEntity.DataBean dataBean);
}
