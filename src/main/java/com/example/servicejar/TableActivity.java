/*
 * Builds a title-less screen in code: a full-size WebView with a large spinner centred above it,
 * both in one RelativeLayout. It turns on JavaScript, hands page events to a TableWebViewClient
 * made with this activity, and loads the intent's data URI only when the intent carries one.
 */
package com.example.servicejar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * A web screen: the page of its intent's data URI, with a spinner while it loads.
 */
public class TableActivity extends Activity {
	/**
	 * Package-private, so classes of this package that are given the activity can reach the
	 * spinner.
	 */
	ProgressBar progressBar;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; asking for a window feature after the content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		RelativeLayout mainLayout = new RelativeLayout(this);
		WebView webView = new WebView(this);
		mainLayout.addView(webView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Added after the WebView, so RelativeLayout draws it on top, in the middle of the page.
		mainLayout.addView(progressBar, lp);
		setContentView(mainLayout);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new TableWebViewClient(this));
		// With no data URI nothing is loaded, and the WebView stays blank.
		if (getIntent().getData() != null) {
			webView.loadUrl(getIntent().getDataString());
		}
	}
}
