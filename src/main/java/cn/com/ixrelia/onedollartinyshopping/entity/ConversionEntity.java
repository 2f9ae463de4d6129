package cn.com.ixrelia.onedollartinyshopping.entity;

/**
 * 积分兑换 tomoney
 */
public class ConversionEntity {
	private int status;
	private String msg;
	private String score;

	public void setStatus(int status) {
		this.status = status;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public String getScore() {
		return score;
	}
}
