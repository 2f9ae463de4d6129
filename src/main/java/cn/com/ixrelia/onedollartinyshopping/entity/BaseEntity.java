/*
 * Carries an int status and a message string; many response entities here extend it and add a data
 * field.
 */
package cn.com.ixrelia.onedollartinyshopping.entity;

/**
 * 只有状态与提示的返回（加入购物车、地址、晒单、签到等）
 */
public class BaseEntity {
	private int status;
	private String msg;

	public void setStatus(int status) {
		this.status = status;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}
}
