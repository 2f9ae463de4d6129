/*
 * Holds a status code, a message and a list of record entries, each with an id, a thumb, qishu, a
 * title, zongrenshu, a user code, an end time, an is_share value as text and an int buy_times. The
 * outer class and DataEntity both implement Serializable, so a whole object with its list can go
 * through Java serialization, provided the list object held in data is itself serializable.
 */
package cn.com.ixrelia.onedollartinyshopping.entity;

import java.io.Serializable;
import java.util.List;

/**
 * With no serialVersionUID declared, Java derives one from the class's members, so adding or
 * removing a field changes it, and forms saved before the change no longer read back.
 */
public class WiningRecordEntity implements Serializable{

    private String msg;
    private int status;
    private List<DataEntity> data;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity implements Serializable {

        private String id;
        private String thumb;
        private String qishu;
        private String title;
        private String zongrenshu;
        private String q_user_code;
        private String q_end_time;
        /**
         * Text, not a boolean, so any check compares the string value, and null means setIs_share
         * was never called.
         */
        private String is_share;
        private int buy_times;

        public void setId(String id) {
            this.id = id;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public void setQishu(String qishu) {
            this.qishu = qishu;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setZongrenshu(String zongrenshu) {
            this.zongrenshu = zongrenshu;
        }

        public void setQ_user_code(String q_user_code) {
            this.q_user_code = q_user_code;
        }

        public void setQ_end_time(String q_end_time) {
            this.q_end_time = q_end_time;
        }

        public void setIs_share(String is_share) {
            this.is_share = is_share;
        }

        public void setBuy_times(int buy_times) {
            this.buy_times = buy_times;
        }

        public String getId() {
            return id;
        }

        public String getThumb() {
            return thumb;
        }

        public String getQishu() {
            return qishu;
        }

        public String getTitle() {
            return title;
        }

        public String getZongrenshu() {
            return zongrenshu;
        }

        public String getQ_user_code() {
            return q_user_code;
        }

        public String getQ_end_time() {
            return q_end_time;
        }

        public String getIs_share() {
            return is_share;
        }

        public int getBuy_times() {
            return buy_times;
        }

        @Override
        public String toString() {
            // buy_times prints last and unquoted, as buy_times=2, while every String field is
            // quoted, so an unset title prints as title='null'.
            return "DataEntity{" +
                    "id='" + id + '\'' +
                    ", thumb='" + thumb + '\'' +
                    ", qishu='" + qishu + '\'' +
                    ", title='" + title + '\'' +
                    ", zongrenshu='" + zongrenshu + '\'' +
                    ", q_user_code='" + q_user_code + '\'' +
                    ", q_end_time='" + q_end_time + '\'' +
                    ", is_share='" + is_share + '\'' +
                    ", buy_times=" + buy_times +
                    '}';
        }
    }
}
