/*
 * Holds one row of a user's tiyanjin record list: free-text display slots, product type codes, a
 * status code with its text, and the earned amount. Implementing Serializable lets a whole row be
 * passed or written as one object stream. The kjframe @Id field gives each row a database key
 * separate from listId and uid.
 */
package com.oblenia.wangcaicat.bean;

import java.io.Serializable;

import org.kymjs.kjframe.database.annotate.Id;

public class TiyanjinLogList implements Serializable {
	/**
	 * Fixed so that rows serialized before a field change still deserialize. Without it, Java
	 * computes a value from the class shape, and adding or removing any field would make old data
	 * fail to read.
	 */
	private static final long serialVersionUID = -3866182785092275247L;
	@Id
	private int id;
	private int uid;//用户id
	private int listId;//列表标示id
	private String title;//购买时间
	/**
	 * conditionOne to conditionSix are all free text. The class applies no format or check, so a
	 * date, an amount or a status arrives as whatever string was set.
	 */
	private String conditionOne;//产品名称
	private String conditionTwo;//申购金额
	private String conditionThree;//体验时间
	private String conditionFour;//创建时间
	private String conditionFive;//兑付时间
	private String conditionSix;//状态
	private String extensionsData;//扩展字段
	private int productType;//产品分类
	private String expansionField;//扩展字段,产品标示
	private int productTypeStyle;//产品分类
	/**
	 * stateCode and stateText are set independently, and nothing here keeps the text in step with
	 * the code.
	 */
	private int stateCode;//状态代码
	private String stateText;//状态文本
	private String amount;//收益金额
	public String getAmount() {
		return amount;
	}
	public String getConditionFive() {
		return conditionFive;
	}
	public String getConditionFour() {
		return conditionFour;
	}
	public String getConditionOne() {
		return conditionOne;
	}
	public String getConditionSix() {
		return conditionSix;
	}
	public String getConditionThree() {
		return conditionThree;
	}
	public String getConditionTwo() {
		return conditionTwo;
	}
	public String getExpansionField() {
		return expansionField;
	}
	public String getExtensionsData() {
		return extensionsData;
	}
	public int getId() {
		return id;
	}
	public int getListId() {
		return listId;
	}
	public int getProductType() {
		return productType;
	}
	public int getProductTypeStyle() {
		return productTypeStyle;
	}
	public int getStateCode() {
		return stateCode;
	}
	public String getStateText() {
		return stateText;
	}
	public String getTitle() {
		return title;
	}
	public int getUid() {
		return uid;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setConditionFive(String conditionFive) {
		this.conditionFive = conditionFive;
	}
	public void setConditionFour(String conditionFour) {
		this.conditionFour = conditionFour;
	}
	public void setConditionOne(String conditionOne) {
		this.conditionOne = conditionOne;
	}
	public void setConditionSix(String conditionSix) {
		this.conditionSix = conditionSix;
	}
	public void setConditionThree(String conditionThree) {
		this.conditionThree = conditionThree;
	}
	public void setConditionTwo(String conditionTwo) {
		this.conditionTwo = conditionTwo;
	}
	public void setExpansionField(String expansionField) {
		this.expansionField = expansionField;
	}
	public void setExtensionsData(String extensionsData) {
		this.extensionsData = extensionsData;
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
	public void setProductTypeStyle(int productTypeStyle) {
		this.productTypeStyle = productTypeStyle;
	}
	public void setStateCode(int stateCode) {
		this.stateCode = stateCode;
	}
	public void setStateText(String stateText) {
		this.stateText = stateText;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	
}
