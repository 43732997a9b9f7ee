/*
 * Holds one zuhebao transaction-log row: purchase and end times, money amounts, a yield, a
 * usage-day count and several product type codes. id is the kjframe database key, and listId and
 * uid identify the row in the list and its owner.
 */
package com.oblenia.wangcaicat.bean;

import org.kymjs.kjframe.database.annotate.Id;

public class ZuhebaoLogList {
	@Id
	private int id;
	private int listId;//列表标示id
	/**
	 * A single int that, per its note, also decides the button colour. Changing its values
	 * therefore changes display as well as data.
	 */
	private int productIdType;//产品类型  按钮标示颜色
	private String title;//购买时间
	private String endTime;//到期时间
	/**
	 * Read these two by their notes, not their names: yieldAmount holds the invested amount and
	 * amount holds the share count.
	 */
	private String yieldAmount;//投资金额
	private String amount;//购买份额
	private String yield;//收益
	/**
	 * Kept as an int count of days, unlike the text fields around it. It reads 0 if never set.
	 */
	private int useData;//使用天数
	/**
	 * productType and productTypeStyle are two separate ints with the same note. Nothing here
	 * links them, so each must be set on its own.
	 */
	private int productType;//产品分类
	private int productTypeStyle;//产品分类
	private int uid;//用户id
	
	public String getAmount() {
		return amount;
	}
	public String getEndTime() {
		return endTime;
	}
	public int getId() {
		return id;
	}
	public int getListId() {
		return listId;
	}
	public int getProductIdType() {
		return productIdType;
	}
	public int getProductType() {
		return productType;
	}
	public int getProductTypeStyle() {
		return productTypeStyle;
	}
	public String getTitle() {
		return title;
	}
	public int getUid() {
		return uid;
	}
	public int getUseData() {
		return useData;
	}
	public String getYield() {
		return yield;
	}
	public String getYieldAmount() {
		return yieldAmount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setListId(int listId) {
		this.listId = listId;
	}
	public void setProductIdType(int productIdType) {
		this.productIdType = productIdType;
	}
	public void setProductType(int productType) {
		this.productType = productType;
	}
	public void setProductTypeStyle(int productTypeStyle) {
		this.productTypeStyle = productTypeStyle;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public void setUseData(int useData) {
		this.useData = useData;
	}
	public void setYield(String yield) {
		this.yield = yield;
	}
	public void setYieldAmount(String yieldAmount) {
		this.yieldAmount = yieldAmount;
	}
	

	
}
