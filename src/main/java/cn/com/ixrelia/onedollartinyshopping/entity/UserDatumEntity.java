package cn.com.ixrelia.onedollartinyshopping.entity;

/**
 * 用户资料 user_sel
 */
public class UserDatumEntity {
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
		private String uid;
		private String username;
		private String user_img;
		private String email;
		private String mobile;
		private String money;
		private String invite_code;
		private String score;

		public void setUid(String uid) {
			this.uid = uid;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public void setUser_img(String user_img) {
			this.user_img = user_img;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public void setMoney(String money) {
			this.money = money;
		}

		public void setInvite_code(String invite_code) {
			this.invite_code = invite_code;
		}

		public void setScore(String score) {
			this.score = score;
		}

		public String getUid() {
			return uid;
		}

		public String getUsername() {
			return username;
		}

		public String getUser_img() {
			return user_img;
		}

		public String getEmail() {
			return email;
		}

		public String getMobile() {
			return mobile;
		}

		public String getMoney() {
			return money;
		}

		public String getInvite_code() {
			return invite_code;
		}

		public String getScore() {
			return score;
		}
	}
}
