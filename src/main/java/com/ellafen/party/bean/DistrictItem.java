/*
 * Saves four string fields as an ActiveAndroid model in "district_table" keyed by "_id", and is
 * Serializable for passing in Bundles. DetailItem and PeopleItem extend it to keep the same
 * columns in their own tables, so a change to these fields alters all three tables.
 */
package com.ellafen.party.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

@Table(name = "district_table", id = "_id")
public class DistrictItem extends Model implements Serializable {

	/**
	 * Shared by the subclasses, which redeclare the same value of 1.
	 */
	private static final long serialVersionUID = 1L;
	@Column
	private String PARENTID;

	@Column
	private String LOGO;
	@Column
	private String ID;
	@Column
	private String NAME;

	public String getPARENTID() {
		return PARENTID;
	}

	public void setPARENTID(String pARENTID) {
		PARENTID = pARENTID;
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

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String nAME) {
		NAME = nAME;
	}

	@Override
	public String toString() {
		// Subclasses inherit this, so a DetailItem or PeopleItem also prints with the
		// "DistrictItem [" prefix.
		return "DistrictItem [PARENTID=" + PARENTID + ", LOGO=" + LOGO + ", ID=" + ID + ", NAME=" + NAME + "]";
	}

}
