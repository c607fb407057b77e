/*
 * Models one label with id, name and a list of entries; each ListBean entry has id, title and img
 * strings.
 */
package com.alritix.reader.model;

import java.util.List;

public class LabelBean {
    private String id;
    private String name;
    private List<ListBean> list;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the field itself, so a caller that changes this list changes the bean's list too.
     */
    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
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
