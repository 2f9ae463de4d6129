/*
 * Holds a status code, a message and a list of entries, each with an id, title, content, time,
 * user image, name and a list of photo strings. The entries' toString prints every field, quoting
 * the Strings and printing the photo list through the list's own toString.
 */
package cn.com.ixrelia.onedollartinyshopping.entity;

import java.util.List;

public class ShowOrderEntity {

	private int status;
	private String msg;
	/**
	 * A list at the top level, unlike the single data object in HomePageGoodsEntity; it is null
	 * until setData runs.
	 */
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

		private String sd_id;
		private String sd_title;
		private String sd_content;
		private String sd_time;
		private String sd_user_img;
		private String sd_name;
		private List<String> sd_photolist;

		public void setSd_id(String sd_id) {
			this.sd_id = sd_id;
		}

		public void setSd_title(String sd_title) {
			this.sd_title = sd_title;
		}

		public void setSd_content(String sd_content) {
			this.sd_content = sd_content;
		}

		public void setSd_time(String sd_time) {
			this.sd_time = sd_time;
		}

		public void setSd_user_img(String sd_user_img) {
			this.sd_user_img = sd_user_img;
		}

		public void setSd_name(String sd_name) {
			this.sd_name = sd_name;
		}

		public void setSd_photolist(List<String> sd_photolist) {
			this.sd_photolist = sd_photolist;
		}

		public String getSd_id() {
			return sd_id;
		}

		public String getSd_title() {
			return sd_title;
		}

		public String getSd_content() {
			return sd_content;
		}

		public String getSd_time() {
			return sd_time;
		}

		public String getSd_user_img() {
			return sd_user_img;
		}

		public String getSd_name() {
			return sd_name;
		}

		public List<String> getSd_photolist() {
			return sd_photolist;
		}

		@Override
		public String toString() {
			// Unset Strings still get quotes: an entry with only sd_id "7" set prints
			// DataEntity{sd_id='7', sd_title='null', ... , sd_photolist=null}.
			return "DataEntity{" +
					"sd_id='" + sd_id + '\'' +
					", sd_title='" + sd_title + '\'' +
					", sd_content='" + sd_content + '\'' +
					", sd_time='" + sd_time + '\'' +
					", sd_user_img='" + sd_user_img + '\'' +
					", sd_name='" + sd_name + '\'' +
					", sd_photolist=" + sd_photolist +
					'}';
		}
	}
}
