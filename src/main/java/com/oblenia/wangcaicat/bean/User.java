package com.oblenia.wangcaicat.bean;

import org.kymjs.kjframe.database.annotate.Id;

/**
 * A user who has logged in on this device; defaults is 1 for the one logged in now. uid and
 * saveTime are boxed so that an update with a partly filled User (UserHelper.login clears
 * defaults on the other rows) writes only the fields that were set.
 */
public class User {
	@Id
	private int id;
	private Integer uid;//用户id
	private String name;//用户名
	private String phone;//手机号
	/**
	 * The password string returned at login, sent back with every request.
	 */
	private String password;//密码
	private int defaults;//是否当前登录用户 1是
	private Integer saveTime;//本地存储时间

	public int getId() {
		return id;
	}
	public Integer getUid() {
		return uid;
	}
	public String getName() {
		return name;
	}
	public String getPhone() {
		return phone;
	}
	public String getPassword() {
		return password;
	}
	public int getDefaults() {
		return defaults;
	}
	public Integer getSaveTime() {
		return saveTime;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setUid(Integer uid) {
		this.uid = uid;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setDefaults(int defaults) {
		this.defaults = defaults;
	}
	public void setSaveTime(Integer saveTime) {
		this.saveTime = saveTime;
	}

}
