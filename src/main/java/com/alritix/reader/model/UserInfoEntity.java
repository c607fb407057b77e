/*
 * Holds data with name, avatar and goldCoins strings; the coin value needs parsing before any
 * arithmetic on it.
 */
package com.alritix.reader.model;

public class UserInfoEntity extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String avatar;
        private String goldCoins;

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getGoldCoins() {
            return goldCoins;
        }
    }
}
