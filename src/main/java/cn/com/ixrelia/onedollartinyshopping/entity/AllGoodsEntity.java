/*
 * Holds a goods listing: a status code, a message and a data object with an int sid and a list of
 * goods items, each with two counts, a thumb, an id and a title. The nested types are inner, not
 * static, so each level must be created through an instance of the level above it.
 */
package cn.com.ixrelia.onedollartinyshopping.entity;

import java.util.List;

public class AllGoodsEntity {

    private String msg;
    private DataEntity data;
    private int status;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public DataEntity getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Non-static inner class, so an instance can only be created through an existing
     * AllGoodsEntity.
     */
    public class DataEntity {

        private List<GoodsEntity> goods;
        private int sid;

        public void setGoods(List<GoodsEntity> goods) {
            this.goods = goods;
        }

        public void setSid(int sid) {
            this.sid = sid;
        }

        public List<GoodsEntity> getGoods() {
            return goods;
        }

        public int getSid() {
            return sid;
        }

        /**
         * An inner class of DataEntity with only a five-argument constructor, so a new one is made
         * as dataEntity.new GoodsEntity(...) with every value given; there is no no-argument
         * constructor.
         */
        public class GoodsEntity {

            /**
             * A String, while zongrenshu is an int, so comparing or subtracting the two needs a
             * parse of this field first.
             */
            private String shenyurenshu;
            private String thumb;
            private int zongrenshu;
            private int id;
            private String title;

            public void setShenyurenshu(String shenyurenshu) {
                this.shenyurenshu = shenyurenshu;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public void setZongrenshu(int zongrenshu) {
                this.zongrenshu = zongrenshu;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getShenyurenshu() {
                return shenyurenshu;
            }

            public String getThumb() {
                return thumb;
            }

            public int getZongrenshu() {
                return zongrenshu;
            }

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            /**
             * Sets all five fields in one call; the setters can still change any of them
             * afterwards.
             */
            public GoodsEntity(String shenyurenshu, String thumb, int zongrenshu, int id, String title) {
                this.shenyurenshu = shenyurenshu;
                this.thumb = thumb;
                this.zongrenshu = zongrenshu;
                this.id = id;
                this.title = title;
            }
        }
    }
}
