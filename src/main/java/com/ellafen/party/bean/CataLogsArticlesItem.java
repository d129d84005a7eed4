/*
 * Describes one entry inside CataLogsArticles' ARTICLES list as a Serializable bean of seven
 * strings with getters, setters and a toString for logging. It mirrors the parent's fields except
 * that HREF is absent and ARTICLES is a plain string.
 */
package com.ellafen.party.bean;

import java.io.Serializable;

public class CataLogsArticlesItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String SUMMARY;
	private String TITLE;
	private String CATALOGS;
	private String NAME;
	private String LOGO;
	private String ID;
	/**
	 * A String here, while CataLogsArticles holds a List under the same name.
	 */
	private String ARTICLES;

	public String getSUMMARY() {
		return SUMMARY;
	}

	public void setSUMMARY(String sUMMARY) {
		SUMMARY = sUMMARY;
	}

	public String getTITLE() {
		return TITLE;
	}

	public void setTITLE(String tITLE) {
		TITLE = tITLE;
	}

	public String getCATALOGS() {
		return CATALOGS;
	}

	public void setCATALOGS(String cATALOGS) {
		CATALOGS = cATALOGS;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String nAME) {
		NAME = nAME;
	}

	public String getLOGO() {
		return LOGO;
	}

	public void setLOGO(String lOGO) {
		LOGO = lOGO;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getARTICLES() {
		return ARTICLES;
	}

	public void setARTICLES(String aRTICLES) {
		ARTICLES = aRTICLES;
	}

	@Override
	public String toString() {
		// Fields print in declaration order, with null fields shown as "null".
		return "CataLogsArticlesItem [SUMMARY=" + SUMMARY + ", TITLE=" + TITLE + ", CATALOGS=" + CATALOGS + ", NAME="
				+ NAME + ", LOGO=" + LOGO + ", ID=" + ID + ", ARTICLES=" + ARTICLES + "]";
	}

}
