/*
 * Builds xUtils form-body parameters for the server's endpoints. Each public method passes
 * alternating names and values to getParams, which adds them one pair at a time.
 */
package cn.com.ixrelia.common.utils;

import com.lidroid.xutils.http.RequestParams;

public class URLUtilts {

	// 参数按 键、值、键、值…… 的顺序传入
	private static RequestParams getParams(String... args) {
		// 设置请求参数
		RequestParams params = new RequestParams();
		// Even indexes hold names and odd indexes hold values. With an odd count, such as
		// ("c","index","a"), the last name is never added.
		String key = "";
		for (int i = 0; i < args.length; i++) {
			if (i % 2 == 0) {
				key = args[i];
			} else {
				String value = args[i];
				params.addBodyParameter(key, value);
			}
		}
		return params;
	}

	/************************** 不同的接口列表 ***************************/

	/* 获取服务器时间 */
	public static RequestParams getServiceTime() {
		return getParams("c", "index", "a", "getServiceTime");
	}

	
	//支付接口
	public static RequestParams app_Pay(String f,String uid,int money,String type,String time,String data,String sign){

		// money is turned into decimal text by concatenation, for example 100 becomes "100". All
		// parameters are sent as strings.
		return getParams("f", f, "uid", uid, "money", money + "", "type", type,"time", time,"data", data,"sign", sign);
	}
	
	//获取订单号接口
	public static RequestParams orderid(String f){
		
		return getParams("f", f);
		
	}
	
	//获取用户余额
	public static RequestParams query_money(String f,String uid){
		
		return getParams("f", f, "uid", uid);
		
	}
	
}
