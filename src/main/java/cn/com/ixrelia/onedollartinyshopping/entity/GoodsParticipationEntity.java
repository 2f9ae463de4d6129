/*
 * Holds a status code, a message and a detail object for one goods item. The object carries a
 * title, two counts, links, an image, an end time, a user and code, an int statu and buy_times,
 * lists of thumb and my_code strings, and a nested NowGoodsEntity with an id and qishu. All nested
 * types are static, so each can be built alone and attached through its setter.
 */
package cn.com.ixrelia.onedollartinyshopping.entity;

import java.util.List;

public class GoodsParticipationEntity {

    private String msg;
    private int status;
    private DataEntity data;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Static nested class, unlike AllGoodsEntity.DataEntity, so it can be created without an outer
     * instance.
     */
    public static class DataEntity {

        private String title;

        /**
         * Written above the compute_url field's declaration; Java allows this because fields
         * belong to the whole class, not to a point in the source.
         */
        public void setCompute_url(String compute_url) {
            this.compute_url = compute_url;
        }

        public String getCompute_url() {
            return compute_url;
        }

        private String shenyurenshu;
        /**
         * Both counts are strings here, not ints as in AllGoodsEntity, so arithmetic on them needs
         * a parse.
         */
        private String zongrenshu;
        private String goods_url;
        private String img;
        /**
         * A nested object rather than flat fields; getNow_goods returns null until setNow_goods is
         * called, so callers must check it before reading id or qishu.
         */
        private NowGoodsEntity now_goods;
        private String user;
        private String user_code;
        private String end_time;
        /**
         * An int, unlike most fields here, so it can be compared directly with == without a parse.
         */
        private int statu;
        private int buy_times;
        private String compute_url;
        /**
         * A list, while user_code is a single String; it is null until setMy_code runs, and the
         * setter stores the list it is given as is.
         */
        private List<String> my_code;

        public void setZongrenshu(String zongrenshu) {
            this.zongrenshu = zongrenshu;
        }

        public void setShenyurenshu(String shenyurenshu) {
            this.shenyurenshu = shenyurenshu;
        }

        public String getZongrenshu() {
            return zongrenshu;
        }

        public String getShenyurenshu() {
            return shenyurenshu;
        }

        /**
         * Declared apart from the other fields but part of the same object; unlike the single
         * thumb String in AllGoodsEntity and HomePageGoodsEntity, it is a list of strings.
         */
        private List<String> thumb;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setGoods_url(String goods_url) {
            this.goods_url = goods_url;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public void setUser_code(String user_code) {
            this.user_code = user_code;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setNow_goods(NowGoodsEntity now_goods) {
            this.now_goods = now_goods;
        }

        public void setStatu(int statu) {
            this.statu = statu;
        }

        public void setBuy_times(int buy_times) {
            this.buy_times = buy_times;
        }

        public void setThumb(List<String> thumb) {
            this.thumb = thumb;
        }

        public void setMy_code(List<String> my_code) {
            this.my_code = my_code;
        }

        public String getTitle() {
            return title;
        }

        public String getGoods_url() {
            return goods_url;
        }

        public String getImg() {
            return img;
        }

        public String getUser() {
            return user;
        }

        public String getUser_code() {
            return user_code;
        }

        public String getEnd_time() {
            return end_time;
        }

        public NowGoodsEntity getNow_goods() {
            return now_goods;
        }

        public int getStatu() {
            return statu;
        }

        public int getBuy_times() {
            return buy_times;
        }

        public List<String> getThumb() {
            return thumb;
        }

        public List<String> getMy_code() {
            return my_code;
        }

        /**
         * Both fields are Strings, so an id taken from here must be parsed wherever an int id is
         * expected, as in AllGoodsEntity.
         */
        public static class NowGoodsEntity {

            private String id;
            private String qishu;

            public void setId(String id) {
                this.id = id;
            }

            public void setQishu(String qishu) {
                this.qishu = qishu;
            }

            public String getId() {
                return id;
            }

            public String getQishu() {
                return qishu;
            }
        }
    }
}
