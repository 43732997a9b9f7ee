/*
 * Holds a snapshot of one user's account overview as a kjframe database row keyed by id. It covers
 * the user's phone and identity details, two password-setup flags, a lock state, and the balances
 * and earnings of each product. The class only stores and returns values: it checks nothing and
 * computes nothing, so every figure is exactly what was last set.
 */
package com.oblenia.wangcaicat.bean;

import org.kymjs.kjframe.database.annotate.Id;

public class MyAccount {
	/**
	 * Marks id as the primary-key column for the kjframe database mapping. It is separate from
	 * uid, so the row key and the user key are distinct values.
	 */
	@Id
	private int id;
	private int uid;//用户id
	private int saveTime;//本地存储时间
	/**
	 * Stored as an int flag rather than a boolean. An instance that was never filled reads 0 here,
	 * as does gesturePasswd.
	 */
	private int payPasswd;//是否设置支付密码
	private int gesturePasswd;//是否设置手势密码
	private String phone;
	/**
	 * All money figures from here down are Strings, so any comparison or sum needs parsing first.
	 * A field that was never set reads null rather than zero.
	 */
	private String balance;//账户余额
	private String dingqibao;//定期宝金额
	private String huoqibao;//活期宝金额
	private String zuhebao;//组合宝金额
	/**
	 * Stored as its own value. Nothing in this class derives it from balance, dingqibao, huoqibao
	 * and zuhebao, so it can disagree with their sum if the fields are set separately.
	 */
	private String total;//总资产
	private String totalEarnings;//累计收益
	private String yesterdayEarnings;//昨日收益
	private String huoqibaoTotal;//活期宝资产总额
	private String huoqibaoEdu;//活期宝享受额
	private String huoqibaoPaidui;//预约排队资金
	private String balanceTotal;//账户余额总资产,含体验金
	/**
	 * Unlike the int password flags above, this state is kept as a String, so callers compare it
	 * as text.
	 */
	private String locking;//锁定状态
	private String idnum;//身份证号码
	private String idname;//身份证姓名
	public int getId() {
		return id;
	}
	public int getUid() {
		return uid;
	}
	public int getSaveTime() {
		return saveTime;
	}
	public int getPayPasswd() {
		return payPasswd;
	}
	public int getGesturePasswd() {
		return gesturePasswd;
	}
	public String getPhone() {
		return phone;
	}
	public String getBalance() {
		return balance;
	}
	public String getDingqibao() {
		return dingqibao;
	}
	public String getHuoqibao() {
		return huoqibao;
	}
	public String getZuhebao() {
		return zuhebao;
	}
	public String getTotal() {
		return total;
	}
	public String getTotalEarnings() {
		return totalEarnings;
	}
	public String getYesterdayEarnings() {
		return yesterdayEarnings;
	}
	public String getHuoqibaoTotal() {
		return huoqibaoTotal;
	}
	public String getHuoqibaoEdu() {
		return huoqibaoEdu;
	}
	public String getHuoqibaoPaidui() {
		return huoqibaoPaidui;
	}
	public String getBalanceTotal() {
		return balanceTotal;
	}
	public String getLocking() {
		return locking;
	}
	public String getIdnum() {
		return idnum;
	}
	public String getIdname() {
		return idname;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public void setSaveTime(int saveTime) {
		this.saveTime = saveTime;
	}
	public void setPayPasswd(int payPasswd) {
		this.payPasswd = payPasswd;
	}
	public void setGesturePasswd(int gesturePasswd) {
		this.gesturePasswd = gesturePasswd;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public void setDingqibao(String dingqibao) {
		this.dingqibao = dingqibao;
	}
	public void setHuoqibao(String huoqibao) {
		this.huoqibao = huoqibao;
	}
	public void setZuhebao(String zuhebao) {
		this.zuhebao = zuhebao;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public void setTotalEarnings(String totalEarnings) {
		this.totalEarnings = totalEarnings;
	}
	public void setYesterdayEarnings(String yesterdayEarnings) {
		this.yesterdayEarnings = yesterdayEarnings;
	}
	public void setHuoqibaoTotal(String huoqibaoTotal) {
		this.huoqibaoTotal = huoqibaoTotal;
	}
	public void setHuoqibaoEdu(String huoqibaoEdu) {
		this.huoqibaoEdu = huoqibaoEdu;
	}
	public void setHuoqibaoPaidui(String huoqibaoPaidui) {
		this.huoqibaoPaidui = huoqibaoPaidui;
	}
	public void setBalanceTotal(String balanceTotal) {
		this.balanceTotal = balanceTotal;
	}
	public void setLocking(String locking) {
		this.locking = locking;
	}
	public void setIdnum(String idnum) {
		this.idnum = idnum;
	}
	public void setIdname(String idname) {
		this.idname = idname;
	}
	
}
