/*
 * Holds one user's zuhebao totals for a given productType as a kjframe database row keyed by id,
 * tagged with uid and saveTime. It keeps the total bought, total collected, and the total and
 * yesterday dividend figures, all exactly as set.
 */
package com.oblenia.wangcaicat.bean;

import org.kymjs.kjframe.database.annotate.Id;

public class ZuhebaoData {
	@Id
	private int id;
	private int uid;//用户id
	private int saveTime;//本地存储时间
	private int productType;//产品分类
	/**
	 * Like the other money fields, this is held as text. An instance that was never filled returns
	 * null for these Strings, while its int fields return 0.
	 */
	private String totalCollect;//累计收益（元）
	private String totalBuy;//购买总额(元)
	private String totalDividend;//累计下派股利
	private String yesterdayDividend;//昨日下派股利
	public int getId() {
		return id;
	}
	public int getProductType() {
		return productType;
	}
	public int getSaveTime() {
		return saveTime;
	}
	public String getTotalBuy() {
		return totalBuy;
	}
	public String getTotalCollect() {
		return totalCollect;
	}
	public String getTotalDividend() {
		return totalDividend;
	}
	public int getUid() {
		return uid;
	}
	public String getYesterdayDividend() {
		return yesterdayDividend;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setProductType(int productType) {
		this.productType = productType;
	}
	public void setSaveTime(int saveTime) {
		this.saveTime = saveTime;
	}
	public void setTotalBuy(String totalBuy) {
		this.totalBuy = totalBuy;
	}
	public void setTotalCollect(String totalCollect) {
		this.totalCollect = totalCollect;
	}
	public void setTotalDividend(String totalDividend) {
		this.totalDividend = totalDividend;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public void setYesterdayDividend(String yesterdayDividend) {
		this.yesterdayDividend = yesterdayDividend;
	}
	
}
