/*
 * Holds a status code, a message and a list of record entries. Each entry has a shop id and name,
 * a thumb, a user and code, a prize time, and the counts sum_need and shengyu kept as Strings,
 * beside an int buy_times and both an int statu and a String statu_c. toString prints every field
 * and quotes the Strings.
 */
package cn.com.ixrelia.onedollartinyshopping.entity;

import java.util.List;

public class TinyRecordEntity {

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

    public static class DataEntity {

        private String shopid;
        private String shopname;
        private int buy_times;
        private String thumb;
        private String q_user;
        private String q_user_code;
        /**
         * statu_c is text and statu is an int; they are set by separate setters, so nothing here
         * keeps the two in step.
         */
        private String statu_c;
        /**
         * Stays 0 when setStatu is never called, and that cannot be told apart from an explicit 0.
         */
        private int statu;
        /**
         * sum_need and shengyu are both Strings, so any arithmetic between them needs a parse, and
         * Integer.parseInt throws on a null or non-numeric value.
         */
        private String sum_need;
        private String shengyu;
        private String prize_time;

        public void setShopid(String shopid) {
            this.shopid = shopid;
        }

        public void setShopname(String shopname) {
            this.shopname = shopname;
        }

        public void setBuy_times(int buy_times) {
            this.buy_times = buy_times;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public void setQ_user(String q_user) {
            this.q_user = q_user;
        }

        public void setQ_user_code(String q_user_code) {
            this.q_user_code = q_user_code;
        }

        public void setStatu_c(String statu_c) {
            this.statu_c = statu_c;
        }

        public void setStatu(int statu) {
            this.statu = statu;
        }

        public void setSum_need(String sum_need) {
            this.sum_need = sum_need;
        }

        public void setShengyu(String shengyu) {
            this.shengyu = shengyu;
        }

        public void setPrize_time(String prize_time) {
            this.prize_time = prize_time;
        }

        public String getShopid() {
            return shopid;
        }

        public String getShopname() {
            return shopname;
        }

        public int getBuy_times() {
            return buy_times;
        }

        public String getThumb() {
            return thumb;
        }

        public String getQ_user() {
            return q_user;
        }

        public String getQ_user_code() {
            return q_user_code;
        }

        public String getStatu_c() {
            return statu_c;
        }

        public int getStatu() {
            return statu;
        }

        public String getSum_need() {
            return sum_need;
        }

        public String getShengyu() {
            return shengyu;
        }

        public String getPrize_time() {
            return prize_time;
        }

        @Override
        public String toString() {
            // The ints print bare and the Strings quoted: buy_times 3 and statu 1 appear as
            // buy_times=3 and statu=1, while an unset thumb appears as thumb='null'.
            return "DataEntity{" +
                    "shopid='" + shopid + '\'' +
                    ", shopname='" + shopname + '\'' +
                    ", buy_times=" + buy_times +
                    ", thumb='" + thumb + '\'' +
                    ", q_user='" + q_user + '\'' +
                    ", q_user_code='" + q_user_code + '\'' +
                    ", statu_c='" + statu_c + '\'' +
                    ", statu=" + statu +
                    ", sum_need='" + sum_need + '\'' +
                    ", shengyu='" + shengyu + '\'' +
                    ", prize_time='" + prize_time + '\'' +
                    '}';
        }
    }
}
