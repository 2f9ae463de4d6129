/*
 * Holds a login reply: whatever BaseEntity carries, plus the uid string. Register replies reuse it
 * through a subclass.
 */
package cn.com.ixrelia.onedollartinyshopping.entity;

/**
 * 登录 login、other_login
 */
public class UserLoginEntity extends BaseEntity {
	private String uid;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUid() {
		return uid;
	}
}
