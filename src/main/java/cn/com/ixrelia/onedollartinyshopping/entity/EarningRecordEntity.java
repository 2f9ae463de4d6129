/*
 * Extends BaseEntity with a list of earning records, each made of username, money and time
 * strings.
 */
package cn.com.ixrelia.onedollartinyshopping.entity;

import java.util.List;

/**
 * 我的收益 welf
 */
public class EarningRecordEntity extends BaseEntity {
	private List<DataEntity> data;

	public void setData(List<DataEntity> data) {
		this.data = data;
	}

	public List<DataEntity> getData() {
		return data;
	}


	public static class DataEntity {
		private String username;
		/**
		 * money is text, so a total must parse each value: "1.5" and "2" add to 3.5 only after
		 * conversion, while joining the strings gives "1.52".
		 */
		private String money;
		private String time;

		public void setUsername(String username) {
			this.username = username;
		}

		public void setMoney(String money) {
			this.money = money;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getUsername() {
			return username;
		}

		public String getMoney() {
			return money;
		}

		public String getTime() {
			return time;
		}
	}
}
