package cn.com.ixrelia.onedollartinyshopping.entity;

/**
 * 登录 login、other_login
 */
public class UserLoginEntity {
	private int status;
	private String msg;
	private String uid;

	public void setStatus(int status) {
		this.status = status;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public String getUid() {
		return uid;
	}
}
