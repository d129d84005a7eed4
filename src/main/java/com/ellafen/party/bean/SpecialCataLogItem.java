/*
 * Describes a special catalog as a Serializable bean with six scalar strings and two lists:
 * CATALOGS of CataLogsArticles and ARTICLES of SpecialItemArticles. The two list fields are
 * declared after the accessors but behave like the rest. ARTICLES starts as an empty ArrayList
 * while CATALOGS starts null, so a caller can add articles directly but must set the catalog list
 * first.
 */
package com.ellafen.party.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpecialCataLogItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String SUMMARY;
	private String TITLE;
	/**
	 * The field and its accessors are named HERF, unlike HREF in the sibling beans; anything
	 * matching fields by name must use this spelling.
	 */
	private String HERF;
	private String NAME;
	private String LOGO;
	private String ID;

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

	public String getHERF() {
		return HERF;
	}

	public void setHERF(String hERF) {
		HERF = hERF;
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

	public List<CataLogsArticles> getCATALOGS() {
		return CATALOGS;
	}

	public void setCATALOGS(List<CataLogsArticles> cATALOGS) {
		CATALOGS = cATALOGS;
	}

	public List<SpecialItemArticles> getARTICLES() {
		return ARTICLES;
	}

	public void setARTICLES(List<SpecialItemArticles> aRTICLES) {
		ARTICLES = aRTICLES;
	}

	/**
	 * Null until setCATALOGS is called.
	 */
	private List<CataLogsArticles> CATALOGS;
	/**
	 * Starts empty so getARTICLES returns a list until setARTICLES replaces it, possibly with
	 * null.
	 */
	private List<SpecialItemArticles> ARTICLES = new ArrayList<SpecialItemArticles>();

	@Override
	public String toString() {
		// Both lists print through their elements' own toString methods.
		return "SpecialCataLogItem [SUMMARY=" + SUMMARY + ", TITLE=" + TITLE + ", HERF=" + HERF + ", NAME=" + NAME + ", LOGO=" + LOGO + ", ID=" + ID + ", CATALOGS=" + CATALOGS + ", ARTICLES=" + ARTICLES + "]";
	}

}
