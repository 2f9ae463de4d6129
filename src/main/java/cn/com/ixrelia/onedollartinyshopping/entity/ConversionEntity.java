/*
 * Adds one score string to the status and message from BaseEntity.
 */
package cn.com.ixrelia.onedollartinyshopping.entity;

/**
 * 积分兑换 tomoney
 */
public class ConversionEntity extends BaseEntity {
	private String score;

	public void setScore(String score) {
		this.score = score;
	}

	public String getScore() {
		return score;
	}
}
