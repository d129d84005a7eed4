/*
 * Adds no fields: it inherits CataLogItem's columns and only maps them to its own table keyed by
 * _id.
 */
package com.ellafen.party.bean;

import com.activeandroid.annotation.Table;

import java.io.Serializable;

/**
 * 收藏的文章，与CataLogItem同列，存在store_table表中
 */
@Table(name = "store_table", id = "_id")
public class StoreItem extends CataLogItem implements Serializable {

    private static final long serialVersionUID = 1L;

}
