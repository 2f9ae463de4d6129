/*
 * Builds the parameter set for each server request of the shopping app: every static method
 * creates a new RequestParams, puts an "f" entry naming the operation plus its own arguments under
 * fixed keys, and returns it. If any put throws, the stack trace is printed and null is returned
 * instead, so callers must check for null before sending. Each call also stores its new object in
 * the shared static field params, which therefore holds the most recently built set, not
 * necessarily the one a given caller received. The payment builder also derives a timestamp and a
 * signature, and the share builder turns path strings into File entries.
 */
package cn.com.ixrelia.onedollartinyshopping.formatxml;

import cn.com.ixrelia.common.http.RequestParams;
import cn.com.ixrelia.common.security.MD5Wrapper;
import cn.com.ixrelia.common.utils.CcFormatDate;

import java.io.File;
import java.util.ArrayList;

/**
 * 拼接各接口的请求参数
 */
public class ProjectGetParams {

	/**
	 * Written by every builder before it fills the object; the returned reference and this field
	 * point to the same object until the next builder call replaces the field, so reading it after
	 * another call yields a different request.
	 */
	public static RequestParams params;

	/**
	 * 获取所有商品分类接口
	 * @return
	 */
	public static RequestParams spliceAllGoodsTag() {
		// Creating the object before the try means params is replaced even when a put below fails
		// and null is returned.
		params = new RequestParams();
		try {
			params.put("f", "cate_list");
		} catch (Exception e) {
			e.printStackTrace();
			// Any failing put ends here; the partly filled object stays in the field params but is
			// not returned.
			return null;
		}
		return params;
	}
	/**
	 * 计算方法
	 * @return
	 */
	public static RequestParams splicecaculateMethod() {
		params = new RequestParams();
		try {
			params.put("f", "computing_method");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return params;
	}
	/**
	 * 获取所有商品 首页
	 * @param uid
	 * @param page
	 * @return
	 */
	public static RequestParams spliceAllGoods(String uid,String page) {
		params = new RequestParams();
		try {
			// Shares the operation name goods_list with spliceTinyAllGoods; this builder sends id
			// and page, that one type and page, so the extra keys are what tell the two requests
			// apart.
			params.put("f", "goods_list");
			// The uid argument is sent under the key id, not uid.
			params.put("id", uid);
			params.put("page", page);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return params;
	}
	/**
	 * 获取微库商品
	 * @param type
	 * @param page
	 * @return
	 */
	public static RequestParams spliceTinyAllGoods(String type,String page) {
		params = new RequestParams();
		try {
			params.put("f", "goods_list");
			params.put("type", type);
			params.put("page", page);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return params;
	}
	/**
	 * 微购详情的接口
	 * @return
	 */
	public static RequestParams spliceCTinyShopping() {
		params = new RequestParams();
		try {
			params.put("f", "home_page");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return params;
	}
	/**
	 * 添加购物车
	 * @param uid
	 * @param goods_id
	 * @return
	 */
	public static RequestParams spliceAddShopping(String uid,String goods_id) {
		params = new RequestParams();
		try {
			// spliceAddShopping and spliceDeleteShoppingCartGoods send the same uid and goods_id
			// keys and differ only in f, cart_a versus cart_d.
			params.put("f", "cart_a");
			params.put("uid", uid);
			params.put("goods_id", goods_id);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return params;
	}
	/**
	 * 最新揭晓列表
	 * @param type 
	 * @param page
	 * @return
	 */
	public static RequestParams spliceNewAnnounce(String type,String page) {
		params = new RequestParams();
		try {
			// Takes type and page like spliceTinyAllGoods, but under its own operation name.
			params.put("f", "prize_list");
			params.put("type", type);
			params.put("page", page);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return params;
	}
	/**
	 * 购物车接口
	 * @param uid
	 * @return
	 */
	public static RequestParams spliceShoppingCart(String uid) {
		params = new RequestParams();
		try {
			params.put("f", "cart_see");
			params.put("uid", uid);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return params;
	}
	/**
	 * 支付提交的接口
	 * @param uid
	 * @param money
	 * @return
	 */
	public static RequestParams splicePaySubmit(String uid, String money,String goods_id,String goods_price,String goods_times) {
		params = new RequestParams();
		// The timestamp is read once and used both in the signed text and as pay_time, so the two
		// match; reading it twice could let them differ across a clock tick.
		String p_time = CcFormatDate.gettimestamp();
		// Appended last to the signed text and never sent as a parameter itself.
		String key = "YOUR_SIGN_KEY";
		// 签名：固定前缀 + 各参数 + 密钥 的 MD5
		String msg = "1yuan"+"wt"+goods_id+goods_price+goods_times+uid+"0"+ money+p_time+key;
		String sign = "";
		try {
			 sign = MD5Wrapper.string2MD5(msg);
		} catch (Exception e1) {
			// Only printed: sign keeps its initial empty value and the request is still built and
			// returned with that sign.
			e1.printStackTrace();
		}
		try {
			params.put("f", "pay_submit");
			params.put("uid", uid);
			// Sent as the fixed "0" that is also part of the signed text; changing one without the
			// other makes the signature no longer cover the value sent.
			params.put("fufen", "0");
			params.put("money", money);
			params.put("goods_id", goods_id);
			params.put("goods_price", goods_price);
			params.put("goods_times", goods_times);
			params.put("pay_time", p_time);
			params.put("sign", sign);
			
		} catch (Exception e) {
			// Only a failing put returns null here; a failed signature does not.
			e.printStackTrace();
			return null;
		}
		return params;
	}
	/**
	 * 删除购物车商品
	 * @param uid
	 * @param goods_id
	 * @return
	 */
	public static RequestParams spliceDeleteShoppingCartGoods(String uid,String goods_id) {
		params = new RequestParams();
		try {
			params.put("f", "cart_d");
			params.put("uid", uid);
			params.put("goods_id", goods_id);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return params;
	}
	/**
	 * 获取消息
	 * @param uid
	 * @return
	 */
	public static RequestParams spliceProjectMessage(String uid) {
		params = new RequestParams();
		try {
			params.put("f", "my_msg");
			params.put("uid", uid);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return params;
	}
	/**
	 * 物流地址
	 * @param uid
	 * @return
	 */
	public static RequestParams spliceLogistics(String uid) {
		params = new RequestParams();
		try {
			params.put("f", "address_s");
			params.put("uid", uid);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return params;
	}
	/**
	 * 删除物流地址
	 * @param uid
	 * @param id
	 * @return
	 */
	public static RequestParams spliceDeleteLogistics(String uid,String id) {
		params = new RequestParams();

		try {
			params.put("f", "address_d");
			params.put("uid", uid);
			params.put("id", id);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return params;
	}
	/**
	 * 添加物流地址
	 * @param uid
	 * @param street
	 * @param name
	 * @param phone
	 * @param type
	 * @param province
	 * @param city
	 * @param area
	 * @param code
	 * @return
	 */
	public static RequestParams spliceAddLogistics(String uid,String street,String name,String phone,String type,String province,String city,String area,String code) {
		params = new RequestParams();

		try {
			// Sends the receiver under name and the district under area, whereas
			// spliceUpdataLogistics uses recive_man and county for the same arguments; the two
			// builders use different keys.
			params.put("f", "address_a");
			params.put("uid", uid);
			params.put("street", street);
			params.put("name", name);
			params.put("phone", phone);
			params.put("type", type);
			params.put("province", province);
			params.put("city", city);
			params.put("area", area);
			// The code argument is sent under zipcode.
			params.put("zipcode", code);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return params;
	}
	/**
	 * 修改物流地址
	 * @param id
	 * @param uid
	 * @param street
	 * @param name
	 * @param phone
	 * @param province
	 * @param city
	 * @param area
	 * @param code
	 * @return
	 */
	public static RequestParams spliceUpdataLogistics(String id,String uid,String street,String name,String phone,String province,String city,String area,String code) {
		params = new RequestParams();

		try {
			params.put("f", "address_upinfo");
			params.put("uid", uid);
			params.put("id", id);
			params.put("street", street);
			params.put("recive_man", name);
			params.put("phone", phone);
			params.put("province", province);
			params.put("city", city);
			// The area argument goes under county here.
			params.put("county", area);
			params.put("zipcode", code);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return params;
	}
	/***
	 * 设置默认地址
	 * @param id
	 * @param uid
	 * @param type
	 * @return
	 */
	public static RequestParams spliceSetDefaultAddress(String id,String uid,String type) {
		params = new RequestParams();
		try {
			// Sends address_upd with id and type, unlike the full edit in spliceUpdataLogistics,
			// which sends address_upinfo and no type.
			params.put("f", "address_upd");
			params.put("uid", uid);
			params.put("id", id);
			params.put("type", type);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return params;
	}
	/**
	 * 充值记录
	 * @param uid
	 * @return
	 */
	public static RequestParams spliceRechargeRecord(String uid) {
		params = new RequestParams();
		try {
			params.put("f", "pay_list");
			params.put("uid", uid);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return params;
	}
	/**
	 * 发表晒单
	 * @param uid
	 * @param title
	 * @param content
	 * @param goods_id
	 * @param avater
	 * @return
	 */
	public static RequestParams spliceMySendShowOrder(String uid,String title,String content,String goods_id,ArrayList<String> avater) {
		params = new RequestParams();
		try {
			params.put("f", "share_exp");
			params.put("title", title);
			params.put("content", content);
			params.put("uid", uid);
			params.put("goods_id", goods_id);
			
			// 去掉路径前 6 个字符的前缀后作为本地文件上传
			for(int i = 0;i < avater.size();i++){
				// Each entry must be at least 6 characters long; a shorter entry makes substring
				// throw, which the catch turns into a null return for the whole request. For
				// example "abcdef/img/a.jpg" becomes "/img/a.jpg".
				String s = avater.get(i).substring(6, avater.get(i).length());
				// Files go under avater0, avater1 and so on in list order, so three paths give
				// avater0 to avater2; an empty list adds no file entries, and a null list throws
				// inside the try, so null is returned.
				params.put("avater"+i, new File(s));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return params;
	}
	/**
	 * 我的晒单列表
	 * @param uid
	 * @return
	 */
	public static RequestParams spliceMyOrderList(String uid) {
		params = new RequestParams();
		try {
			params.put("f", "share_mylist");
			params.put("uid", uid);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return params;
	}
	/**
	 * 晒单列表
	 * @return
	 */
	public static RequestParams spliceOrderList() {
		params = new RequestParams();
		try {
			// Takes no user id, unlike spliceMyOrderList, which sends share_mylist with uid.
			params.put("f", "share_list");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return params;
	}
	/**
	 * 中奖记录
	 * @param uid
	 * @return
	 */
	public static RequestParams spliceWiningRecord(String uid) {
		params = new RequestParams();
		try {
			params.put("f", "my_prizelist");
			params.put("uid", uid);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return params;
	}
	/**
	 * 签到说明
	 * @param uid
	 * @return
	 */
	public static RequestParams spliceSignInConsult(String uid) {
		params = new RequestParams();
		try {
			params.put("f", "sign_method");
			params.put("uid", uid);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return params;
	}
	/**
	 * 金币赚取记录
	 * @param uid
	 * @return
	 */
	public static RequestParams spliceEarningRecord(String uid) {
		params = new RequestParams();
		try {
			params.put("f", "welf");
			params.put("uid", uid);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return params;
	}
	/**
	 * 获取用户余额
	 * @param uid
	 * @return
	 */
	public static RequestParams spliceGetUserBalance(String uid) {
		params = new RequestParams();
		try {
			params.put("f", "user_moneysee");
			params.put("uid", uid);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return params;
	}
	/**
	 * 金币转换
	 * @param uid
	 * @param gold
	 * @return
	 */
	public static RequestParams spliceConversion(String uid,String gold) {
		params = new RequestParams();
		try {
			params.put("f", "tomoney");
			params.put("uid", uid);
			// The gold amount is passed through unchanged as a string; no range check is done
			// here.
			params.put("gold", gold);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return params;
	}
	/**
	 * 转换记录
	 * @param uid
	 * @return
	 */
	public static RequestParams spliceConvertRecord(String uid) {
		params = new RequestParams();
		try {
			params.put("f", "tomoney_log");
			params.put("uid", uid);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return params;
	}
	/**
	 * 物流查询
	 * @param uid
	 * @return
	 */
	public static RequestParams spliceLogisticsQuery(String uid) {
		params = new RequestParams();
		try {
			params.put("f", "get_express");
			params.put("uid", uid);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return params;
	}
	/**
	 * 微购记录
	 * @param uid
	 * @param page
	 * @param type
	 * @return
	 */
	public static RequestParams spliceTinyRecordJilu(String uid,String page,String type) {
		params = new RequestParams();
		try {
			params.put("f", "buy_list");
			params.put("uid", uid);
			// The three arguments are sent as given; page and type are not checked or defaulted
			// here.
			params.put("page", page);
			params.put("type", type);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return params;
	}
	/**
	 * 用户信息
	 * @param uid
	 * @return
	 */
	public static RequestParams spliceUserMessage(String uid) {
		params = new RequestParams();
		try {
			// spliceGetUserDatum sends the same f and uid keys, so both produce identical
			// parameter sets for the same uid.
			params.put("f", "user_sel");
			params.put("uid", uid);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return params;
	}
	/**
	 * 反馈查询
	 * @return
	 */
	public static RequestParams spliceFeedbackConsult() {
		params = new RequestParams();
		try {
			params.put("f", "contact_way");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return params;
	}
	/**
	 * 晒单详情的接口
	 * @param id
	 * @return
	 */
	public static RequestParams spliceShowOrderParticulars(String id) {
		params = new RequestParams();
		try {
			params.put("f", "share_detail");
			params.put("id", id);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return params;
	}
	/**
	 * 参与
	 * @param uid
	 * @param id
	 * @return
	 */
	public static RequestParams spliceGoodsParticipation(String uid,String id) {
		params = new RequestParams();
		// Sends both id and uid; spliceParticipationRecord below uses the same id key with page
		// instead of uid.
		try {
			params.put("f", "goods_info");
			params.put("id", id);
			params.put("uid", uid);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return params;
	}
	/**
	 * 参与记录
	 * @param id
	 * @param page
	 * @return
	 */
	public static RequestParams spliceParticipationRecord(String id,String page) {
		params = new RequestParams();
		try {
			params.put("f", "goods_buylog");
			params.put("id", id);
			params.put("page", page);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return params;
	}
	/**
	 * 揭晓之前
	 * @param gid
	 * @return
	 */
	public static RequestParams spliceBeforeAnnounce(String gid) {
		params = new RequestParams();
		try {
			params.put("f", "get_jxlog");
			// Sends the goods id under gid, unlike spliceGoodsParticipation and
			// spliceParticipationRecord, which use id.
			params.put("gid", gid);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return params;
	}
	/**
	 * 搜索商品
	 * @param word
	 * @return
	 */
	public static RequestParams spliceSearchGoodsConsult(String word) {
		params = new RequestParams();
		try {
			// The search word is put exactly as passed.
			params.put("f", "goods_search");
			params.put("word", word);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return params;
	}
	/**
	 * 热搜商品
	 * @return
	 */
	public static RequestParams spliceHotSearchGoodsConsult() {
		params = new RequestParams();
		try {
			params.put("f", "hot_goods");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return params;
	}
	/**
	 * 判断未登录用户
	 * @param phone
	 * @param password
	 * @return
	 */
	public static RequestParams spliceCheckUnLoginUser(String phone,String password) {
		params = new RequestParams();
		try {
			params.put("f", "login");
			params.put("phone", phone);
			// The password is put exactly as passed in; no hashing or encoding happens in this
			// builder.
			params.put("password", password);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return params;
	}
	/**
	 * 判断第三方登录的用户
	 * @param type
	 * @param open_id
	 * @param nick
	 * @return
	 */
	public static RequestParams spliceCheckShareUnLoginUser(String type,String open_id,String nick) {
		params = new RequestParams();
		try {
			// Uses a separate operation, other_login, from the phone login above, and sends no
			// password.
			params.put("f", "other_login");
			params.put("type", type);
			params.put("open_id", open_id);
			params.put("nick", nick);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return params;
	}
	/**
	 * 获取用户资料
	 * @param uid
	 * @return
	 */
	public static RequestParams spliceGetUserDatum(String uid) {
	 params = new RequestParams();
		try {
			params.put("f", "user_sel");
			params.put("uid", uid);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return params;
	}
	/**
	 * 绑定邮箱
	 * @param uid
	 * @param email
	 * @return
	 */
	public static RequestParams spliceBoundMailbox(String uid,String email) {
	 params = new RequestParams();
		try {
			params.put("f", "bound_email");
			params.put("uid", uid);
			params.put("email", email);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return params;
	}
	/**
	 * 修改昵称
	 * @param uid
	 * @param nick
	 * @return
	 */
	public static RequestParams spliceUpdataName(String uid,String nick) {
	 params = new RequestParams();
		try {
			params.put("f", "sign_upd");
			params.put("uid", uid);
			params.put("nick", nick);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return params;
	}
	/**
	 * 上传头像
	 * @param uid
	 * @param avater
	 * @return
	 */
	public static RequestParams spliceUpdataImg(String uid,File avater) {
	 params = new RequestParams();
		try {
			// spliceUpdataName and spliceUpdataImg both send sign_upd; one adds nick, the other an
			// avater file, so the set of keys present distinguishes them.
			params.put("f", "sign_upd");
			params.put("uid", uid);
			params.put("avater", avater);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return params;
	}
	/**
	 * 获取短信验证码
	 * @param phone
	 * @param type
	 * @return
	 */
	public static RequestParams spliceGetSMS(String phone, String type) {
		params = new RequestParams();
		try {
			params.put("f", "verify_code");
			params.put("phone", phone);
			params.put("type", type);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return params;
	}
	/**
	 * 忘记密码重置
	 * @param phone
	 * @param code 短信验证码
	 * @param password
	 * @return
	 */
	public static RequestParams spliceGetPsd(String phone, String code, String password) {
		params = new RequestParams();
		try {
			params.put("f", "upd_pswd");
			params.put("phone", phone);
			params.put("code", code);
			params.put("password", password);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return params;
	}
	/**
	 * 注册
	 * @param phone
	 * @param code 短信验证码
	 * @param password
	 * @return
	 */
	public static RequestParams spliceUserRegister(String phone, String code, String password) {
		params = new RequestParams();
		try {
			// Sends exactly the same keys as spliceGetPsd; only the f value, register versus
			// upd_pswd, differs.
			params.put("f", "register");
			params.put("phone", phone);
			params.put("code", code);
			params.put("password", password);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return params;
	}

	/**
	 * 应用商店的更新
	 * @param version
	 * @return
	 */
	public static RequestParams spliceexamineUpdate(String version) {
		params = new RequestParams();
		try {
			params.put("f", "version_upd");
			// This builder only packages the version string; no comparison with another version
			// happens here.
			params.put("version", version);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return params;
	}
}
