package cn.com.ixrelia.onedollartinyshopping.entity;

/**
 * 注册 register：与登录同样返回 uid
 */
public class UserRegisterEntity extends UserLoginEntity {
}
