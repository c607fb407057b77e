/*
 * Declares nested types only: the outer class adds no data field or getter of its own, and
 * DataBean holds nothing beyond the nested FriendsArrBean type.
 */
package com.alritix.reader.model;

import java.util.List;

public class FriendEntity extends BaseModel {
    public static class DataBean {
        /**
         * One friend record: avatar, name, creation time and coin amount as strings, plus a list
         * of tasks that each hold a status and a coin amount.
         */
        public static class FriendsArrBean {
            private String avatar;
            private String name;
            private String created_at;
            private String goldCoins;
            private List<TasksBean> tasks;

            public String getAvatar() {
                return avatar;
            }

            public String getName() {
                return name;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getGoldCoins() {
                return goldCoins;
            }

            public List<TasksBean> getTasks() {
                return tasks;
            }

            public static class TasksBean {
                private String status;
                private String goldCoins;

                public String getStatus() {
                    return status;
                }

                public String getGoldCoins() {
                    return goldCoins;
                }
            }
        }
    }
}
