/*
 * Callback for a tapped bookshelf entry, passed as a NovelShelfBean.
 */
package com.alritix.reader.inter;

import com.alritix.reader.model.BookSelfEntity;

public interface IBookShelfClick1 {
    void bookShelfClick1(BookSelfEntity.DataBean.NovelShelfBean item);
}
