package com.oblenia.wangcaicat.bean;

import org.kymjs.kjframe.database.annotate.Id;

/**
 * One queued huoqibao purchase. id is the primary key; listId is the server's id of the row.
 */
public class HuoqibaoList {
	@Id
	private int id;
	private int listId;//列表标示id
	private int uid;//用户id
	private int status;//状态 0排队中
	private String amount;//金额
	private int waitDate;//等待天数
	private String startTime;//开始时间
	private String endTime;//结束时间

	public int getId() {
		return id;
	}
	public int getListId() {
		return listId;
	}
	public int getUid() {
		return uid;
	}
	public int getStatus() {
		return status;
	}
	public String getAmount() {
		return amount;
	}
	public int getWaitDate() {
		return waitDate;
	}
	public String getStartTime() {
		return startTime;
	}
	public String getEndTime() {
		return endTime;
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
	public void setStatus(int status) {
		this.status = status;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setWaitDate(int waitDate) {
		this.waitDate = waitDate;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

}
