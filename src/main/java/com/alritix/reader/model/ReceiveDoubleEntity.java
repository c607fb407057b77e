/*
 * Holds data with a single doubleGoldCoins string, returned by its getter exactly as stored.
 */
package com.alritix.reader.model;

public class ReceiveDoubleEntity extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String doubleGoldCoins;

        public String getDoubleGoldCoins() {
            return doubleGoldCoins;
        }
    }
}
