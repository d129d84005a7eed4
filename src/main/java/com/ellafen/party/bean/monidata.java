/*
 * Groups five related strings with an all-fields constructor, an empty one and getters and
 * setters. It is neither Serializable nor a database model, so it cannot go into a Bundle as-is.
 */
package com.ellafen.party.bean;

public class monidata {
	private String bigaddress, smalladdress, distance, star, map;

	/**
	 * Arguments map in order to bigaddress, smalladdress, distance, star and map; all five are
	 * strings, so distance and star carry no numeric checks.
	 */
	public monidata(String bigaddress, String smalladdress, String distance, String star, String map) {
		super();
		this.bigaddress = bigaddress;
		this.smalladdress = smalladdress;
		this.distance = distance;
		this.star = star;
		this.map = map;
	}

	/**
	 * Leaves every field null until a setter is called.
	 */
	public monidata() {

	}

	public String getBigaddress() {
		return bigaddress;
	}

	public void setBigaddress(String bigaddress) {
		this.bigaddress = bigaddress;
	}

	public String getSmalladdress() {
		return smalladdress;
	}

	public void setSmalladdress(String smalladdress) {
		this.smalladdress = smalladdress;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getMap() {
		return map;
	}

	public void setMap(String map) {
		this.map = map;
	}

}
