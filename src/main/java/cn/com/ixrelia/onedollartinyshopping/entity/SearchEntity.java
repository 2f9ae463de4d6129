/*
 * Extends BaseEntity with a list of goods. Its DataEntity is also the base of
 * ShoppingCartEntity.DataEntity, and HotSearchEntity reuses this whole response shape.
 */
package cn.com.ixrelia.onedollartinyshopping.entity;

import java.util.List;

/**
 * 搜索 goods_search
 */
public class SearchEntity extends BaseEntity {
	/**
	 * null until setData is called.
	 */
	private List<DataEntity> data;

	public void setData(List<DataEntity> data) {
		this.data = data;
	}

	public List<DataEntity> getData() {
		return data;
	}


	public static class DataEntity {
		private String id;
		private String thumb;
		private String title;
		/**
		 * zongrenshu and shenyurenshu are strings, so comparing or subtracting them needs parsing;
		 * as text "9" compares greater than "10".
		 */
		private String zongrenshu;
		private String shenyurenshu;

		public void setId(String id) {
			this.id = id;
		}

		public void setThumb(String thumb) {
			this.thumb = thumb;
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

		public String getId() {
			return id;
		}

		public String getThumb() {
			return thumb;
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
	}
}
