/*
 * Stand-in for afinal's AjaxCallBack (net.tsz.afinal is not served by any registry): the
 * callback FinalHttp answers on the main thread. Every method does nothing unless overridden.
 */
package net.tsz.afinal.http;

public class AjaxCallBack {

	public void onStart() {
	}

	public void onSuccess(Object t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
