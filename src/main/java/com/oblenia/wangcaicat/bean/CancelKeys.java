/*
 * Database row of one cached key and value, with an @Id primary key.
 */
package com.oblenia.wangcaicat.bean;

import org.kymjs.kjframe.database.annotate.Id;

/**
 * One entry of the key-value cache (CacheKeysHelper).
 */
public class CancelKeys {
	@Id
	private int id;
	private String keyName;//缓存key
	private String keyValue;//缓存值
	/**
	 * An int count of seconds; a millisecond time would not fit this type.
	 */
	private int saveTime;//保存时间(秒)

	public int getId() {
		return id;
	}
	public String getKeyName() {
		return keyName;
	}
	public String getKeyValue() {
		return keyValue;
	}
	public int getSaveTime() {
		return saveTime;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}
	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}
	public void setSaveTime(int saveTime) {
		this.saveTime = saveTime;
	}

}
