package cn.com.ixrelia.onedollartinyshopping.onclickuser.bean;

/**
 * 用户信息 user_sel
 */
public class UserMessage {
	private int status;
	private String msg;
	private DataEntity data;

	public void setStatus(int status) {
		this.status = status;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setData(DataEntity data) {
		this.data = data;
	}

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public DataEntity getData() {
		return data;
	}


	public static class DataEntity {
		private String username;
		private String score;
		private String jingyan;
		private String user_img;

		public void setUsername(String username) {
			this.username = username;
		}

		public void setScore(String score) {
			this.score = score;
		}

		public void setJingyan(String jingyan) {
			this.jingyan = jingyan;
		}

		public void setUser_img(String user_img) {
			this.user_img = user_img;
		}

		public String getUsername() {
			return username;
		}

		public String getScore() {
			return score;
		}

		public String getJingyan() {
			return jingyan;
		}

		public String getUser_img() {
			return user_img;
		}
	}
}
