/*
 * Serializable so it can travel as an Intent extra; UpdateWebActivity reads it under "version" and
 * loads its path.
 */
package com.ellafen.party.bean;

import java.io.Serializable;

/**
 * 版本信息：服务器上的最新版本号和更新页面地址
 */
public class VersionItem implements Serializable {

	private static final long serialVersionUID = 1L;
	private String version;
	private String path;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
