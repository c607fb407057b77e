/*
 * Book mall reply: data groups the banners and three book lists, hotList, recommend and goodBook,
 * which all share the nested RecommendBean type. As in the other replies here, the bean values are
 * strings with getters only.
 */
package com.alritix.reader.model;

import java.util.List;

public class BookMallEntity extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Holds the standalone BannerBean type, a novel id plus a url per item.
         */
        private List<BannerBean> banner;
        private List<RecommendBean> hotList;
        private List<RecommendBean> recommend;
        private List<RecommendBean> goodBook;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public List<RecommendBean> getHotList() {
            return hotList;
        }

        public List<RecommendBean> getRecommend() {
            return recommend;
        }

        public List<RecommendBean> getGoodBook() {
            return goodBook;
        }

        /**
         * Not the same class as BookInfoEntity's RecommendBean; this one also carries summary,
         * score, author and channel_str.
         */
        public static class RecommendBean {
            private String id;
            private String title;
            private String summary;
            private String score;
            private String author;
            private String channel_str;
            private String img;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getSummary() {
                return summary;
            }

            public String getScore() {
                return score;
            }

            public String getAuthor() {
                return author;
            }

            public String getChannel_str() {
                return channel_str;
            }

            public String getImg() {
                return img;
            }
        }

        /**
         * Adds nothing to RecommendBean, and hotList above is declared with the parent type.
         */
        public static class HotListBean extends RecommendBean {
        }
    }
}
