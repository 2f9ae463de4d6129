/*
 * Turns JSON response text into the app's entity objects: each static method passes its input to
 * one shared Gson instance with a single target class and returns the result. Any exception during
 * parsing is printed and swallowed, so every method returns null both for null input and for text
 * Gson cannot map, and callers must test for null before use. The methods share no state besides
 * the Gson instance, so they can be called in any order.
 */
package cn.com.ixrelia.onedollartinyshopping.formatxml;

import cn.com.ixrelia.onedollartinyshopping.entity.AllGoodsEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.GoodsTagEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.NewAnnounceEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.ShoppingCartEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.ShowOrderEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.ShowOrderParticularsEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.TinyShoppingEntity;

import com.google.gson.Gson;

/**
 * 解析返回信息
 */
public class GoodsXml {

	/**
	 * One instance is reused by every method below, so assigning another Gson here changes how all
	 * seven response types are parsed from the next call on.
	 */
	public static Gson gson = new Gson();
	/**
	 * 微购详情的解析
	 * @param resXML
	 * @return
	 */
	public static TinyShoppingEntity resolveCTinyShopping(String resXML) {
		// Stays null if fromJson throws, so a parse failure and a null argument look the same to
		// the caller.
		TinyShoppingEntity tinyShopping = null;
		try {
			tinyShopping = gson.fromJson(resXML, TinyShoppingEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tinyShopping;
	}
	
	/**
	 * 获取所有商品信息
	 * @param resXML
	 * @return
	 */
	public static AllGoodsEntity resolveAllGoods(String resXML) {
		AllGoodsEntity allgoods = null;
		try {
			allgoods = gson.fromJson(resXML, AllGoodsEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return allgoods;
	}
	/**
	 * 获取商品分类
	 * @param resXML
	 * @return
	 */
	public static GoodsTagEntity resolveAllGoodsTag(String resXML) {
		GoodsTagEntity allgoods = null;
		try {
			allgoods = gson.fromJson(resXML, GoodsTagEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return allgoods;
	}
	/**
	 * 获取晒单列表
	 * @param resXML
	 * @return
	 */
	public static ShowOrderEntity resolveOrderList(String resXML) {
		ShowOrderEntity showOrder = null;
		try {
			showOrder = gson.fromJson(resXML, ShowOrderEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return showOrder;
	}
	/**
	 * 获取购物车数据
	 * @param resXML
	 * @return
	 */
	public static ShoppingCartEntity resolveShoppingCart(String resXML) {
		ShoppingCartEntity shoppingcart = null;
		try {
			shoppingcart = gson.fromJson(resXML, ShoppingCartEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return shoppingcart;
	}
	/**
	 * 晒单详情的信息
	 * @param resXML
	 * @return
	 */
	public static ShowOrderParticularsEntity resolveShowOrderParticulars(String resXML) {
		ShowOrderParticularsEntity showorderparticulars = null;
		try {
			showorderparticulars = gson.fromJson(resXML, ShowOrderParticularsEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return showorderparticulars;
	}
	/**
	 * 最新揭晓
	 * @param resXML
	 * @return
	 */
	public static NewAnnounceEntity resolveNewAnnounce(String resXML) {
		NewAnnounceEntity newsAnnounce = null;
		try {
			// As in the other methods, the entity class alone decides which JSON fields are read;
			// Gson skips fields that the class does not declare.
			newsAnnounce = gson.fromJson(resXML, NewAnnounceEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newsAnnounce;
	}
}
