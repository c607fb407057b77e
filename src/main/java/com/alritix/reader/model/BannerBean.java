/*
 * One banner: a novel id and a url, both read-only strings.
 */
package com.alritix.reader.model;

public class BannerBean {
    private String novelId;
    private String url;

    public String getNovelId() {
        return novelId;
    }

    public String getUrl() {
        return url;
    }
}
