/*
 * Holds data with two label lists, labelMan and labelWoman, both typed as LabelManBean, so entries
 * of either list share id, name and url.
 */
package com.alritix.reader.model;

import java.util.List;

public class LabelChoicEntity extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<LabelManBean> labelMan;
        private List<LabelManBean> labelWoman;

        public List<LabelManBean> getLabelMan() {
            return labelMan;
        }

        public List<LabelManBean> getLabelWoman() {
            return labelWoman;
        }
    }
}
