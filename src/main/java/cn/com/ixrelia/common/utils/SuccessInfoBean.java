/*
 * Fields of a payment reply: status, message and a transaction id, plus the order config with app
 * id, price, order and ware ids, user, private info, notify URL and currency.
 */
package cn.com.ixrelia.common.utils;

public class SuccessInfoBean {
	public String status;
	public String msg;

	public Data data;

	public class Data {
		public String transid;
		public Config config;

		public class Config {
			public String appid;
			public float price;
			public String cporderid;
			public int waresid;
			public String appuserid;
			public String cpprivateinfo;
			public String notifyurl;
			public String currency;
		}
	}

}
