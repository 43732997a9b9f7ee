/*
 * Row type for the friends log, with an @Id key for the kjframe database and a getter and setter
 * per column.
 */
package com.oblenia.wangcaicat.bean;

import org.kymjs.kjframe.database.annotate.Id;

/**
 * One friend log row. id is the primary key; listId is the server's id of the row.
 */
public class FriendsLogList {
	/**
	 * Local primary key, kept apart from listId.
	 */
	@Id
	private int id;
	private int listId;//列表标示id
	private int uid;//用户id
	private String title;//标题
	private String titleDes;//标题描述
	private String name;//好友名称
	/**
	 * Kept as a String, so leading zeros and a plus sign survive.
	 */
	private String phone;//好友手机
	private int productType;//产品分类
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
	public String getTitleDes() {
		return titleDes;
	}
	public String getName() {
		return name;
	}
	public String getPhone() {
		return phone;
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
	public void setTitleDes(String titleDes) {
		this.titleDes = titleDes;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setProductType(int productType) {
		this.productType = productType;
	}
	public void setProductTypeStyle(int productTypeStyle) {
		this.productTypeStyle = productTypeStyle;
	}

}
