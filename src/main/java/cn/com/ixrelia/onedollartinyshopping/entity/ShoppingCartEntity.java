package cn.com.ixrelia.onedollartinyshopping.entity;

import java.util.List;

/**
 * 购物车 cart_see
 */
public class ShoppingCartEntity extends BaseEntity {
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
		private String zongrenshu;
		private String shenyurenshu;
		private int shoppingNum;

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

		public void setShoppingNum(int shoppingNum) {
			this.shoppingNum = shoppingNum;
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

		public int getShoppingNum() {
			return shoppingNum;
		}

		/** 修改购买数量（与 shoppingNum 同一个值） */
		public void setNumber(String number) {
			this.shoppingNum = Integer.parseInt(number);
		}
	}
}
