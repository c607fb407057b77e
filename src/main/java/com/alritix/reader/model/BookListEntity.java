/*
 * Book list reply whose data is directly a list of entries, not an object wrapping one; each entry
 * is a flat set of string fields, score and isBookshelf included.
 */
package com.alritix.reader.model;

import java.util.List;

public class BookListEntity extends BaseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private String summary;
        private String author;
        private String score;
        private String img;
        /**
         * A string flag kept as sent; no parsing happens in this class.
         */
        private String isBookshelf;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public String getAuthor() {
            return author;
        }

        public String getScore() {
            return score;
        }

        public String getImg() {
            return img;
        }

        public String getIsBookshelf() {
            return isBookshelf;
        }
    }
}
