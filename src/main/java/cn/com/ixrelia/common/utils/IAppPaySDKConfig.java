/*
 * Static constants for the payment SDK: an application id, a ware number, the app's display name,
 * a private key and a platform public key.
 */
package cn.com.ixrelia.common.utils;

/**
 * 爱贝支付SDK的配置参数
 */
public class IAppPaySDKConfig {

	public static final String APP_ID = "YOUR_APP_ID"; // 应用ID
	public static final int WARES_ID_1 = 1; // 商品编码
	public static final String APP_NAME = "小鼠夺宝Android"; // 应用名称
	
	/**
	 * 项目私钥
	 */
	public static final String APPV_KEY = "YOUR_APP_PRIVATE_KEY";

	/**
	 * 平台公钥
	 */
	public static final String PLATP_KEY = "YOUR_PLATFORM_PUBLIC_KEY";
}
