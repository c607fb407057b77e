/*
 * Holds data with one list of sign-in entries; each entry carries status, type, goldCoin and
 * signInGoldCoins, all as strings.
 */
package com.alritix.reader.model;

import java.util.List;

public class DaysEntity extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<SignInListBean> signInList;

        public List<SignInListBean> getSignInList() {
            return signInList;
        }

        /**
         * Every field is a String with a getter only, so callers must parse numeric values or
         * compare statuses as text.
         */
        public static class SignInListBean {
            private String status;
            private String type;
            private String goldCoin;
            private String signInGoldCoins;

            public String getStatus() {
                return status;
            }

            public String getType() {
                return type;
            }

            public String getGoldCoin() {
                return goldCoin;
            }

            public String getSignInGoldCoins() {
                return signInGoldCoins;
            }
        }
    }
}
