package cn.com.ixrelia.onedollartinyshopping.entity;

/**
 * 余额 user_moneysee
 */
public class UserBalanceEntity {
	private int status;
	private String msg;
	private String data;

	public void setStatus(int status) {
		this.status = status;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setData(String data) {
		this.data = data;
	}

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public String getData() {
		return data;
	}
}
