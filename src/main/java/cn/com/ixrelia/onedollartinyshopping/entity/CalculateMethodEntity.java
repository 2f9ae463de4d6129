/*
 * Extends BaseEntity with a list of records, each holding time, username, title and num as strings
 * that are never converted.
 */
package cn.com.ixrelia.onedollartinyshopping.entity;

import java.util.List;

/**
 * 计算方法 computing_method：最后参与的记录
 */
public class CalculateMethodEntity extends BaseEntity {
	private List<DataEntity> data;

	public void setData(List<DataEntity> data) {
		this.data = data;
	}

	public List<DataEntity> getData() {
		return data;
	}


	public static class DataEntity {
		private String time;
		private String username;
		private String title;
		/**
		 * num is kept as text, so any arithmetic on it needs parsing first and has to handle
		 * values that are not numbers.
		 */
		private String num;

		public void setTime(String time) {
			this.time = time;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setNum(String num) {
			this.num = num;
		}

		public String getTime() {
			return time;
		}

		public String getUsername() {
			return username;
		}

		public String getTitle() {
			return title;
		}

		public String getNum() {
			return num;
		}
	}
}
