/*
 * Extends BaseEntity with cart entries that reuse the search goods fields and add an int quantity.
 */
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


	/** 购物车中的商品：搜索结果那样的商品，加上购买数量 */
	public static class DataEntity extends SearchEntity.DataEntity {
		private int shoppingNum;

		public void setShoppingNum(int shoppingNum) {
			this.shoppingNum = shoppingNum;
		}

		public int getShoppingNum() {
			return shoppingNum;
		}

		/** 修改购买数量（与 shoppingNum 同一个值） */
		public void setNumber(String number) {
			// Integer.parseInt throws NumberFormatException on null, empty or non-numeric text, so
			// "2" sets 2 but "2.0" throws.
			this.shoppingNum = Integer.parseInt(number);
		}
	}
}
