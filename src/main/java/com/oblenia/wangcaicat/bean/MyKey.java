/*
 * Gathers the string keys and a few integer settings that other parts of the app share by name, so
 * every reader and writer of a cached value or stored flag uses the same spelling. The class holds
 * no state beyond these static fields and needs no instance. Fields marked final are compile-time
 * constants that Java copies into each class using them, so changing one means rebuilding those
 * classes. Fields without final are ordinary statics that any code can reassign at run time, and
 * that changes the key for every later reader.
 */
package com.oblenia.wangcaicat.bean;

/**
 * Keys must stay distinct to keep their values apart: if two fields get the same string, both
 * address one shared entry. The int members accountPageNums, zuhebaoLogPageNums, zuhebaoPageNums,
 * tiyanjinPageNums and wait_exit_time are plain numbers, not keys.
 */
public class MyKey {
	/** 交易明细cacheKey*/
	public static final String accountCacheKey = "account_log_cache_key";
	/** 定存收益cacheKey*/
	public static final String dingcunbaoShouyiCacheKey = "dingcunbao_shouyi_cacheKey";
	/** 定存其它cacheKey*/
	public static final String dingcunbaoQitaCacheKey = "dingcunbao_qita_cacheKey";
	/** 保存定存宝子产品*/
	public static final String dingcunbaoChildProducts = "dingcunbaoChildProducts";
	/** 定存本金+收益cacheKey*/
	public static final String dingcunbaoDetailsCacheKey = "dingcunbao_details_cacheKey";
	/** 定存宝基本信息*/
	public static String dingcunbaoCacheCacheKey = "dingcunbao_data_info_cacheKey";
	/** 活期宝收益cacheKey */
	public static final String huoqibaoShouyiCacheKey = "huoqibao_shouyi_cacheKey";
	/** 活期宝其它cacheKey */
	public static final String huoqibaoQitaCacheKey = "huoqibao_qita_cacheKey";
	/** 活期宝本金+收益的cacheKey*/
	public static final String huoqibaoDetailsCacheKey = "huoqibao_details_cacheKey";
	/** 活期宝本次购买的信息的cacheKey*/
	public static String huoqibaoBuyDesCacheKey = "huoqibao_buy_details_cacheKey";
	/** 可用充值银行列表*/
	public static String rechargeAllBankNames = "recharge_all_bank_names";
	/** 可用pos机充值银行列表*/
	public static String provincesAllPosNames = "provinces_all_pos_names";
	/** =================================账号总览========================*/
	/** 账号总览首页cacheKey */
	public static final String  myAccountCacheKey = "myaccount_cacheKey";
	/** 定存宝查询界面排列序号 */
	public static final String selectedProductIndex = "selected_product_index";
	/** 保存组合宝显示的产品*/
	public static final String zuhebaoChildProducts = "zuhebaoChildProducts";
	/** 设置默认绑定的银行名称*/
	public static String defaultBnaks = "default_bangding_bnak";
	/** 账号总览刷新标记 */
	public static String myaccountRefresh = "myaccount_refresh";
	/** 定存宝交易明细显示产品 */
	public static final String accountProductState = "account_log_product_id";
	/** 交易明细辅助表示刷新cacheKey */
	public static final String accountProductSelectState = "account_log_product_seleed";
	/** 交易明细页数 */
	public static final int accountPageNums = 8;
	
	/** 好友密语 */
	public static final String firendsCacheKey = "firends_log_cache_key";
	/** 好友密语排列序号的状态*/
	public static final String friendLogSelectState = "friend_log_seleed";
	/** 保存组合宝本公排列 条件确定*/
	public static final String zuhebaoCacheKey = "zuhebao_log_cache_key";
	/** 组合宝交易明细显示产品 */
	public static final String zuhebaoProductSelectState = "zuhebao_log_product_seleed";
	/** 交易明细页数 */
	public static final int zuhebaoLogPageNums = 10;
	/** 交易明细页数 */
	public static final int zuhebaoPageNums = 4;
	/** 体验金交易明细显示产品 */
	public static final String tiyanjinSelectState = "tiyanjin_product_seleed";
	/** 体验金cacheKey 投资记录*/
	public static final String tiyanjinCacheKey = "tiyanjin_cache_key";
	/** 体验金cacheKey 累计投资*/
	public static final String tiyanjinCacheKeyAmount = "tiyanjin_cache_key_amount";
	/** 体验金cacheKey 昨日收益*/
	public static final String tiyanjinCacheKeyYst = "tiyanjin_cache_key_yst";
	/** 交易明细页数 */
	public static final int tiyanjinPageNums = 5;
	/** 等待退出时间 */
	public static final int wait_exit_time = 5;
	/** 记录今天的时候*/
	public static String todayTime = "today_time";
	/** 底部导航上面的提示语   */
	public static String load_prompt = "load_prompt";
	/** 优惠券界面的显示 */
	public static String daijinquan_log_state = "daijinquan_log_state";
	/**
	 * Falls under the coupon-screen note above daijinquan_log_state. Like that field, it is a
	 * non-final static, so its value can be replaced at run time.
	 */
	public static String jiaxiquan_log_state = "jiaxiquan_log_state";
	/**
	 * Its string differs from tiyanjinSelectState's, so state stored under one key is not seen
	 * under the other.
	 */
	public static String tiyanjin_log_state = "tiyanjin_log_state";
	/** 客户端当前服务器时间 */
	public static String app_now_server_time = "app_now_server_time";
	/** 设置手势密码 */
	public static String go_shoushimima = "go_shoushimima";
	/**
	 * Paired with go_shoushimima but given a _state suffix, so the two name separate entries. Keep
	 * them different if either is renamed.
	 */
	public static String go_shoushimima_state = "go_shoushimima_state";
	/** 最新版本升级提醒label*/
	public static String app_update_alert_label = "app_update_alert_label";
	/** 微信分享的appid*/
	public static String webchat_appid = "YOUR_WECHAT_APP_ID";
	/** 微博分享的appid*/
	public static String weibo_appid = "YOUR_WEIBO_APP_ID";
	/** QQ分享的appid*/
	public static String qq_appid = "YOUR_QQ_APP_ID";
	/** 分享内容的key*/
	public static String share_key = "share_key";
	/** 联系我们的key */
	public static String contact_us = "contact_us";
	/** 自定义图片名称后缀*/
	public static String is_share_key_path = "_isSharePath";
	/** 是否分享标记*/
	public static String is_share_key = "_isShare";
	/** 引导页图片地址的key*/
	public static String yindaoPageImageUrl = "yindao_page_url";
	/** 首页滚动广告图片对应的数量*/
	public static String indexPageImageUrlCount = "index_page_url_count";
	/** 首页滚动广告对应的图片url*/
	public static String indexPageImageUrl = "index_page_url";
	
}
