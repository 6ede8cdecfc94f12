package com.example.servicejar;

/**
 * Values every request carries. The ids start empty and ApiClient fills them on first use.
 */
public class GlobalConfig {
	public static String CHANNEL_ID = "";
	public static String IMEI_ID = "";
	public static String VERSION_ID = "";

	public static final int HTTP_CONNECTION_TIMEOUT = 15000;
	public static final int HTTP_SO_TIMEOUT = 15000;
	public static final int HTTP_SOCKET_BUFFER_SIZE = 8192;
	public static final String USERAGENT = "servicejar";
}
