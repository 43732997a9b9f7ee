/*
 * Holds one withdrawal record for display and local storage: the requested amount, the bank, the
 * creation time, an audit note, the amount finally received, and an audit status code. id is the
 * kjframe database key and listId a separate list identifier.
 */
package com.oblenia.wangcaicat.bean;

import org.kymjs.kjframe.database.annotate.Id;

public class WithdrawList {
	@Id
	private int id;
	private int listId;//列表标示id
	private String  amount;//提现金额
	private String bankName;//银行名称
	private String createTime;//创建时间
	private String auditExplain;//审核说明
	/**
	 * Stored apart from amount. Nothing here derives one from the other, so any gap between them
	 * comes from whoever sets them.
	 */
	private String missionAmount;//最后到账金额
	/**
	 * An int code whose meanings are not defined in this class. An instance that was never filled
	 * reads 0.
	 */
	private int status;//提现审核状态
	public String getAmount() {
		return amount;
	}
	public String getAuditExplain() {
		return auditExplain;
	}
	public String getBankName() {
		return bankName;
	}
	public String getCreateTime() {
		return createTime;
	}
	public int getId() {
		return id;
	}
	public int getListId() {
		return listId;
	}
	public String getMissionAmount() {
		return missionAmount;
	}
	public int getStatus() {
		return status;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setAuditExplain(String auditExplain) {
		this.auditExplain = auditExplain;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setListId(int listId) {
		this.listId = listId;
	}
	public void setMissionAmount(String missionAmount) {
		this.missionAmount = missionAmount;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
	
}
