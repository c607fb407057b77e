/*
 * Holds a response whose data splits into two lists, banners and labels; each getter returns its
 * field as stored, null until assigned.
 */
package com.alritix.reader.model;

import java.util.List;

public class BookMallManEntity extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<BannerBean> banner;
        private List<LabelBean> label;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public List<LabelBean> getLabel() {
            return label;
        }
    }
}
