/*
 * Holds a status code, a message and a data object with an int sid and a list of goods items. It
 * has the same shape as AllGoodsEntity, but every nested type is static, so DataEntity and
 * GoodsEntity can be built with new and filled by setters without any outer instance.
 */
package cn.com.ixrelia.onedollartinyshopping.entity;

import java.util.List;

public class HomePageGoodsEntity {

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

    public static class DataEntity {

        private int sid;
        /**
         * Null until setGoods runs; the setter keeps the caller's list itself, so later changes to
         * that list show through getGoods.
         */
        private List<GoodsEntity> goods;

        public void setSid(int sid) {
            this.sid = sid;
        }

        public void setGoods(List<GoodsEntity> goods) {
            this.goods = goods;
        }

        public int getSid() {
            return sid;
        }

        public List<GoodsEntity> getGoods() {
            return goods;
        }

        /**
         * Unlike AllGoodsEntity's GoodsEntity, every field is a String, including id and
         * zongrenshu, and the class is static with the default constructor.
         */
        public static class GoodsEntity {

            private String id;
            private String title;
            private String zongrenshu;
            private String shenyurenshu;
            /**
             * A single String here, while GoodsParticipationEntity keeps thumb as a list.
             */
            private String thumb;

            public void setId(String id) {
                this.id = id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setZongrenshu(String zongrenshu) {
                this.zongrenshu = zongrenshu;
            }

            public void setShenyurenshu(String shenyurenshu) {
                this.shenyurenshu = shenyurenshu;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getZongrenshu() {
                return zongrenshu;
            }

            public String getShenyurenshu() {
                return shenyurenshu;
            }

            public String getThumb() {
                return thumb;
            }
        }
    }
}
