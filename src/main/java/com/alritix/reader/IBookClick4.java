/*
 * Callback that receives the recommended book tapped on a book's info page.
 */
package com.alritix.reader;

import com.alritix.reader.model.BookInfoEntity;

public interface IBookClick4 {
    void bookClick4(BookInfoEntity.DataBean.RecommendBean recommendBean);
}
