package cn.com.ixrelia.onedollartinyshopping.onclickuser.bean;

import cn.com.ixrelia.onedollartinyshopping.entity.UserDatumEntity;

/**
 * 用户信息 user_sel：与登录后读取的用户资料是同一个返回
 */
public class UserMessage extends UserDatumEntity {
}
