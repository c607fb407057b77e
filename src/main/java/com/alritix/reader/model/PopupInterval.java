/*
 * Holds data with three groups of settings, banner, insert and video, each paired with an interval
 * string; video also carries a time, so there are seven values in all.
 */
package com.alritix.reader.model;

public class PopupInterval extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Every value here, intervals and times included, is a String with no unit stated, so
         * callers must parse each before using it as a number.
         */
        private String banner;
        private String bannerInterval;
        private String insert;
        private String insertInterval;
        private String video;
        private String videoInterval;
        private String videoTime;

        public String getBanner() {
            return banner;
        }

        public String getBannerInterval() {
            return bannerInterval;
        }

        public String getInsert() {
            return insert;
        }

        public String getInsertInterval() {
            return insertInterval;
        }

        public String getVideo() {
            return video;
        }

        public String getVideoInterval() {
            return videoInterval;
        }

        public String getVideoTime() {
            return videoTime;
        }
    }
}
