/*
 * Holds the backend URLs, the mall and seller mode codes, the order-type and category codes and
 * the SharedPreferences keys. Rest reads SP_REQUEST to set mallType and to pick between
 * IS_OLD_SIGNIN and IS_NEW_SIGNIN. SP_REQUEST, SP_USERNAME_PWD and SP_LIVE_BROADCAST_LIST are
 * mutable statics shared across the app.
 */
package com.caltanex.app.api;

/**
 * 系统参数
 * 
 */
public class SystemParameter {
	public static final String SP_API_URL = ApiConfig.SP_API_URL;
	public static final String SP_API_URL_MALL = ApiConfig.SP_API_URL_MALL;
	public static final String SP_REQUEST_MALL = "1";
	public static final String SP_REQUEST_SELLER = "2";
	public static final String SP_REQUEST_MALL_ORDER_TYPE = "256";
	/**
	 * Set at run time to a mode code. Rest sends it as mallType and compares it with
	 * SP_REQUEST_SELLER to choose the sign-in flag.
	 */
	public static String SP_REQUEST = "";
	public static final String SP_USERNAME_MALL = "SP_USERNAME_MALL";
	public static final String SP_USERPSW_MALL = "SP_USERPSW_MALL";
	public static final int SP_LayoutLoadingTime = 300;

	public static int SP_USERNAME_PWD = 0;

	/******************************卖家*************************************/
	/**
	 * 注册会员 查询 分类
	 */
	public static final int SP_RegisterMemberType = 1;
	public static final int SP_UpgradeMemberType = 2;
	public static final int SP_RenewalType = 4;
	/**
	 * Holds 4, the same value as SP_RenewalType, so a comparison against either constant matches
	 * both.
	 */
	public static final int SP_VIPUpgradeMemberType = 4;

	/**
	 * 注册会员 查询 金额
	 */
	public static final int SP_RegisterMemberAmount = 0;
	public static final int SP_UpgradeMemberAmount = 0;

	/**
	 * 注册会员 查询订单(产品)列表 OrderType
	 */
	public static final String SP_RegisterProductListOrderType = "100";
	public static final String SP_RenewaProductListOrderType = "4";
	/**
	 * 本地拣货 查询用户订单列表 OrderType = 8
	 */
	public static final int SP_PickGoodOrderType = 8;
	
	/**
	 * 查询用户订单列表 OrderType = 16
	 */
	public static final int SP_LimitedSaleType = 16;

	/**
	 * 查询用户订单列表 OrderType = 64
	 */
	public static final int SP_ShopOrderType = 64;
	
	/**
	 * 查询用户订单列表 OrderType = 9
	 */
	public static final int SP_TuoKeBaoOrderType = 9;
	/**
	 * 商品类别 分类
	 */
	public static final int SP_ProductCategoryId = 12;
	
	public static String SP_LIVE_BROADCAST_LIST = "LiveBroadcastList";//直播列表

	/**
	 * Boolean SharedPreferences keys: the seller mode uses IS_OLD_SIGNIN and other modes use
	 * IS_NEW_SIGNIN.
	 */
	public static final String IS_OLD_SIGNIN = "isOldSignIn";
	public static final String IS_NEW_SIGNIN = "isNewSignIn";
	public static final String SP_OLD_WELFARESHOW = "oldwelfareShow";//隐藏福利列表
	public static final String SP_NEW_WELFARESHOW = "welfareShow";//隐藏福利列表
}
