/*
 * Callback that receives the list entry a user tapped in a book list.
 */
package com.alritix.reader;

import com.alritix.reader.model.BookListEntity;

public interface IBookClick {
    void bookClick(BookListEntity.DataBean dataBean);
}
