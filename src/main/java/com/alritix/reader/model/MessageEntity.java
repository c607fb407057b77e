/*
 * Holds data as a list of messages, each with title, created_at, body and status strings.
 */
package com.alritix.reader.model;

import java.util.List;

public class MessageEntity extends BaseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String created_at;
        private String body;
        /**
         * Status is text rather than a boolean or number, so callers compare it as a string and
         * must handle null.
         */
        private String status;

        public String getTitle() {
            return title;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getBody() {
            return body;
        }

        public String getStatus() {
            return status;
        }
    }
}
