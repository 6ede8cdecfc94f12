/*
 * Shows TableActivity's progress bar while a page loads and hides it when loading finishes. The
 * activity's progressBar field is read at each callback, so it must be assigned before the first
 * page load starts.
 */
package com.example.servicejar;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class TableWebViewClient extends WebViewClient
{
	private TableActivity activity;
	TableWebViewClient(TableActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public final void onPageFinished(WebView view, String url)
	{
		activity.progressBar.setVisibility(View.GONE);
	}
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		// The base class runs first, then the spinner is shown; it stays visible until
		// onPageFinished hides it.
		super.onPageStarted(view, url, favicon);
		activity.progressBar.setVisibility(View.VISIBLE);
	}
}
