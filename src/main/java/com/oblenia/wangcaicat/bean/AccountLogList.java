/*
 * Row type for the account log, with an @Id key for the kjframe database and a getter and setter
 * per column.
 */
package com.oblenia.wangcaicat.bean;

import org.kymjs.kjframe.database.annotate.Id;

/**
 * One account log row. id is the primary key; listId is the server's id of the row.
 */
public class AccountLogList {
	/**
	 * Local primary key from the database, kept apart from listId.
	 */
	@Id
	private int id;
	private int listId;//列表标示id
	private int uid;//用户id
	private String title;//来源标题
	/**
	 * Amount and balance are kept as text, so any arithmetic on them needs parsing first.
	 */
	private String amount;//金额
	private String balance;//显示的金额
	private String createTime;//创建时间
	private int productType;//产品分类
	/**
	 * Same comment as productType, but this is a separate column; GetTiyanjinLogInfo uses a field
	 * of this name for the list type.
	 */
	private int productTypeStyle;//产品分类

	public int getId() {
		return id;
	}
	public int getListId() {
		return listId;
	}
	public int getUid() {
		return uid;
	}
	public String getTitle() {
		return title;
	}
	public String getAmount() {
		return amount;
	}
	public String getBalance() {
		return balance;
	}
	public String getCreateTime() {
		return createTime;
	}
	public int getProductType() {
		return productType;
	}
	public int getProductTypeStyle() {
		return productTypeStyle;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setListId(int listId) {
		this.listId = listId;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setProductType(int productType) {
		this.productType = productType;
	}
	public void setProductTypeStyle(int productTypeStyle) {
		this.productTypeStyle = productTypeStyle;
	}

}
