package com.brivora.www.network;

import java.util.Map;

/**
 * Holds one request's parameters. No field is set here, so unset maps and the url stay null and
 * method stays 0.
 */
class RqData {
	/**
	 * 请求id
	 */
	public int id;

	/**
	 * url
	 */
	public String url;

	/**
	 * 提交方式
	 */
	public int method;

	/**
	 * POST数据
	 */
	public Map postdata;

	/**
	 * HEAD数据
	 */
	public Map headdata;
}
