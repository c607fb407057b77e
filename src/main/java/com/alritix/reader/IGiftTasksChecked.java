/*
 * Callback that receives the reading-gift task entry the user checked.
 */
package com.alritix.reader;

import com.alritix.reader.model.GiftTasksEntity;

public interface IGiftTasksChecked {
    void giftTasksChecked(GiftTasksEntity.DataBean.ReadDataBean bean);
}
