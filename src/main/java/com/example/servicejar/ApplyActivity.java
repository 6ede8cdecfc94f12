/*
 * Full-screen portrait activity that hosts a WebView showing a bundled ranking page, with a large
 * spinner on top until loading ends. onCreate builds the layout in code and sets up JavaScript,
 * DOM storage and caches under the app's files directory. It appends device, channel and version
 * ids to the user agent and exposes an AppTop bridge as appTop, which is given this activity's
 * handler so page callbacks come back through ApplyHandler. The activity closes itself on Back or
 * on any pause. From the second resume onward it asks the page to refresh. Static helpers build
 * launch intents, find a package's launcher activity and send tracking events.
 */
package com.example.servicejar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplyActivity extends Activity {
	public static String flag = "soft";
	private WebView webView;
	ProgressBar progressBar ;//加载进度
	private Context context = null;
	/**
	 * Passed on to the AppTop bridge; reset to no when the starting intent has no such extra.
	 */
	private String isPackageManage = "no";// 是否按包名管理
	/**
	 * The same handler instance is given to the AppTop bridge, so calls from the page are routed
	 * back into this activity.
	 */
	public Handler handler = new ApplyHandler(this);

	@SuppressLint("NewApi")
	@SuppressWarnings({ "deprecation" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView below, since Android rejects window features requested
		// after content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		context = this;
		
		Intent i = getIntent();
		isPackageManage = i.getStringExtra("isPackageManage");
		if(isPackageManage == null){//未传入时默认为 no
			isPackageManage = "no";
		}
		
		RelativeLayout mainLayout = new RelativeLayout(this);
		mainLayout.setBackgroundColor(Color.WHITE);
		
		webView = new WebView(this);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
		webView.setVerticalScrollBarEnabled(false);
		mainLayout.addView(webView, lp1);
		progressBar = new ProgressBar(this,null,android.R.attr.progressBarStyleLarge);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
		mainLayout.addView(progressBar,lp2);
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		setContentView(mainLayout,layoutParams);
		webView.setBackgroundColor(Color.TRANSPARENT);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setRenderPriority(RenderPriority.HIGH);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		// One directory serves as both the database path and the app cache path.
		String dir = getFilesDir().getAbsolutePath() + "/webcache";
		webSettings.setDatabasePath(dir);
		webSettings.setAppCachePath(dir);
		webSettings.setAppCacheEnabled(true);
		// getPhoneSDKInt returns 0 if the SDK string can't be parsed, which skips this block and
		// the hardware acceleration block.
		if(getPhoneSDKInt() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			webSettings.setPluginState(PluginState.ON);
			webSettings.setAllowFileAccess(true);
		}
			
		if (getPhoneSDKInt() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
		    getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
	                                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		
		// Builds a suffix of the form |imei|channel|version and adds it to the default user agent,
		// so the loaded page and its requests carry these ids.
		String s = "|" + GlobalConfig.IMEI_ID + "|" + GlobalConfig.CHANNEL_ID + "|"+ GlobalConfig.VERSION_ID; 
		webSettings.setUserAgentString(webView.getSettings().getUserAgentString()+s);
		
		webView.setWebViewClient(new ApplyWebViewClient(this));
		
		// The name appTop must match the object the page's scripts call, and onDestroy removes it
		// under the same name.
		webView.addJavascriptInterface(new AppTop(context, isPackageManage,
				handler), "appTop");
		
		webView.loadUrl("file:///android_asset/CoreTop/softTop/index.html");
	}

	@Override
	protected void onDestroy() {
		// JavaScript is turned off and the bridge removed before super.onDestroy so the page can't
		// call into AppTop during teardown.
		webView.getSettings().setJavaScriptEnabled(false);
		webView.removeJavascriptInterface("appTop");
		super.onDestroy();
	}


	/**
	 * Reads the legacy string form of the SDK level; a parse failure is printed and yields 0,
	 * which fails every version check in this class.
	 */
	public int getPhoneSDKInt() {
		int version = 0;
		try {
			version = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return version;
	}
	/**
	 * c must be an Activity or the cast throws ClassCastException. The floating view broadcast is
	 * sent only when AdConfig enables it for this context.
	 */
	public static void myFinish(Context c){
		((Activity) c).finish();
		if(AdConfig.isSoftTopEnable(c)){
			c.sendBroadcast(new Intent(AppServiceUtils.SHOW_FLOATING));
		}
	}
	@SuppressWarnings("deprecation")
	@SuppressLint("DefaultLocale")
	public static Intent OpenInstall(String packageName, String className) {
		if (packageName != null && !packageName.equals("") && className != null && !className.equals("")) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClassName(packageName,className); // 设置包名和类名
			return intent;
		}

		return null;

	}
	
	/**
	 * Sends the numeric type as a string under type and the name under p; for example onPause
	 * reports type 35 with this app's package name.
	 */
	public static void tongji(int type, String name, Context c) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "" + type);
		map.put("p", name);
		AppServiceUtils.tongji(c, map);
	}
	/**
	 * Takes the first launcher-category activity resolved for the package. It returns an empty
	 * string, not null, when the package has none or isn't installed.
	 */
	public static String getMainActivity( Context context,String packageName)    {     
		  Intent intent = new Intent(Intent.ACTION_MAIN, null);    
		  intent.addCategory(Intent.CATEGORY_LAUNCHER);    
		  intent.setPackage(packageName);    
		  PackageManager pm = context.getPackageManager();
		  List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);   
		  if( list != null && list.size() > 0)    {     
			  ResolveInfo mainActivity = list.iterator().next();     
			  if( mainActivity != null  )     {       
				  return mainActivity.activityInfo.name;     
			  }    
		  }    
		  return "";   
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Matches only KEYCODE_BACK with ACTION_UP; every other event gets default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			myFinish(context);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
    protected void onPause() {
        super.onPause();
        
        tongji(35, context.getPackageName(), context);
        
        // The event is sent first and then the activity finishes, so leaving the screen closes it
        // rather than keeping it in the back stack.
        myFinish(context);
    }
	
	private int resumeCount = 0;
	@Override
    protected void onResume() {
        super.onResume();
        resumeCount ++;
        if(resumeCount >= 2){//>=2 会回调刷新 否则第一次进来的时候 还没开始加载 直接去刷新
        	if (webView!=null) {
        		final String loadJs="javascript:callbackRefresh()";
        		webView.loadUrl(loadJs);
			}
        }
    }
}
