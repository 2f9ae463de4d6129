/*
 * Extends BaseEntity with a list of categories, each a cateid and a name, plus a selection flag
 * held only in the local object.
 */
package cn.com.ixrelia.onedollartinyshopping.entity;

import java.util.List;

/**
 * 商品分类 cate_list
 */
public class GoodsTagEntity extends BaseEntity {
	private List<DataEntity> data;

	public void setData(List<DataEntity> data) {
		this.data = data;
	}

	public List<DataEntity> getData() {
		return data;
	}


	public static class DataEntity {
		private String cateid;
		private String name;

		public void setCateid(String cateid) {
			this.cateid = cateid;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getCateid() {
			return cateid;
		}

		public String getName() {
			return name;
		}

		/** 是否选中（只在本地使用） */
		private boolean ischose;

		public void setIschose(boolean ischose) {
			this.ischose = ischose;
		}

		/**
		 * Reads false until setIschose(true) is called; the flag lives only on this object.
		 */
		public boolean ischose() {
			return ischose;
		}
	}
}
