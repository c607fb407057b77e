/*
 * Book detail reply: under data sit the novel itself and a list of recommended books. Every field
 * of the two beans, including counts such as hits, chaptersCount and words, is a String, so any
 * arithmetic or comparison needs parsing first. Only getters exist, so nothing in these classes
 * sets a value; they arrive already filled.
 */
package com.alritix.reader.model;

import java.util.List;

public class BookInfoEntity extends BaseModel {
    /**
     * The whole payload sits under this one object, unlike BookListEntity, whose data is a list.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private NovelBean novel;
        private List<RecommendBean> recommend;

        public NovelBean getNovel() {
            return novel;
        }

        public List<RecommendBean> getRecommend() {
            return recommend;
        }

        /**
         * shelf and isBookshelf, like download and isBookDownload, are separate fields with
         * separate getters; neither of a pair is derived from the other here.
         */
        public static class NovelBean {
            private String id;
            private String title;
            private String author;
            private String img;
            private String shelf;
            private String download;
            private String hits;
            private String chaptersCount;
            private String words;
            private String summary;
            /**
             * channel_str keeps its underscore, and its getter is named getChannel_str to match.
             */
            private String channel_str;
            private String score;
            private String isBookshelf;
            private String isBookDownload;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getAuthor() {
                return author;
            }

            public String getImg() {
                return img;
            }

            public String getShelf() {
                return shelf;
            }

            public String getDownload() {
                return download;
            }

            public String getHits() {
                return hits;
            }

            public String getChaptersCount() {
                return chaptersCount;
            }

            public String getWords() {
                return words;
            }

            public String getSummary() {
                return summary;
            }

            public String getChannel_str() {
                return channel_str;
            }

            public String getScore() {
                return score;
            }

            public String getIsBookshelf() {
                return isBookshelf;
            }

            public String getIsBookDownload() {
                return isBookDownload;
            }
        }

        /**
         * Holds only id, title and img; it is a different type from BookMallEntity's class of the
         * same name.
         */
        public static class RecommendBean {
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
    }
}
