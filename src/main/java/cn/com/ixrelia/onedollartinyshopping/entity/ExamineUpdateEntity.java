/*
 * Holds a status code, a message and one static DataEntity whose six fields, including is_update
 * and the version fields, are all Strings. Because DataEntity is static, it can be built on its
 * own and then handed to setData.
 */
package cn.com.ixrelia.onedollartinyshopping.entity;

public class ExamineUpdateEntity {

    private DataEntity data;
    private int status;
    private String msg;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataEntity getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public static class DataEntity {

        private String id;
        /**
         * Text, not a number, so ordering two versions by this field needs a parse rather than a
         * plain int comparison.
         */
        private String version_sn;
        private String introduce;
        private String version_url;
        /**
         * Kept as a String, not a boolean, so any check on it compares text; null here means
         * setIs_update was never called.
         */
        private String is_update;
        private String up_time;

        public void setId(String id) {
            this.id = id;
        }

        public void setVersion_sn(String version_sn) {
            this.version_sn = version_sn;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public void setVersion_url(String version_url) {
            this.version_url = version_url;
        }

        public void setIs_update(String is_update) {
            this.is_update = is_update;
        }

        public void setUp_time(String up_time) {
            this.up_time = up_time;
        }

        public String getId() {
            return id;
        }

        public String getVersion_sn() {
            return version_sn;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getVersion_url() {
            return version_url;
        }

        public String getIs_update() {
            return is_update;
        }

        public String getUp_time() {
            return up_time;
        }
    }
}
