/*
 * Extends BaseEntity with a list of recharge records. RechargeRecordAdapter puts money into the
 * title text and shows type and time.
 */
package cn.com.ixrelia.onedollartinyshopping.entity;

import java.util.List;

/**
 * 充值记录 pay_list
 */
public class RechargeRecordEntity extends BaseEntity {
	private List<DataEntity> data;

	public void setData(List<DataEntity> data) {
		this.data = data;
	}

	public List<DataEntity> getData() {
		return data;
	}


	public static class DataEntity {
		/**
		 * money is read as a string and joined unchanged into the title, so "50" shows as "50"
		 * with no formatting.
		 */
		private String money;
		private String type;
		private String time;

		public void setMoney(String money) {
			this.money = money;
		}

		public void setType(String type) {
			this.type = type;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getMoney() {
			return money;
		}

		public String getType() {
			return type;
		}

		public String getTime() {
			return time;
		}
	}
}
