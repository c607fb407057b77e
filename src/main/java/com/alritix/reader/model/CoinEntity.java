/*
 * Holds data as a list of coin records, each with remarks, a creation time, a type and a coin
 * amount.
 */
package com.alritix.reader.model;

import java.util.List;

public class CoinEntity extends BaseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String remarks;
        private String created_at;
        private String type;
        /**
         * Kept as a String, so any arithmetic on the amount needs the caller to parse it first.
         */
        private String goldCoins;

        public String getRemarks() {
            return remarks;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getType() {
            return type;
        }

        public String getGoldCoins() {
            return goldCoins;
        }
    }
}
