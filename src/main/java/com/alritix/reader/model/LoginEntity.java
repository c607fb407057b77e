/*
 * Holds data with two identifiers, userId and h5UserId, both strings returned as stored and null
 * until assigned.
 */
package com.alritix.reader.model;

public class LoginEntity extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String userId;
        private String h5UserId;

        public String getUserId() {
            return userId;
        }

        public String getH5UserId() {
            return h5UserId;
        }
    }
}
