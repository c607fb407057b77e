/*
 * Holds data with one title and body pair as strings; getters return them unchanged, null until
 * assigned.
 */
package com.alritix.reader.model;

public class NovelConEntity extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String body;

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
