/*
 * Holds one zuhebao product entry for a user as a kjframe database row keyed by id. Each entry
 * pairs total figures (amount, issue count, dividend rate) with the parts already used. It also
 * carries a title, a yesterday annualised benefit and an int sort key. The class computes nothing,
 * so remaining amounts and any ordering are worked out by its callers.
 */
package com.oblenia.wangcaicat.bean;

import org.kymjs.kjframe.database.annotate.Id;

public class ZuhebaoProductTypes {
	@Id
	private int id;
	private int uid;//用户id
	private int listId;//列表标示id
	private int saveTime;//本地存储时间
	/**
	 * Each use* field pairs with a useed* field. The class keeps no link between them, so callers
	 * derive what is left: for example, useIssues 12 with useedIssues 5 leaves 7.
	 */
	private String useAmount;//资金
	private int useIssues;//总期数
	private String useDividendss;//股利率
	private String useedAmount;//已使用资金
	private int useedIssues;//已使用期数
	private String useedDividendss;//已使用的股利率
	private String rbenefit;//昨日年化收益
	private int productType;//卫星产品类型 -- 可能和分类不对应
	private String title;//标题
	/**
	 * An int that callers can sort on. No ordering is applied inside this class, and it reads 0
	 * when never set.
	 */
	private int sortDesc;//日期排序
	public int getId() {
		return id;
	}
	public int getListId() {
		return listId;
	}
	public int getProductType() {
		return productType;
	}
	public String getRbenefit() {
		return rbenefit;
	}
	public int getSaveTime() {
		return saveTime;
	}
	public int getSortDesc() {
		return sortDesc;
	}
	public String getTitle() {
		return title;
	}
	public int getUid() {
		return uid;
	}
	public String getUseAmount() {
		return useAmount;
	}
	public String getUseDividendss() {
		return useDividendss;
	}
	public int getUseIssues() {
		return useIssues;
	}
	public String getUseedAmount() {
		return useedAmount;
	}
	public String getUseedDividendss() {
		return useedDividendss;
	}
	public int getUseedIssues() {
		return useedIssues;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setListId(int listId) {
		this.listId = listId;
	}
	public void setProductType(int productType) {
		this.productType = productType;
	}
	public void setRbenefit(String rbenefit) {
		this.rbenefit = rbenefit;
	}
	public void setSaveTime(int saveTime) {
		this.saveTime = saveTime;
	}
	public void setSortDesc(int sortDesc) {
		this.sortDesc = sortDesc;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public void setUseAmount(String useAmount) {
		this.useAmount = useAmount;
	}
	public void setUseDividendss(String useDividendss) {
		this.useDividendss = useDividendss;
	}
	public void setUseIssues(int useIssues) {
		this.useIssues = useIssues;
	}
	public void setUseedAmount(String useedAmount) {
		this.useedAmount = useedAmount;
	}
	public void setUseedDividendss(String useedDividendss) {
		this.useedDividendss = useedDividendss;
	}
	public void setUseedIssues(int useedIssues) {
		this.useedIssues = useedIssues;
	}
	
	
}
