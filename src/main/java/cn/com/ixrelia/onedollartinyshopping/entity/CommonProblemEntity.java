package cn.com.ixrelia.onedollartinyshopping.entity;

import java.util.List;

/**
 * 常见问题
 */
public class CommonProblemEntity {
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
