/*
 * Request header values for version, username and token; the class has setters only.
 */
package com.ellafen.party.testUtil;

/**
 * 请求头：版本、用户名和token
 */
public class Header {
	private String version;
	private String un;
	private String token;

	public void setVersion(String version) {
		this.version = version;
	}

	public void setUn(String un) {
		this.un = un;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
