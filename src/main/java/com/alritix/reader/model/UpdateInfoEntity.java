/*
 * Holds data with status, versionName, updateContent, forceUpdateFlg and updateAddress, all
 * strings returned by getters unchanged.
 */
package com.alritix.reader.model;

public class UpdateInfoEntity extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String status;
        private String versionName;
        private String updateContent;
        /**
         * A String, not a boolean, so callers test it by comparing text and must handle a null
         * value separately.
         */
        private String forceUpdateFlg;
        private String updateAddress;

        public String getStatus() {
            return status;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getUpdateContent() {
            return updateContent;
        }

        public String getForceUpdateFlg() {
            return forceUpdateFlg;
        }

        public String getUpdateAddress() {
            return updateAddress;
        }
    }
}
