/*
 * Shows stored ads as icons scattered over ten fixed slots and lets the user send them to a
 * download service. onCreate loads ads from the database, sorts them by type and waits for the
 * first layout. fillAllSlots then computes each slot's position, and fillSlot moves the first
 * matching ad from mAdInfoList to mExtraList and inflates its view. A tap on one ad, or on the
 * install button, flies views to the button and starts their downloads, then refills the freed
 * slots.
 */
package com.example.servicejar.dailyplan;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.servicejar.AdController;
import com.example.servicejar.CS;
import com.example.servicejar.Config;
import com.example.servicejar.ServerApi;
import com.example.servicejar.common.dao.greendao.DaoSession;
import com.example.servicejar.common.dao.greendao.TimeAd;
import com.example.servicejar.common.util.AppUtils;
import com.example.servicejar.common.util.DownloadHelper;
import com.example.servicejar.common.util.SLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TimeAdActivity extends Activity {
	
	/**
	 * Read in onResume, which passes -1 when the extra is absent.
	 */
	public static final String EXTRA_SRC = "extra_src";
	
	/**
	 * Pixel offsets of a slot inside adContainer, plus its slot number 0–9, which picks the ad
	 * type in fillSlot.
	 */
	public static class Dims {
		public int x;
		public int y;
		public int index;
		
		public Dims() {
		}
		
		public Dims(final Dims dims) {
			x = dims.x;
			y = dims.y;
			index = dims.index;
		}
	}
	
	/**
	 * Implemented by TimeAdReloadListener, which the constructor creates.
	 */
	public interface OnDataLoadedListener {
		public void OnDataLoaded();
	}
	
	private Button installButton;
	private ScrollView scrollView;
	/**
	 * Ads not yet placed; fillSlot takes from here.
	 */
	public ArrayList<TimeAdInfo> mAdInfoList = new ArrayList<TimeAdInfo>();
	/**
	 * Ads already placed since the last reload; TimeAdReloadListener clears it.
	 */
	public ArrayList<TimeAdInfo> mExtraList = new ArrayList<TimeAdInfo>();
	
	private View.OnTouchListener touchListener =new ScrollLogTouchListener();

	/**
	 * Stays 0 until the container has been measured; LayoutReadyListener fills it in.
	 */
	int containerHeight;
	
	
	/**
	 * True before Android 4.0; TranslateAnimUpdateListener then moves views by relayout instead of
	 * translation.
	 */
	final boolean isOldSdk = Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	
	
	/**
	 * Only runs on Honeycomb or later; on older versions the view is shown without animation.
	 */
	static void startScaleAnimation(final View view) {
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	        System.out.println("animate --- >"+view.getLeft()+" "+view.getRight()+" "+(view.getRight() - view.getLeft()));
	        ValueAnimator scaleAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
	        scaleAnim.setDuration(1000);
	        scaleAnim.addUpdateListener(new ScaleAnimUpdateListener(view));
	        scaleAnim.addListener(new ShowAnimEndListener());
	        scaleAnim.start();
	            } 
		}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		// Replacing the intent makes onResume read the newly delivered EXTRA_SRC.
		setIntent(intent);
		super.onNewIntent(intent);
	}


	FrameLayout adContainer;
	

	// places the first ad of the type that belongs to the slot's row
	void fillSlot(Dims dims) {
		// Rows by index: 0–1 ICON, 2–3 NATIVE_AD, 4–5 VIDEO, 6–7 PICTORIAL, 8–9 OTHERS. If no ad
		// of that type is left, the slot stays empty.
		int index = dims.index;
		if (index < 2) {
			for (TimeAdInfo timeAdInfo : mAdInfoList) {
				System.out.println("sAdInfoList --- >"+timeAdInfo.title+" "+mAdInfoList.size()+" "+timeAdInfo.type);
				if (timeAdInfo.type == TimeAdInfo.ICON) {
					addAdView(dims, timeAdInfo);
					mExtraList.add(timeAdInfo);
					// The break right after removing keeps the for-each from going on over a
					// changed list, which would throw ConcurrentModificationException.
					mAdInfoList.remove(timeAdInfo);
					break;
				}
			}
		} else if (index < 4) {
			for (TimeAdInfo timeAdInfo : mAdInfoList) {
				if (timeAdInfo.type == TimeAdInfo.NATIVE_AD) {
					addAdView(dims, timeAdInfo);
					mExtraList.add(timeAdInfo);
					mAdInfoList.remove(timeAdInfo);
					break;
				}
			}
		} else if (index < 6) {
			for (TimeAdInfo timeAdInfo : mAdInfoList) {
				if (timeAdInfo.type == TimeAdInfo.VIDEO) {
					addAdView(dims, timeAdInfo);
					mExtraList.add(timeAdInfo);
					mAdInfoList.remove(timeAdInfo);
					break;
				}
			}
		} else if (index < 8) {
			for (TimeAdInfo timeAdInfo : mAdInfoList) {
				if (timeAdInfo.type == TimeAdInfo.PICTORIAL) {
					addAdView(dims, timeAdInfo);
					mExtraList.add(timeAdInfo);
					mAdInfoList.remove(timeAdInfo);
					break;
				}
			}
		} else {
			for (TimeAdInfo timeAdInfo : mAdInfoList) {
				if (timeAdInfo.type == TimeAdInfo.OTHERS) {
					addAdView(dims, timeAdInfo);
					mExtraList.add(timeAdInfo);
					mAdInfoList.remove(timeAdInfo);
					break;
				}
			}
		}
	}
	
	
	
	
	/**
	 * Inflates one ad view at the slot's margins and shows its title and icon. The view's tag is
	 * set to the ad because startDownload and InstallButtonClickListener read it back.
	 */
	private void addAdView(Dims dims, TimeAdInfo timeAdInfo) {
		LayoutInflater inflater = LayoutInflater.from(this);
		int adIconLayoutId = getResources().getIdentifier("ad_icon_layout", "layout",getPackageName());
		int appIconId = getResources().getIdentifier("app_icon", "id", getPackageName());

		int appNameId = getResources().getIdentifier("app_name", "id", getPackageName());
		View layout = inflater.inflate(adIconLayoutId, null);
		// Shares the same Dims object with the click listener created below.
		timeAdInfo.dim = dims;
		layout.setTag(timeAdInfo);
		ImageView appIconImage = (ImageView) layout.findViewById(appIconId);
		TextView appName = (TextView) layout.findViewById(appNameId);
		FrameLayout.LayoutParams lp;

		lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		
		lp.leftMargin = dims.x;
		lp.topMargin = dims.y;

		layout.setLayoutParams(lp);

		// adContainer is a FrameLayout, so the margins act as absolute x/y positions.
		adContainer.addView(layout);
		
		
		if (timeAdInfo != null) {
			if (timeAdInfo.title != null) {
				appName.setText(timeAdInfo.title);
			}
			if (timeAdInfo.iconBmp != null && !timeAdInfo.iconBmp.isRecycled()) {
				System.out.println("setImage1 --- >"+appIconImage.getVisibility()+" "+timeAdInfo.iconBmp);
				appIconImage.setImageBitmap(timeAdInfo.iconBmp);
				appIconImage.setVisibility(View.VISIBLE);
				// 设置缩放动画
				startScaleAnimation(appIconImage);

			} else if (timeAdInfo.iconUrl != null && timeAdInfo.iconUrl.trim().length() > 0) {
				System.out.println("setImage2 --- >");
				// Kept hidden until IconLoadTask has a bitmap and starts the scale animation.
				appIconImage.setVisibility(View.INVISIBLE);
				new IconLoadTask(this, timeAdInfo, appIconImage).execute();
			}
		}

		layout.setOnClickListener(new AdItemClickListener(this, layout, dims));
	}
	
	// lays out the ten slots and fills each one with an ad
	void fillAllSlots() {
		// Example for width 1200 and containerHeight 1000: slot 3 gets x = 1200·0.1666 = 199 and y
		// = 125 + 1000·0.08·3 = 365.
		for (int i = 0; i < 10; i++) {
			Dims d = new Dims();
			d.index = i;
			switch (d.index % 4) {
			case 0:
				d.x = (int) (adContainer.getMeasuredWidth() * 0.1666f * 4.0f);
				break;
			case 1:
				d.x = (int) (adContainer.getMeasuredWidth() * 0.1666f * (4.5f));
				break;
			case 2:
				d.x = (int) (adContainer.getMeasuredWidth() * 0.1666f * (2.0f));
				break;
			case 3:
				d.x = (int) (adContainer.getMeasuredWidth() * 0.1666f);
				break;
			}
			if (d.index < 8) {
				// Slots 0–7 step down by 8% of the height from an offset of one eighth of the
				// height.
				d.y = (int) (containerHeight / 8 + containerHeight * 0.8f * 0.1f * d.index );
			} else {
				// The last two slots get an extra half step. Slot 8 gets y = 125 + 80·8.5 = 805
				// for height 1000.
				d.y = (int) (containerHeight / 8 + containerHeight * 0.8f * 0.1f * (d.index + 0.5f));
				if (d.index > 8) {
					// Only slot 9 is affected; it moves from the index%4 = 1 column to the same x
					// as slot 8.
					d.x = (int) (adContainer.getMeasuredWidth() * 0.1666f * 4.0f);
				}
			}
			fillSlot(d);
		}
		for (int i = 0; i < mExtraList.size(); i++) {
			TimeAdInfo tmp = mExtraList.get(i);
			mAdInfoList.remove(tmp) ;
		}
	}
	
	
	
	public TimeAdActivity() {
		super();
		// Stores this instance's listener in a static field, so each newly constructed activity
		// replaces the previous one.
		DPlanManager.reloadListener = new TimeAdReloadListener(this);
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Cancels any pending daily-plan notification and then reads the stored ads.
		DPlanManager.cancelDPlanNoti(this);
		loadAdsFromDatabase();
		
		// With nothing to show, the activity asks the CS service to load the daily plan and closes
		// itself instead of showing an empty screen.
		if(mAdInfoList.size() == 0) {
			Intent loadIntent = new Intent(TimeAdActivity.this, CS.class);
			loadIntent.setAction(CS.ACTION_LOAD_DAILY_PLAN);
			startService(loadIntent);
			finish();
		} else {
			// Ascending type order means fillSlot meets the ads of each type in the order they
			// appear in this sorted list.
			Collections.sort(mAdInfoList, new TypeComparator());
		
		
			// Resources are looked up by name at runtime rather than through R constants.
			int layoutId = getResources().getIdentifier("activity_time_ad", "layout", getPackageName());
			int imageId = getResources().getIdentifier("image_layout", "id",getPackageName());
			int frameId = getResources().getIdentifier("frame_layout", "id",getPackageName());
			int scrollId = getResources().getIdentifier("scroll_layout", "id", getPackageName());
			int installBtnId = getResources().getIdentifier("install_button", "id",getPackageName());
			int imageViewId = getResources().getIdentifier("zjbb_image_second", "id", getPackageName());
			
			
			setContentView(layoutId);
			
			
			findViewById(imageId);
			
			adContainer = (FrameLayout) findViewById(frameId);
			
			
			scrollView = (ScrollView) findViewById(scrollId);
			scrollView.setOnTouchListener(touchListener);
			
			// Before the first layout pass this is normally 0, which is why LayoutReadyListener
			// reads it again.
			containerHeight = adContainer.getMeasuredHeight();
			
			
			installButton = (Button) findViewById(installBtnId);

			findViewById(imageViewId);
			
			
			// Slot positions depend on the container's measured size, so filling waits for layout.
			adContainer.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));

			installButton.setOnClickListener(new InstallButtonClickListener(this));
		}
		
	}

	/**
	 * Appends to mAdInfoList without clearing it. Ads for which AppUtils.hasPackage returns true
	 * are skipped.
	 */
	final void loadAdsFromDatabase() {
		DaoSession session = AdController.getDaoMaster(this).newSession();
		if (session != null) {
			List<TimeAd> timeAds = session.getTimeAdDao().loadAll();
			if (timeAds != null && timeAds.size() > 0) {
				for (TimeAd ad : timeAds) {
					TimeAdInfo ti = new TimeAdInfo(ad.getName(), ad.getLoadUrl(), null, ad.getIconUrl(), ad.getType(), ad.getPackageName());
					if (!AppUtils.hasPackage(this, ti.packageName)) {
						mAdInfoList.add(ti);
					}
				}
			}
		}
	}

	
	

	final void flyToInstallButton(final View node) {
		// Disabling marks the view as already sent, so InstallButtonClickListener skips it.
		node.setEnabled(false);

		// Before Honeycomb there is no ValueAnimator, so the download starts at once, with no
		// flight.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			startDownload(node);
			return;
		}
		final int width = node.getMeasuredWidth();
		final int height = node.getMeasuredHeight();

		node.setPivotX(width / 2.0f);
		node.setPivotY(height / 2.0f);

		int targetOffsetY = installButton.getTop() - node.getTop();
		int targetOffsetX = installButton.getLeft() - node.getLeft();
		ValueAnimator flyAnim = ValueAnimator.ofFloat(0f, 1f);
		flyAnim.addUpdateListener(new TranslateAnimUpdateListener(this, targetOffsetX, targetOffsetY, node, width, height));
		flyAnim.addListener(new DownloadAnimListener(this, node));
		// Duration grows with vertical distance relative to the container width. For example, an
		// offset of 600 with width 1200 gives |500·0.5| = 250 ms, and an offset of 0 gives 0 ms.
		long duration = Math.abs((long) (500.0f * ((float) targetOffsetY / (float) adContainer.getMeasuredWidth())));

		flyAnim.setDuration(duration);
		flyAnim.start();
	}

	final void startDownload(View v) {
		
		v.setVisibility(View.INVISIBLE);

		// The tag is the TimeAdInfo set in addAdView; a view without one would throw here.
		TimeAdInfo info = (TimeAdInfo) v.getTag();
		String loadUrl = info.downUrl;
		SLog.e("LoadTask", "app download url == " + loadUrl);
		Intent downloadIntent = new Intent(TimeAdActivity.this, CS.class);
		downloadIntent.setAction(CS.ACTION_DOWNLOAD_APK);
		downloadIntent.putExtra("download_url", loadUrl);
		String titleName = info.title;
		String destName = DownloadHelper.makeDownloadFileTempName(DownloadHelper.DOWN_FILE_FLAG_DAILY_PLAN, info.packageName);
		downloadIntent.putExtra("title_name", titleName);
		downloadIntent.putExtra("dest_name", destName);
		// flag 3 is passed to the CS service together with the URL, title and temporary file name.
		downloadIntent.putExtra("flag", 3);
		startService(downloadIntent);

		// The view is removed only after the download request is sent, so it no longer counts as a
		// child for a later install-button tap.
		adContainer.removeView(v);
	}
	
	
	@Override
	protected void onResume() {
		int src = getIntent().getIntExtra(EXTRA_SRC, -1);
		// Reports the display with event code 43 and the source extra, then records the show time
		// in Config.
		ServerApi.DPlanAdApi.tongji(this, 43, getPackageName(), src);
		Config.setDPlanActivityShowTime(this, new Date().getTime());
		super.onResume();
	}

	
}
