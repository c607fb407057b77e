/*
 * Holds fixed server addresses and port settings, all private, plus public default page sizes of
 * 20 for list pages and category home lists.
 */
package com.alritix.reader.novelpackage.constant;

public class ConstantInterFace {

	/** 域名 **/
	private static String INTERFACE_DOMAIN = "http://novel-api.example";

	/** 端口 **/
	private static int domainPort = 80;

	/** 缺省端口 **/
	private static int domainDefaultPort = 80;

	/** 图片前缀 **/
	private static String IMAGESTART = "http://img.novel-api.example";

	/**
	 * Returns the default port, fixed at 80.
	 */
	public static int getDomainDefaultPort() {
		return domainDefaultPort;
	}

	public static void setDomainPort(int domainPort) {
		ConstantInterFace.domainPort = domainPort;
	}


	/**默认分页数据显示数目**/
	public static int pageSize=20;

	/**默认分类首页分页数据显示数目**/
	public static int categoriesListPageSize=20;

}
