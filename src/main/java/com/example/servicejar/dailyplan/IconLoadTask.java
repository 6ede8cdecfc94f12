/*
 * Downloads one ad icon off the UI thread and shows it in an ImageView. onPreExecute shows a
 * placeholder drawable looked up by name. doInBackground fetches the URL and decodes it into the
 * bitmap field. onPostExecute, back on the UI thread, shows the bitmap, caches it in the ad info
 * and starts the scale-in animation.
 */
package com.example.servicejar.dailyplan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class IconLoadTask extends AsyncTask<Void, Object, Void> {
	private TimeAdActivity activity;

	private ImageView imageView;
	private Bitmap bitmap;
	private String url;
	private TimeAdInfo info;

	public IconLoadTask(TimeAdActivity activity, TimeAdInfo info, ImageView imageView) {
		// info must not be null, because its iconUrl is read before anything else.
		this(activity, info.iconUrl, imageView);
		this.info = info;
	}

	private IconLoadTask(TimeAdActivity activity, String url, ImageView imageView) {
		super();
		this.activity = activity;
		this.url = url;
		this.imageView = imageView;

		this.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
	}

	private Void loadBitmap() {
		// Any failure here, such as a bad URL, a network error or undecodable data, is swallowed
		// and leaves bitmap null, so onPostExecute does nothing and the placeholder stays.
		try {
			HttpURLConnection httpURLConnection = (HttpURLConnection) (new URL(url).openConnection());
			InputStream inputStream = httpURLConnection.getInputStream();
			bitmap = BitmapFactory.decodeStream(inputStream);
			httpURLConnection.disconnect();
		} catch (Exception e) {
		}
		return null;
	}

	
	@Override
	protected final Void doInBackground(Void... params) {
		return loadBitmap();
	}

	@Override
	protected final void onPostExecute(Void result) {
		if (bitmap != null && !bitmap.isRecycled()) {
			imageView.setImageBitmap(bitmap);
			if (info != null) {
				// addAdView checks iconBmp before starting a download, so a later placement of
				// this same info object shows the icon at once.
				info.iconBmp = bitmap;
			}

			imageView.setVisibility(View.VISIBLE);
			TimeAdActivity.startScaleAnimation(imageView);
		}
	}

	@Override
	protected final void onPreExecute() {
		int app_iconId = activity.getResources().getIdentifier("cs_p_ad_icon", "drawable", activity.getPackageName());
		imageView.setImageResource(app_iconId);
	}
}
