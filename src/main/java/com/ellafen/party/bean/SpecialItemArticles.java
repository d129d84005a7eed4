/*
 * Describes one article in SpecialCataLogItem's ARTICLES list as a Serializable bean of eight
 * strings with getters, setters and a toString. LOGO starts as an empty string while every other
 * field starts null; ID and ARTICLES are declared below the accessors.
 */
package com.ellafen.party.bean;

import java.io.Serializable;

public class SpecialItemArticles implements Serializable {
	private static final long serialVersionUID = 1L;
	private String SUMMARY;
	private String TITLE;
	private String CATALOGS;
	private String NAME;
	private String HREF;
	/**
	 * The only field with a default, so getLOGO returns "" rather than null until set.
	 */
	private String LOGO = "";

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

	public String getHREF() {
		return HREF;
	}

	public void setHREF(String hREF) {
		HREF = hREF;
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

	private String ID;
	/**
	 * A String, not a list, despite the plural name shared with SpecialCataLogItem's list field.
	 */
	private String ARTICLES;

	@Override
	public String toString() {
		return "SpecialItemArticles [SUMMARY=" + SUMMARY + ", TITLE="
				+ TITLE + ", CATALOGS=" + CATALOGS + ", NAME=" + NAME
				+ ", HREF=" + HREF + ", LOGO=" + LOGO + ", ID=" + ID
				+ ", ARTICLES=" + ARTICLES + "]";
	}

}
