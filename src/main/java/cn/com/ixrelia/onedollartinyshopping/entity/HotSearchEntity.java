package cn.com.ixrelia.onedollartinyshopping.entity;

/**
 * 热门搜索 hot_goods：与搜索结果同样的商品
 */
public class HotSearchEntity extends SearchEntity {
}
