/*
 * Callback for a tapped NovelLatelyBean entry from the shelf reply.
 */
package com.alritix.reader.inter;

import com.alritix.reader.model.BookSelfEntity;

public interface IBookShelfClick2 {
    void bookShelfClick2(BookSelfEntity.DataBean.NovelLatelyBean item);
}
