/*
 * Stand-in for afinal's FinalHttp (net.tsz.afinal is not served by any registry): plain HTTP
 * GET and file download on a background thread over HttpURLConnection, the answer delivered to
 * the AjaxCallBack on the main thread (get answers the body as a String, download the File).
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalHttp {

	public static String getUrlWithQueryString(String url, AjaxParams params) {
		if (params == null) {
			return url;
		}
		String query = params.getParamString();
		if (query.length() == 0) {
			return url;
		}
		return url + (url.indexOf('?') < 0 ? "?" : "&") + query;
	}

	public void get(String url, AjaxCallBack callBack) {
		get(url, null, callBack);
	}

	public void get(String url, AjaxParams params, AjaxCallBack callBack) {
		start(new Request(getUrlWithQueryString(url, params), null, callBack));
	}

	public void download(String url, String target, AjaxCallBack callBack) {
		start(new Request(url, new File(target), callBack));
	}

	private static void start(Request request) {
		if (request.callBack != null) {
			request.callBack.onStart();
		}
		new Thread(request).start();
	}

	/** Runs the request on its thread, then itself again on the main thread to answer. */
	private static final class Request implements Runnable {
		private final String url;
		private final File target;
		private final AjaxCallBack callBack;
		private boolean done;
		private Object result;
		private Throwable error;
		private int errorNo;

		Request(String url, File target, AjaxCallBack callBack) {
			this.url = url;
			this.target = target;
			this.callBack = callBack;
		}

		@Override
		public void run() {
			if (done) {
				if (callBack == null) {
					return;
				}
				if (error == null) {
					callBack.onSuccess(result);
				} else {
					callBack.onFailure(error, errorNo, error.getMessage());
				}
				return;
			}
			try {
				result = fetch();
			} catch (Throwable t) {
				error = t;
			}
			done = true;
			new Handler(Looper.getMainLooper()).post(this);
		}

		private Object fetch() throws IOException {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				errorNo = connection.getResponseCode();
				if (errorNo != HttpURLConnection.HTTP_OK) {
					throw new IOException("HTTP " + errorNo + " for " + url);
				}
				InputStream in = connection.getInputStream();
				OutputStream out = target == null ? new ByteArrayOutputStream()
						: new FileOutputStream(target);
				try {
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
				} catch (IOException e) {
					if (target != null) {
						target.delete();
					}
					throw e;
				} finally {
					out.close();
					in.close();
				}
				return target == null ? ((ByteArrayOutputStream) out).toString("UTF-8") : target;
			} finally {
				connection.disconnect();
			}
		}
	}
}
