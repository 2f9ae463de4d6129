/*
 * Extends BaseEntity with a list of question entries, each a title and content string pair.
 */
package cn.com.ixrelia.onedollartinyshopping.entity;

import java.util.List;

/**
 * 常见问题
 */
public class CommonProblemEntity extends BaseEntity {
	/**
	 * null until setData runs; getData returns the same list reference that was set.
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
		private String content;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}
	}
}
