/*
 * Extends BaseEntity with a list of shipment entries. Each DataEntity holds title, thumb, company,
 * number and time strings, set and read without checks.
 */
package cn.com.ixrelia.onedollartinyshopping.entity;

import java.util.List;

/**
 * 物流发放 get_express
 */
public class LogisticsQueryEntity extends BaseEntity {
	/**
	 * null until setData is called; for callers, a missing list and an empty list are different
	 * states.
	 */
	private List<DataEntity> data;

	public void setData(List<DataEntity> data) {
		this.data = data;
	}

	public List<DataEntity> getData() {
		return data;
	}


	public static class DataEntity {
		private String title;
		private String thumb;
		private String company;
		/**
		 * number is a string, so leading zeros in a value such as "0012" are kept.
		 */
		private String number;
		private String time;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setThumb(String thumb) {
			this.thumb = thumb;
		}

		public void setCompany(String company) {
			this.company = company;
		}

		public void setNumber(String number) {
			this.number = number;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getTitle() {
			return title;
		}

		public String getThumb() {
			return thumb;
		}

		public String getCompany() {
			return company;
		}

		public String getNumber() {
			return number;
		}

		public String getTime() {
			return time;
		}
	}
}
