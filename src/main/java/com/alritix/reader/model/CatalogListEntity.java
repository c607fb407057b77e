/*
 * Holds data as a list of entries, each an id and a title string, returned by getters unchanged.
 */
package com.alritix.reader.model;

import java.util.List;

public class CatalogListEntity extends BaseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
