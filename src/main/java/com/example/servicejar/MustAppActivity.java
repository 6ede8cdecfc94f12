/*
 * Shows up to six not-yet-installed apps in a grid, built from a JSON array in the launching
 * intent's LOAD_DATA_KEY extra, and reports how many are shown and their summed size. onCreate
 * resolves every layout, view and animation by name through getIdentifier, parses and filters the
 * list, then attaches MyAdapter, which loads icons through a Volley ImageLoader backed by a disk
 * cache. onDestroy stops that request queue. The static downloadApp turns one entry into a service
 * intent carrying its download URL, title and destination name. appList, totalSize and
 * selectedCount are package-visible fields filled once in onCreate.
 */
package com.example.servicejar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.servicejar.common.util.DownloadHelper;
import com.example.servicejar.marketad.FileSaveTime;
import com.example.servicejar.marketad.MarketManager;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MustAppActivity extends Activity{
	
    private GridView gridView;
    private MyAdapter adapter;
    int extraCount = 0;
    Float totalSize = 0f;
    public Context context;
    List<MustAppReceData> appList;
    TextView selectNumText;
    TextView allSizeText;
    int selectedCount;
    public ImageView marketIcon;
    private Button backButton;
    private Button loadButton;
    private ImageView closeButton;
    private DiskLruImageCache imageCache;
    ImageLoader imageLoader;
    private RequestQueue mRequestQueue;
    int[] slotIndexes = new int[6];
	/**
	 * Static, so each new launch overwrites the value seen by every instance and by any other
	 * class reading it.
	 */
	public static String mPackage;

    // 启动下载服务下载该应用
    static boolean downloadApp(MustAppActivity activity, MustAppReceData data) {
        // The URL is built from the entry's id, not its package name; the method returns true in
        // every case.
        String downloadUrl = ServerApi.MustAppAdApi.getAppDownloadUrl(activity, data.getId());
        Intent intent = new Intent(activity, CS.class);
        intent.setAction(CS.ACTION_DOWNLOAD_APK);
        intent.putExtra("download_url", downloadUrl);
        // The temp name is built from the market flag and the package name, so two entries with the same
        // package share one destination name.
        String destName = DownloadHelper.makeDownloadFileTempName(DownloadHelper.DOWN_FILE_FLAG_MARKET, data.getPackName());
        intent.putExtra("title_name", data.getName());
        intent.putExtra("dest_name", destName);
        activity.startService(intent);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    
        // 去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        
        int layoutId = getResources().getIdentifier("activity_mustapp", "layout", getPackageName());
        // Comes after requestWindowFeature because window features must be requested before
        // content is set.
        setContentView(layoutId);
        
        // 设置动画
        int openAnimId = getResources().getIdentifier("activity_up_open", "anim", getPackageName());
        int closeAnimId = getResources().getIdentifier("activity_down_close", "anim", getPackageName());
        // getIdentifier gives 0 for a missing name, and overridePendingTransition treats 0 as no
        // animation.
        overridePendingTransition(openAnimId, closeAnimId);
        
        // gridViewId
        int gridViewId = getResources().getIdentifier("gridView1", "id", getPackageName());
        gridView = (GridView) findViewById(gridViewId);
        // The grid itself is disabled; per-item taps go through the listener that getView attaches
        // to each icon.
        gridView.setEnabled(false);
        
        //存储缩略图
        imageCache = new DiskLruImageCache(this, getPackageCodePath(),
                10 * 1024 * 1024, Bitmap.CompressFormat.PNG, 100);
        mRequestQueue = Volley.newRequestQueue(this);
        // Icon requests share mRequestQueue and the disk cache built above; the queue is stopped
        // in onDestroy.
        imageLoader = new NoCacheImageLoader(mRequestQueue, imageCache);
        
        mPackage = getIntent().getStringExtra(MarketManager.PACKAGE_KEY);
        int selectNumTextId = getResources().getIdentifier("text_selectnum_app", "id", getPackageName());// 提示选了多少款应用的提示语
        int allSizeTextId =  getResources().getIdentifier("text_all_size", "id", getPackageName());// 总大小的提示语
        int marketIconId = getResources().getIdentifier("image_market_icon", "id", getPackageName());// 图标
        int closeId = getResources().getIdentifier("image_close_btn", "id", getPackageName());// 关闭按钮
        
        selectNumText = (TextView)findViewById(selectNumTextId);
        allSizeText = (TextView)findViewById(allSizeTextId);
        marketIcon = (ImageView) findViewById(marketIconId);
        closeButton = (ImageView) findViewById(closeId);
        
        closeButton.setOnClickListener(new FinishClickListener(MustAppActivity.this));

        int backBtnId = getResources().getIdentifier("image_back_btn", "id", getPackageName());// 返回按钮
        backButton = (Button) findViewById(backBtnId);
        backButton.setOnClickListener(new BackClickListener(MustAppActivity.this));
        
        int loadBtnId = getResources().getIdentifier("image_load_btn", "id", getPackageName());// 下载按钮
        loadButton = (Button) findViewById(loadBtnId);
        loadButton.setOnClickListener(new DownloadSelectedClickListener(MustAppActivity.this));

		// On every creation of this screen, writes the current time in milliseconds as text to a
		// file on external storage, then zeroes both MarketManager counters.
		FileSaveTime.saveFile(System.currentTimeMillis()+"",Environment.getExternalStorageDirectory().getAbsolutePath()+"/download/SingleSpirit/time/counttime.txt");
		MarketManager.savedTime = 0;
		MarketManager.checkTime = 0;
		
        // optString yields an empty string for absent keys, so missing fields become "" rather
        // than null. Entries whose package is already installed are dropped, so appList holds only
        // candidates.
        String jsonString = getIntent().getStringExtra(MarketManager.LOAD_DATA_KEY);
        try {
        	JSONArray jsonArray = new JSONArray(jsonString);
			appList = new ArrayList<MustAppReceData>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				MustAppReceData data = new MustAppReceData();
				data.setPackName(object.optString("package_name"));
				data.setName(object.optString("name"));
				data.setFileSize(object.optString("file_size"));
				data.setIconUrl(object.optString("icon_url"));
				data.setId(object.optString("id"));
				data.setCategory(object.optString("category"));
				boolean isInstalled = MarketManager.isInstalled(context,data.getPackName());
				if(!isInstalled){
					appList.add(data);		
				}
			}	
			
			adapter = new MyAdapter(getApplicationContext());
			gridView.setAdapter(adapter);
			
			// Sums the same first min(6, size) entries the adapter shows. Example: sizes "12.5M"
			// and "3M" give totalSize 15.5 and selectedCount 2; an unparsable size adds 0.
			for (int i = 0; i < (appList.size() > 6 ? 6 : appList.size()); i++) {
				totalSize = totalSize + appList.get(i).getSize();
				selectedCount++;
			}
			// Two decimals are kept, so a total of 15.5 shows as "15.50M".
			allSizeText.setText(String.format("%.2f", totalSize) + "M");
			selectNumText.setText("已选择" + selectedCount + "款应用，共");
			
        } catch (Exception e) {
        	finish();
        	e.printStackTrace();
        }
        
        // Covers both a failed parse (appList null) and every entry being installed (appList
        // empty).
        if(appList == null || appList.size() <= 0 ){
        	finish();
        }
       
        marketIcon.setVisibility(View.INVISIBLE);
        // Reports code 117 together with the package from the PACKAGE_KEY extra.
        ServerApi.MustAppAdApi.tongji(MustAppActivity.this, 117, mPackage);

    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts Volley's dispatchers, so queued icon requests are not processed
        // after the activity ends.
        mRequestQueue.stop();
        super.onDestroy();
    }

	/**
	 * getCount applies the same cap of six as the size sum in onCreate, so the grid and the totals
	 * describe the same entries.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;

		public MyAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
			this.context = context;
		}
		@Override
		public int getCount() {		
			return appList.size() > 6 ? 6 : appList.size();
		}

		@Override
		public Object getItem(int pos) {
			// No item objects or ids are exposed: getItem gives null and getItemId gives 0 for
			// every position.
			return null;
		}

		@Override
		public long getItemId(int pos) {
			return 0;
		}

		/**
		 * NewApi is suppressed for setScaleX and setScaleY, which need API level 11.
		 */
		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Child views are looked up only when no recycled row is passed in. The holder is then
			// kept on both the row and its icon.
			if (convertView == null) {
				holder = new ViewHolder();
				int itemLayoutId = context.getResources().getIdentifier("gridview_six_item", "layout", context.getPackageName());
				convertView = inflater.inflate(itemLayoutId, null);
				int iconId = convertView.getResources().getIdentifier("image_market_icon", "id", context.getPackageName());
				int selectId = convertView.getResources().getIdentifier("image_dagou_state", "id", context.getPackageName());
				int nameId = convertView.getResources().getIdentifier("image_app_name", "id", context.getPackageName());
				int sizeId = convertView.getResources().getIdentifier("image_describe_size", "id", context.getPackageName());
				holder.icon = (ImageView) convertView.findViewById(iconId);
				holder.select = (ImageView) convertView.findViewById(selectId);
				holder.name = (TextView) convertView.findViewById(nameId);
				holder.size = (TextView) convertView.findViewById(sizeId);
				// The listener receives -(position+1), so position 0 gives -1 and position 5 gives
				// -6. The value is fixed when the row is inflated.
				holder.icon.setOnClickListener(new AppCheckListener(MustAppActivity.this, -(position+1), convertView));
				holder.icon.setTag(holder);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Text, the icon request and the scale are applied on every call, whether the row is
			// new or recycled.
			holder.name.setText(appList.get(position).getName());
			holder.size.setText(appList.get(position).getFileSize());
			int loadingId = convertView.getResources().getIdentifier("icon_loading", "drawable", context.getPackageName());
			int deleteId = convertView.getResources().getIdentifier("ic_delete", "drawable", context.getPackageName());
			// The icon shows icon_loading while the request runs and ic_delete if the request
			// fails.
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.icon,loadingId,deleteId);
			imageLoader.get(appList.get(position).getIconUrl(),listener);
			convertView.setScaleX(1.1f);
			convertView.setScaleY(1.1f);
			return convertView;
		}
		
	}

	/**
	 * Caches the four child views found once per inflated row, so rebinding skips findViewById.
	 */
	public final class ViewHolder {
		public ImageView icon;
		public ImageView select;
		public TextView size;
		public TextView name;
	}
}
