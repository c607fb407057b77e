/*
 * Callback that receives the friend entry whose task row was tapped.
 */
package com.alritix.reader;

import com.alritix.reader.model.FriendEntity;

public interface IFriendTasks {
    void friendTasks(FriendEntity.DataBean.FriendsArrBean bean);
}
