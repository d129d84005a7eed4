/*
 * Stores the full CataLogItem column set in its own table, "column_table", adding nothing.
 */
package com.ellafen.party.bean;

import com.activeandroid.annotation.Table;

import java.io.Serializable;

@Table(name = "column_table", id = "_id")
public class ColumnItem extends CataLogItem implements Serializable {

    private static final long serialVersionUID = 1L;

}
