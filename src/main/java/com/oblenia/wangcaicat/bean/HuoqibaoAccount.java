/*
 * Holds one user's huoqibao yield figures, total and yesterday's, as a row for the kjframe
 * database layer. The row is keyed by the @Id field id and tagged with uid and a saveTime stamp.
 */
package com.oblenia.wangcaicat.bean;

import org.kymjs.kjframe.database.annotate.Id;

public class HuoqibaoAccount {
	@Id
	private int id;
	private int uid;
	private int saveTime;
	//累计收益
	private String totalYields;
	//昨日收益
	private String yesterdayYields;
	public int getId() {
		return id;
	}
	public int getSaveTime() {
		return saveTime;
	}
	//累计收益
	public String getTotalYields() {
		return totalYields;
	}
	public int getUid() {
		return uid;
	}
	public String getYesterdayYields() {
		return yesterdayYields;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setSaveTime(int saveTime) {
		this.saveTime = saveTime;
	}
	public void setTotalYields(String totalYields) {
		this.totalYields = totalYields;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public void setYesterdayYields(String yesterdayYields) {
		this.yesterdayYields = yesterdayYields;
	}
}
