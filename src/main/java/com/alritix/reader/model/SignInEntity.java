package com.alritix.reader.model;

public class SignInEntity extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String goldCoins;
        private String doubleId;

        public String getGoldCoins() {
            return goldCoins;
        }

        public String getDoubleId() {
            return doubleId;
        }
    }
}
