/*
 * Sends HTTP GET and POST requests to a server and returns the response body as a string, or
 * "err". Each public request method builds a new client through createHttpClient. That method
 * first fills any empty GlobalConfig identifiers: the channel id from an asset XML, the device id,
 * and a fixed version. It then sets proxy and timeout parameters, and the identifiers are appended
 * to every request URL. POST bodies are JSON built from a list or a map, and responses are read
 * with gzip detection. Helpers also build query URLs and read named string entries from
 * string-resource XML.
 */
package com.example.servicejar;

import android.content.Context;
import android.net.Proxy;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Xml;

import com.example.servicejar.common.util.NetUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class ApiClient {
	public static final String UTF_8 = "UTF-8";
	public static String TAG = "ApiClient";

	/**
	 * 获取request中的type参数
	 * 
	 * @param url
	 * @return
	 */
	private static int getTypeFromUrl(String url) {
		// Returns -1 when the url is empty, has no "type=" after index 0, or the value is not
		// numeric. The number is read up to the next '&' or the end, so "...?type=12&x=1" gives 12.
		int intParse = -1;
		if (!TextUtils.isEmpty(url)) {
			int indexOf = url.indexOf("type=");
			// Because the test is "> 0" rather than ">= 0", a url that starts with "type=" is
			// treated as having no type.
			if (indexOf > 0) {
				String str = url.substring(indexOf + "type=".length());
				int end = str.indexOf("&");
				try {
					intParse = Integer.parseInt(end < 0 ? str : str.substring(0, end));
				} catch (NumberFormatException e) {
				}
			}
		}
		return intParse;
	}

	/**
	 * 创建HTTP客户端
	 * 
	 * @param context
	 * @return
	 */
	private static HttpClient createHttpClient(final Context context) {
		// The channel id is parsed from the asset only while it is still the empty string. readXML
		// returns "" when no matching entry exists, and an IOException leaves the value unchanged,
		// so either case makes the next call try again.
		if ("".equals(GlobalConfig.CHANNEL_ID)) {
			try {
				GlobalConfig.CHANNEL_ID = readXML(context.getAssets().open(
						"CoreTop/res/strings.xml"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if ("".equals(GlobalConfig.IMEI_ID)) {
			GlobalConfig.IMEI_ID = AppServiceUtils.getDeviceId(context);
		}
		// Used only when nothing else has set VERSION_ID before the first request.
		if ("".equals(GlobalConfig.VERSION_ID)) {
			GlobalConfig.VERSION_ID = "16.151104";
		}
		final HttpParams httpParams = new BasicHttpParams();

		// A proxy is considered only for network statuses 3 and 4 as returned by
		// NetUtils.getNetworkStatus; any other status connects directly.
		int networkStatus = NetUtils.getNetworkStatus(context);
		if (networkStatus == 3 || networkStatus == 4) {
			String proxyHost = null;
			int proxyPort = -1;
			// From API 13 the proxy comes from the http.proxyHost and http.proxyPort system
			// properties, with port -1 when unset. A non-numeric port throws
			// NumberFormatException, which the caller's catch counts as a failed attempt.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
				proxyHost = System.getProperties().getProperty(
						"http.proxyHost");
				proxyPort = Integer.parseInt(System.getProperties().getProperty(
						"http.proxyPort", "-1"));
			} else {
				proxyHost = Proxy.getHost(context);
				proxyPort = Proxy.getPort(context);
			}
			// 有代理时走代理
			if (proxyHost != null) {
				httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY,
						new HttpHost(proxyHost, proxyPort));
			}
		}

		HttpConnectionParams.setConnectionTimeout(httpParams,
				GlobalConfig.HTTP_CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams,
				GlobalConfig.HTTP_SO_TIMEOUT);
		HttpConnectionParams.setSocketBufferSize(httpParams,
				GlobalConfig.HTTP_SOCKET_BUFFER_SIZE);
		// With redirects off, a 3xx reply reaches the callers as a non-200 status, and they return
		// "err".
		HttpClientParams.setRedirecting(httpParams, false);
		return new DefaultHttpClient(httpParams);
	}

	/**
	 * 创建通用的Post请求
	 * 
	 * @param url
	 * @param data
	 */
	private static HttpPost createPostRequest(final String url, byte[] data) {
		String urlString = url + "&imei=" + GlobalConfig.IMEI_ID + "&channelId="
				+ GlobalConfig.CHANNEL_ID + "&version="
				+ GlobalConfig.VERSION_ID;
		urlString = urlString.replace("?&", "?");

		HttpPost postRequest = new HttpPost(urlString);
		ByteArrayEntity byteArrayEntity = new ByteArrayEntity(data);
		postRequest.setEntity(byteArrayEntity);
		return postRequest;
	}

	/**
	 * 创建Post请求，构造参数
	 * 
	 * @param list
	 * @return
	 */
	private static byte[] buildPostBody(ArrayList list) {
		// Each list item must be a String, or the cast throws ClassCastException. For example,
		// ["a","b"] yields an object with "all" set to 1 and "data" set to [{"p":"a"},{"p":"b"}].
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = null;
		for (Object p : list) {
			jsonObject = new JSONObject();
			try {
				jsonObject.put("p", (String) p);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonArray.put(jsonObject);
		}
		JSONObject jsonObject2 = new JSONObject();
		try {
			jsonObject2.put("all", 1);
			jsonObject2.put("data", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String result = jsonObject2.toString();

		// getBytes uses the platform default charset, which is UTF-8 on Android.
		return result.getBytes();
	}

	/**
	 * 获取Json 格式的参数请求
	 * 
	 * @param map
	 * @param type
	 *            1-只上传包名列表 其他-上传键值对
	 * @return
	 */
	private static byte[] buildJsonBody(Map map, int type) {
		// Type 1 sends only the map keys, so keys a and b give {"package_name":["a","b"]}. Any
		// other type sends each key with String.valueOf of its value, so a null value becomes
		// "null". Keys must be Strings, and if a put throws, null is returned.
		byte[] result = null;
		switch (type) {
		case 1: {
			try {
				JSONArray pArray = new JSONArray();
				for (Object key : map.keySet()) {
					pArray.put((String) key);
				}
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("package_name", pArray);
				String string = jsonObject.toString();
				result = string.getBytes();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
			break;

		default: {
			try {
				JSONObject jsonObject = new JSONObject();
				for (Object key : map.keySet()) {
					jsonObject.put((String) key, String.valueOf(map.get(key)));
				}
				result = jsonObject.toString().getBytes();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
			break;
		}
		return result;
	}

	/**
	 * 读取请求的返回内容
	 * 
	 * @param response
	 * @return
	 */
	private static byte[] readResponseBytes(HttpResponse response)
			throws IOException {
		// 开始读取数据
		ByteArrayOutputStream outputStream = null;
		BufferedInputStream bis = null;
		InputStream is = null;
		try {
			is = response.getEntity().getContent();
			// 使用BufferedInputStream封装InputStream,目的是后面使用mark()方法
			bis = new BufferedInputStream(is);
			// 从BufferedInputStream中读取前面的2个字节,判断是否是gzip压缩数据
			bis.mark(2); // 标记前两位
			// The mark/read/reset sequence peeks at the first two bytes and then rewinds, so
			// whichever stream reads next, gzip or plain, still sees them.
			byte[] bHead = new byte[2];
			int result = bis.read(bHead);
			bis.reset();
			// The two bytes are combined big-endian, so 0x1f then 0x8b gives 0x1f8b. Detection
			// therefore relies on the body content, not on a Content-Encoding header.
			int headData = ((bHead[0] << 8) | (bHead[1] & 0xff)); // gzip压缩为"1f8b"
			GZIPInputStream gzipIS = null;
			// 判断是否是gzip格式
			if (result != -1 && headData == 0x1f8b) {
				gzipIS = new GZIPInputStream(bis);
				is = gzipIS;
			} else {
				is = bis;
			}

			outputStream = new ByteArrayOutputStream();
			byte[] b = new byte[100];
			int count;
			// Copies the stream in 100-byte chunks until read returns -1 or 0.
			while ((count = is.read(b)) > 0) {
				outputStream.write(b, 0, count);
			}
			outputStream.flush();
			outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			// The exception is rethrown so the caller's retry loop counts the attempt as failed.
			throw e;
		} finally {
			if (null != bis) {
				bis.close();
			}
			if (null != is) {
				is.close();
			}
		}
		// An empty entity yields an empty array, which the callers turn into "".
		return outputStream.toByteArray();
	}

	/**
	 * get请求URL
	 * 
	 * @param url
	 */
	public static String http_get(Context context, String url) {
		// sendTime counts attempts that threw. Each exception loops again, giving at most three
		// tries. A 200 status returns the body decoded with the default charset, while any other
		// status returns "err" at once without retrying.
		int sendTime = 0;
		do {
			try {
				HttpClient httpClient = createHttpClient(context);
				// GET请求
				String contentValue = "&imei=" + GlobalConfig.IMEI_ID
						+ "&channelId=" + GlobalConfig.CHANNEL_ID + "&version="
						+ GlobalConfig.VERSION_ID;
				int typeFromUrl = getTypeFromUrl(url);
				// For type 12 or 16 only, xbzCH is appended when MyAssets.getXiubizhiChannelId returns a
				// non-empty value.
				if (typeFromUrl == 12
						|| typeFromUrl == 16) {
					String xbzChannel = MyAssets.getXiubizhiChannelId(context);
					if (!TextUtils.isEmpty(xbzChannel)) {
						contentValue = contentValue + "&xbzCH=" + xbzChannel;
					}
				}
				HttpGet httpGet = new HttpGet(url + contentValue);
				// Gzip is requested, and readResponseBytes decodes it by checking the magic bytes.
				httpGet.addHeader("Accept-Encoding", "gzip");
				httpGet.addHeader("User-Agent", GlobalConfig.USERAGENT);
				// 响应
				HttpResponse response = httpClient.execute(httpGet);
				// 响应码
				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode == 200) {
					byte[] bytes = readResponseBytes(response);
					String string = new String(bytes);
					sendTime = 3;
					return string;
				}
				return "err";
			} catch (final IOException e) {
				++sendTime;
				if (sendTime >= 3) {
					return "err";
				}
			} catch (final Exception e) {
				++sendTime;
				if (sendTime >= 3) {
					return "err";
				}
			}
		} while (sendTime < 3);
		return "err";
	}

	/**
	 * POST请求URL
	 * 
	 * @param url
	 * @param list
	 */
	public static String http_post(Context context, String url, ArrayList list) {
		// The client and body are rebuilt on every attempt, so identifiers that were empty on an
		// earlier try are picked up on a retry. The retry and status rules match http_get, but no
		// xbzCH parameter is added.
		int sendTime = 0;
		do {
			try {
				HttpClient httpClient = createHttpClient(context);
				byte[] postBody = buildPostBody(list);
				HttpPost postRequest = createPostRequest(url, postBody);
				postRequest.setHeader("Accept-Encoding", "gzip");
				postRequest.addHeader("User-Agent",
						GlobalConfig.USERAGENT);
				// 响应
				HttpResponse response = httpClient.execute(postRequest);
				// 响应码
				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode == 200) {
					byte[] bytes = readResponseBytes(response);
					String string = new String(bytes);
					sendTime = 3;
					return string;
				}
				return "err";
			} catch (final IOException e) {
				++sendTime;
				if (sendTime >= 3) {
					return "err";
				}
			} catch (final Exception e) {
				++sendTime;
				if (sendTime >= 3) {
					return "err";
				}
			}
		} while (sendTime < 3);
		return "err";
	}

	/**
	 * POST请求URL
	 * 
	 * @param url
	 * @param map
	 * @param type
	 */
	public static String http_post(Context context, String url, Map map,
			int type) {
		// Same retry and status handling as the list overload. type is passed through to
		// buildJsonBody to choose the body shape.
		int sendTime = 0;
		do {
			try {
				HttpClient httpClient = createHttpClient(context);
				byte[] postBody = buildJsonBody(map, type);
				HttpPost postRequest = createPostRequest(url, postBody);
				postRequest.setHeader("Accept-Encoding", "gzip");
				postRequest.addHeader("User-Agent",
						GlobalConfig.USERAGENT);
				// 响应
				HttpResponse response = httpClient.execute(postRequest);
				// 响应码
				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode == 200) {
					byte[] bytes = readResponseBytes(response);
					String string = new String(bytes);
					sendTime = 3;
					return string;
				}
				return "err";
			} catch (final IOException e) {
				++sendTime;
				if (sendTime >= 3) {
					return "err";
				}
			} catch (final Exception e) {
				++sendTime;
				if (sendTime >= 3) {
					return "err";
				}
			}
		} while (sendTime < 3);
		return "err";
	}

	/***
	 * 拼接请求URL，列表中每一项作为同名参数
	 * 
	 * @param url
	 * @param wanted
	 * @param p
	 * @return
	 */
	public static String makeURL(String url, String wanted, ArrayList p) {
		StringBuilder urlBuilder = new StringBuilder(url);
		if (urlBuilder.indexOf("?") < 0)
			urlBuilder.append('?');

		if (p != null) {
			for (Object object : p) {
				urlBuilder.append('&');
				urlBuilder.append(wanted);
				urlBuilder.append('=');
				urlBuilder.append((String) object);
			}
		}

		urlBuilder.append("&");
		String string = urlBuilder.toString().replace("?&", "?");

		if (string.endsWith("?"))
			string = string.substring(0, string.length() - 1);
		return string;
	}

	/***
	 * 拼接请求URL，键值对作为参数
	 * 
	 * @param url
	 * @param p
	 * @return
	 */
	public static String makeURL(String url, Map p) {
		StringBuilder urlBuilder = new StringBuilder(url);
		if (p != null) {
			if (urlBuilder.indexOf("?") < 0)
				urlBuilder.append('?');
			for (Object object : p.keySet()) {
				urlBuilder.append('&');
				urlBuilder.append(object);
				urlBuilder.append('=');
				urlBuilder.append(Uri.encode(String.valueOf(p.get(object))));
			}
		}
		return urlBuilder.toString().replace("?&", "?");
	}

	/**
	 * 读取xml中的channel_id
	 */
	public static String readXML(InputStream iStream) {
		// Every <string name="channel_id"> tag, matched case-insensitively, overwrites result, so
		// the last match wins. A parse error, or a string tag without a name attribute, ends the
		// scan and returns what was found so far. The stream is closed in every case.
		String result = "";
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(iStream, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equalsIgnoreCase("string")) {
						String name = parser.getAttributeValue(null, "name");
						if (name.equalsIgnoreCase("channel_id")) {
							result = parser.nextText();
						}
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				// 下一次解析事件
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (iStream != null) {
					iStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Works like readXML, but the name to match is the given key, compared case-insensitively.
	 * Returns "" when there is no match.
	 */
	public static String readXMLByKey(InputStream iStream, String key) {
		String result = "";
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(iStream, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equalsIgnoreCase("string")) {
						String name = parser.getAttributeValue(null, "name");
						if (name.equalsIgnoreCase(key)) {
							result = parser.nextText();
						}
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				// 下一次解析事件
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (iStream != null) {
					iStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
