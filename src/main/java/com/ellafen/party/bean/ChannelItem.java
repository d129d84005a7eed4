/*
 * Plain holder that pairs a channel's tab title with its channel ID, both kept as strings.
 */
package com.ellafen.party.bean;

/**
 * 栏目：标签标题和对应的栏目ID
 */
public class ChannelItem {
	private String name;
	private String id;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
