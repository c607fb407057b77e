/*
 * Callback that receives the recommended book tapped on the book mall.
 */
package com.alritix.reader;

import com.alritix.reader.model.BookMallEntity;

public interface IBookClick2 {
    void bookClick2(BookMallEntity.DataBean.RecommendBean bean);
}
