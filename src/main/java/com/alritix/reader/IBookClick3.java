/*
 * Callback that receives the book tapped inside a label's book list.
 */
package com.alritix.reader;

import com.alritix.reader.model.LabelBean;

public interface IBookClick3 {
    void bookClick3(LabelBean.ListBean bean);
}
