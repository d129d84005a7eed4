/*
 * Stores the full DistrictItem column set in its own table, "people_table", adding nothing.
 */
package com.ellafen.party.bean;

import com.activeandroid.annotation.Table;

import java.io.Serializable;

@Table(name = "people_table", id = "_id")
public class PeopleItem extends DistrictItem implements Serializable {

    private static final long serialVersionUID = 1L;

}
