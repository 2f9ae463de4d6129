/*
 * Stands alone instead of extending BaseEntity. Here status is a String, kept beside msg and code,
 * so status checks compare text rather than ints.
 */
package cn.com.ixrelia.onedollartinyshopping.entity;

/**
 * 验证码 verify_code、修改密码 upd_pswd
 */
public class GetSMS {
	private String status;
	private String msg;
	private String code;

	public void setStatus(String status) {
		this.status = status;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public String getCode() {
		return code;
	}
}
