/*
 * Holds a status code, a message and a list of detail entries, each with user and shop ids, a
 * title, content, time, a list of photo strings and a nested InfoEntity. InfoEntity carries a
 * title, an end time, a user, a user code and an int buy_times. All nested types are static, so an
 * entry is built by creating InfoEntity and DataEntity separately and linking them with setInfo.
 */
package cn.com.ixrelia.onedollartinyshopping.entity;

import java.util.List;

public class ShowOrderParticularsEntity {

	private int status;
	private String msg;
	private List<DataEntity> data;

	public void setStatus(int status) {
		this.status = status;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setData(List<DataEntity> data) {
		this.data = data;
	}

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public List<DataEntity> getData() {
		return data;
	}

	public static class DataEntity {

		private String sd_userid;
		private String sd_shopid;
		/**
		 * Null until setInfo runs, so calling getInfo().getTitle() on a new entry throws a
		 * NullPointerException.
		 */
		private InfoEntity info;
		private String sd_title;
		private String sd_content;
		private String sd_time;
		private List<String> sd_photolist;

		public void setSd_userid(String sd_userid) {
			this.sd_userid = sd_userid;
		}

		public void setSd_shopid(String sd_shopid) {
			this.sd_shopid = sd_shopid;
		}

		public void setSd_content(String sd_content) {
			this.sd_content = sd_content;
		}

		public void setSd_title(String sd_title) {
			this.sd_title = sd_title;
		}

		public void setSd_time(String sd_time) {
			this.sd_time = sd_time;
		}

		public void setInfo(InfoEntity info) {
			this.info = info;
		}

		public void setSd_photolist(List<String> sd_photolist) {
			this.sd_photolist = sd_photolist;
		}

		public String getSd_userid() {
			return sd_userid;
		}

		public String getSd_shopid() {
			return sd_shopid;
		}

		public String getSd_content() {
			return sd_content;
		}

		public String getSd_title() {
			return sd_title;
		}

		public String getSd_time() {
			return sd_time;
		}

		public InfoEntity getInfo() {
			return info;
		}

		public List<String> getSd_photolist() {
			return sd_photolist;
		}

		public static class InfoEntity {

			private String q_end_time;
			/**
			 * The only int field below the top level; every other value in an entry is text or a
			 * list.
			 */
			private int buy_times;
			private String q_user;
			private String q_user_code;
			private String title;

			public void setTitle(String title) {
				this.title = title;
			}

			public void setQ_user(String q_user) {
				this.q_user = q_user;
			}

			public void setQ_user_code(String q_user_code) {
				this.q_user_code = q_user_code;
			}

			public void setQ_end_time(String q_end_time) {
				this.q_end_time = q_end_time;
			}

			public void setBuy_times(int buy_times) {
				this.buy_times = buy_times;
			}

			public String getTitle() {
				return title;
			}

			public String getQ_user() {
				return q_user;
			}

			public String getQ_user_code() {
				return q_user_code;
			}

			public String getQ_end_time() {
				return q_end_time;
			}

			public int getBuy_times() {
				return buy_times;
			}
		}
	}
}
