/*
 * Holds a user-profile reply. It has whatever BaseEntity carries, plus one nested DataEntity. That
 * DataEntity holds the profile in nine string fields, each with a plain getter and setter.
 */
package cn.com.ixrelia.onedollartinyshopping.entity;

/**
 * 用户资料 user_sel
 */
public class UserDatumEntity extends BaseEntity {
	/**
	 * Stays null until setData is called, so code that reads getData().getX() has to check for
	 * null first.
	 */
	private DataEntity data;

	public void setData(DataEntity data) {
		this.data = data;
	}

	public DataEntity getData() {
		return data;
	}


	/**
	 * Every value is kept as text, money and score included, so any caller that needs a number
	 * must parse it.
	 */
	public static class DataEntity {
		private String uid;
		private String username;
		private String user_img;
		private String email;
		private String mobile;
		/**
		 * The balance is held as text, and nothing in this class checks that it is numeric.
		 */
		private String money;
		private String invite_code;
		private String score;
		private String jingyan;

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

		public void setJingyan(String jingyan) {
			this.jingyan = jingyan;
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

		public String getJingyan() {
			return jingyan;
		}
	}
}
