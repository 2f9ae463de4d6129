// Stand-in for ShareSDK's stored platform account: empty, since no account is signed in here.
package cn.sharesdk.framework;

public class PlatformDb {

	public String getUserId() {
		return "";
	}

	public String getUserName() {
		return "";
	}
}
