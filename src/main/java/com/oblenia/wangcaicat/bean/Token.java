/*
 * Holds an access token with its expiresIn and saveTime integers and a kid number, as a kjframe
 * database row keyed by id. The class only stores these values; working out whether the token has
 * run out is left to its callers.
 */
package com.oblenia.wangcaicat.bean;

import org.kymjs.kjframe.database.annotate.Id;

public class Token {
	@Id
	private int id;
	private int kid;
	private int saveTime;
	private int expiresIn;
	private String accessToken;
	public String getAccessToken() {
		return accessToken;
	}
	public int getExpiresIn() {
		return expiresIn;
	}
	public int getId() {
		return id;
	}
	public int getKid() {
		return kid;
	}
	public int getSaveTime() {
		return saveTime;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	public void setExpiresIn(int expiresIn) {
		this.expiresIn = expiresIn;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setKid(int kid) {
		this.kid = kid;
	}
	public void setSaveTime(int saveTime) {
		this.saveTime = saveTime;
	}
	
}
