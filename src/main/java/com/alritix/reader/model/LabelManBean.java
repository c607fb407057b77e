/*
 * One label entry with id, name and url strings, readable through getters only.
 */
package com.alritix.reader.model;

public class LabelManBean {
    private String id;
    private String name;
    private String url;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
