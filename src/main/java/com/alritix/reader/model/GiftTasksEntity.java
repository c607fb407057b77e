/*
 * Holds data with one list of read tasks; each task has id, name, successNum, num, status, remarks
 * and goldCoins, all strings exposed through getters only.
 */
package com.alritix.reader.model;

import java.util.List;

public class GiftTasksEntity extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ReadDataBean> readData;

        public List<ReadDataBean> getReadData() {
            return readData;
        }

        public static class ReadDataBean {
            private String id;
            private String name;
            /**
             * Both successNum and num are strings, so any numeric comparison between them needs
             * parsing first; compared as text, "10" sorts before "9".
             */
            private String successNum;
            private String num;
            private String status;
            private String remarks;
            private String goldCoins;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getSuccessNum() {
                return successNum;
            }

            public String getNum() {
                return num;
            }

            public String getStatus() {
                return status;
            }

            public String getRemarks() {
                return remarks;
            }

            public String getGoldCoins() {
                return goldCoins;
            }
        }
    }
}
