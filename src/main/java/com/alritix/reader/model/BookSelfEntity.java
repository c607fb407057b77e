/*
 * Models a response whose data carries three lists: shelf entries, recent entries and notices.
 * Recent entries subclass the shelf entry type, so both expose the same id, title and img strings.
 * Every getter returns the stored field unchanged, null until something assigns it.
 */
package com.alritix.reader.model;

import java.util.List;

public class BookSelfEntity extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<NovelShelfBean> novel_shelf;
        private List<NovelLatelyBean> novel_lately;
        private List<NoticeListBean> noticeList;

        public List<NovelShelfBean> getNovel_shelf() {
            return novel_shelf;
        }

        public List<NovelLatelyBean> getNovel_lately() {
            return novel_lately;
        }

        public List<NoticeListBean> getNoticeList() {
            return noticeList;
        }

        public static class NovelShelfBean {
            private String id;
            private String title;
            private String img;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getImg() {
                return img;
            }
        }

        /**
         * Adds no members of its own; it gives the recent list a distinct type that keeps the
         * shelf entry's three fields.
         */
        public static class NovelLatelyBean extends NovelShelfBean {
        }

        public static class NoticeListBean {
            private String title;

            public String getTitle() {
                return title;
            }
        }
    }
}
