/*
 * Carries one catalog and its nested article list as a Serializable holder, not an ActiveAndroid
 * model, so it is never stored by that library. Scalar fields are plain strings; ARTICLES holds
 * CataLogsArticlesItem objects and serves as the element type of SpecialCataLogItem's CATALOGS
 * list.
 */
package com.ellafen.party.bean;

import java.io.Serializable;
import java.util.List;

public class CataLogsArticles implements Serializable {
	private static final long serialVersionUID = 1L;
	private String SUMMARY;
	private String TITLE;
	private String HREF;
	private String CATALOGS;
	private String NAME;
	private String LOGO;
	private String ID;
	/**
	 * Null until set; the setter stores the caller's list reference and the getter hands that same
	 * reference back.
	 */
	private List<CataLogsArticlesItem> ARTICLES;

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

	public String getHREF() {
		return HREF;
	}

	public void setHREF(String hREF) {
		HREF = hREF;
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

	public List<CataLogsArticlesItem> getARTICLES() {
		return ARTICLES;
	}

	public void setARTICLES(List<CataLogsArticlesItem> aRTICLES) {
		ARTICLES = aRTICLES;
	}

	@Override
	public String toString() {
		// ARTICLES is printed through the list's own toString, which calls each item's toString.
		return "CataLogsArticles [SUMMARY=" + SUMMARY + ", TITLE=" + TITLE + ", HREF=" + HREF + ", CATALOGS="
				+ CATALOGS + ", NAME=" + NAME + ", LOGO=" + LOGO + ", ID=" + ID + ", ARTICLES=" + ARTICLES + "]";
	}

}
