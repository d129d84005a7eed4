/*
 * Turns JSON text into the app's bean types with fastjson. Each list method parses a JSON array
 * into a list of one item class, and paserJSONToVersion parses a single JSON object instead.
 */
package com.ellafen.party.utils;

import com.ellafen.party.bean.CataLogItem;
import com.ellafen.party.bean.ColumnItem;
import com.ellafen.party.bean.DetailItem;
import com.ellafen.party.bean.DistrictItem;
import com.ellafen.party.bean.PeopleItem;
import com.ellafen.party.bean.SpecialCataLogItem;
import com.ellafen.party.bean.VersionItem;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class JSONPaserUtils
{
	/**
	 * fastjson fills each CataLogItem from one array element by matching keys to properties. The
	 * list methods below work the same way and differ only in the target class.
	 */
	public static List<CataLogItem> paserJSONToCatalog(String jsonArrayStr)
	{
		return JSONObject.parseArray(jsonArrayStr, CataLogItem.class);
	}
	
	public static List<SpecialCataLogItem> paserJSONToSpecial(String jsonArrayStr)
	{
		return JSONObject.parseArray(jsonArrayStr, SpecialCataLogItem.class);
	}
	
	public static List<ColumnItem> paserJSONToColumn(String jsonArrayStr)
	{
		return JSONObject.parseArray(jsonArrayStr, ColumnItem.class);
	}
	
	public static List<DistrictItem> paserJSONToDistrict(String jsonArrayStr)
	{
		return JSONObject.parseArray(jsonArrayStr, DistrictItem.class);
	}
	
	public static List<PeopleItem> paserJSONToPeople(String jsonArrayStr)
	{
		return JSONObject.parseArray(jsonArrayStr, PeopleItem.class);
	}
	
	public static List<DetailItem> paserJSONToDetail(String jsonArrayStr)
	{
		return JSONObject.parseArray(jsonArrayStr, DetailItem.class);
	}

	/**
	 * Although the parameter is named as an array, the input must be one JSON object, since
	 * parseObject is used.
	 */
	public static VersionItem paserJSONToVersion(String jsonArrayStr)
	{
		return JSONObject.parseObject(jsonArrayStr, VersionItem.class);
	}
}
