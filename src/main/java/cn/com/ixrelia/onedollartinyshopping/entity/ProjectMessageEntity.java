/*
 * Extends BaseEntity with a list of notices. ProjectMessageAdapter shows each entry's title,
 * content and time; id and url are stored but that adapter does not read them.
 */
package cn.com.ixrelia.onedollartinyshopping.entity;

import java.util.List;

/**
 * 通知 my_msg
 */
public class ProjectMessageEntity extends BaseEntity {
	/**
	 * null until setData is called; SimpleListAdapter's getCount treats a null list as empty.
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
		private String title;
		private String content;
		private String time;
		private String url;

		public void setId(String id) {
			this.id = id;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public String getTime() {
			return time;
		}

		public String getUrl() {
			return url;
		}
	}
}
