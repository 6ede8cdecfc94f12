/*
 * Shows a local HTML page from the app's assets in a full-screen WebView with a centred spinner.
 * The page's JavaScript gets a GameTop object named "appTop", built from the appCid, appChannelId
 * and isPackageManage extras and this activity's handler. A back-key release ends the page through
 * ApplyActivity.myFinish, and so does every onPause, after it passes 35 and the package name to
 * ApplyActivity.tongji. From the second onResume on, the page's callbackRefresh function is run.
 * onDestroy turns JavaScript off and removes the bridge.
 */
package com.example.servicejar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * The game ranking page, ApplyActivity's counterpart: the local game-top HTML with a GameTop
 * bridge named "appTop". Extras: appCid, appChannelId and isPackageManage.
 */
public class TopActivity extends Activity {
	private WebView webView;
	ProgressBar progressBar;
	/**
	 * Also reset to "no" in onCreate when the extra is absent, so GameTop never receives null
	 * here.
	 */
	private String isPackageManage = "no";
	/**
	 * Built when the activity object is constructed, before onCreate, so it already exists when it
	 * is handed to the GameTop bridge.
	 */
	public Handler handler = new TopHandler(this);
	/**
	 * Counts onResume calls. The first comes right after onCreate, so a count of 2 or more means
	 * the activity was resumed again.
	 */
	private int resumeCount = 0;

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent i = getIntent();
		// getStringExtra gives null when the intent lacks the extra.
		isPackageManage = i.getStringExtra("isPackageManage");
		if (isPackageManage == null) {
			isPackageManage = "no";
		}
		RelativeLayout mainLayout = new RelativeLayout(this);
		mainLayout.setBackgroundColor(Color.WHITE);
		webView = new WebView(this);
		mainLayout.addView(webView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		mainLayout.addView(progressBar, lp);
		setContentView(mainLayout);
		webView.getSettings().setJavaScriptEnabled(true);
		// Lets the page use localStorage and sessionStorage.
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new TopWebViewClient(this));
		// Registered before loadUrl, because an interface becomes visible to scripts only from the
		// next page load on.
		webView.addJavascriptInterface(new GameTop(this, i.getStringExtra("appCid"),
				i.getStringExtra("appChannelId"), isPackageManage, handler), "appTop");
		webView.loadUrl("file:///android_asset/CoreTop/gameTop/index.html");
	}

	@Override
	protected void onDestroy() {
		// JavaScript is turned off and the bridge dropped before super.onDestroy, so the page
		// cannot call into GameTop while the activity is being destroyed.
		webView.getSettings().setJavaScriptEnabled(false);
		webView.removeJavascriptInterface("appTop");
		super.onDestroy();
	}

	/** Closes the page; the float icon may show again when soft top is on. */
	public static void myFinish(Context c) {
		// Shares one close path with ApplyActivity instead of calling finish directly.
		ApplyActivity.myFinish(c);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			myFinish(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Every pause, whatever causes it, both reports through tongji and ends the page.
		ApplyActivity.tongji(35, getPackageName(), this);
		myFinish(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumeCount++;
		// Example: onCreate, then onResume makes the count 1 and nothing happens; a later onResume
		// makes it 2 and triggers the refresh.
		if (resumeCount >= 2) {
			// A javascript: URL runs the function in the page already loaded instead of navigating
			// away from it.
			webView.loadUrl("javascript:callbackRefresh()");
		}
	}
}
