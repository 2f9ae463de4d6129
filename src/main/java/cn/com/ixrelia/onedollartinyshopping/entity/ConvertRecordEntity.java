/*
 * Extends BaseEntity with a list of exchange records, each holding score, money and time as
 * strings with no conversion.
 */
package cn.com.ixrelia.onedollartinyshopping.entity;

import java.util.List;

/**
 * 兑换记录 tomoney_log
 */
public class ConvertRecordEntity extends BaseEntity {
	private List<DataEntity> data;

	public void setData(List<DataEntity> data) {
		this.data = data;
	}

	public List<DataEntity> getData() {
		return data;
	}


	public static class DataEntity {
		private String score;
		/**
		 * score and money are both text, so comparing amounts means parsing them first; as strings
		 * "10" sorts before "9".
		 */
		private String money;
		private String time;

		public void setScore(String score) {
			this.score = score;
		}

		public void setMoney(String money) {
			this.money = money;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getScore() {
			return score;
		}

		public String getMoney() {
			return money;
		}

		public String getTime() {
			return time;
		}
	}
}
