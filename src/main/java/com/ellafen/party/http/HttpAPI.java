/*
 * Builds each backend URL by joining the server root, a shared CMS prefix and an action path.
 */
package com.ellafen.party.http;

/**
 * 后台接口地址。服务器地址只取自SERVER一处，默认取系统属性party.server，运行时可指向本机。
 */
public class HttpAPI {
	/**
	 * Not final and read on every call, so assigning a new root changes every URL built after
	 * that.
	 */
	public static String SERVER = System.getProperty("party.server",
			"http://app.newsportal.example");

	private static final String CMS = "/djw/cms/web/";

	/** 专题栏目 */
	public static String findNewZTCatalog() {
		return SERVER + CMS + "catalog/catalog!findNewZTCatalog.action";
	}

	/** 栏目下的文章：CATALOGID, PAGENO, PAGESIZE */
	public static String findListByCatalogId() {
		return SERVER + CMS + "article/article!findListByCatalogId.action";
	}

	/** 子栏目：PARENTID */
	public static String findCatalogByPid() {
		return SERVER + CMS + "catalog/catalog!findCatalogByPid.action";
	}

	/** 搜索文章：KEYWORD, PAGENO, PAGESIZE */
	public static String findListByKeyWord() {
		return SERVER + CMS + "article/article!findListByKeyWord.action";
	}

	/** 文章页面，ID接在末尾 */
	public static String findArticleById() {
		// Ends with "?ID=", so the caller appends the article ID; ID 12 gives a URL ending in
		// ?ID=12.
		return SERVER + CMS + "article/article!findArticleById.action?ID=";
	}

	/** 版本信息 */
	public static String update() {
		return SERVER + CMS + "version/version!update.action";
	}
}
