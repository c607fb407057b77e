/*
 * Advert reply: BaseModel's code and message plus a data part holding a platform id and an advert
 * id, both strings.
 */
package com.alritix.reader.model;

public class AdvertEntity extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String platformId;
        private String advertId;

        public String getPlatformId() {
            return platformId;
        }

        public String getAdvertId() {
            return advertId;
        }
    }
}
