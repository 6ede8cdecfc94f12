/*
 * Decides which floating icon ad, if any, to show, and drives the shared FloatIconView.
 * getInstance keeps one manager and one view in static fields, and on every call it refreshes the
 * stored context and the rotation index. dealWithAd prefers the daily-plan entry; otherwise it
 * rotates through the ads stored in the database, skipping apps already installed, and either
 * shows the icon or requests its missing image. updateAds refreshes the database through
 * FloatIconAdsUpdateCallback. The listener and callbacks read mContext and currIndex directly, so
 * getInstance must run before anything else here.
 */
package com.example.servicejar.floaticon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.example.servicejar.AppServiceUtils;
import com.example.servicejar.AdConfig;
import com.example.servicejar.AdController;
import com.example.servicejar.CS;
import com.example.servicejar.Config;
import com.example.servicejar.ServerApi;
import com.example.servicejar.common.dao.greendao.FloatIconAd;
import com.example.servicejar.common.dao.greendao.FloatIconAdDao;
import com.example.servicejar.common.util.AppUtils;
import com.example.servicejar.common.util.DateTimeUtils;
import com.example.servicejar.common.util.DownloadHelper;
import com.example.servicejar.common.util.NetUtils;
import com.example.servicejar.common.util.SLog;
import com.example.servicejar.dailyplan.DPlanManager;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public class FloatIconAdManager {
    private static FloatIconAdManager instance            = null;
    private static FloatIconView      floatView           = null;
    /**
     * Shared with the listener and callbacks in this package, and replaced by the latest context
     * on each getInstance call. The view keeps the context it was first created with.
     */
    static Context                    mContext            = null;
    /**
     * Position, in the stored ad list, of the ad last chosen; it is persisted through Config so
     * the rotation survives restarts.
     */
    static int                        currIndex           = 0;
    private final static String       TAG                 = FloatIconAdManager.class.getSimpleName();

    private FloatIconAdManager(Context context) {
        mContext = context;
    }

    /**
     * Asks the CS service to download the ad's APK, passing the server download URL, the ad name
     * as a title and a temp file name tagged as a float-icon download. It always returns true,
     * because the download runs in the service and is not awaited.
     */
    public static boolean downloadApk(Context context, FloatIconAd ad) {
        String url = ServerApi.FloatIconAdApi.getAppDownloadUrl(context, ad.getAdId());
        Intent service = new Intent(context, CS.class);
        service.setAction(CS.ACTION_DOWNLOAD_APK);
        service.putExtra("download_url", url);
        String destName = DownloadHelper.makeDownloadFileTempName(DownloadHelper.DOWN_FILE_FLAG_FLOAT, ad.getPackageName());
        service.putExtra("title_name", ad.getName());
        service.putExtra("dest_name", destName);
        context.startService(service);
        return true;
    }

    /**
     * Creates the singleton on the first call and afterwards only swaps in the new context; the
     * view is built once, with the context of that first call. currIndex is reloaded from Config
     * every time, which discards any in-memory value not yet saved.
     */
    public static FloatIconAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new FloatIconAdManager(context);
        } else {
            mContext = context;
        }
        if (floatView == null) {
            floatView = new FloatIconView(context);
        }
        currIndex = Config.getFloatIconLastIndex(mContext);
        return instance;
    }

    /**
     * True only when the master switch is on, the network is available, and the ad was not both
     * shown and clicked today. A show without a click, or a click on an earlier day, still allows
     * display.
     */
    public boolean checkIfAdCanShow() {
        boolean result = false;
        if (!AdConfig.isFloatIconAdEnable(mContext)) {
            SLog.e("FloatIcon", "ShowFloatIcon fail:  总开关关闭");
        } else {
            boolean showToday = isShowToday();
            boolean clickedToday = isClickedToday();
            if (showToday && clickedToday) {
                SLog.e("FloatIcon", "ShowFloatIcon fail:  今天已经显示，而且被点击过了");
            } else if (!NetUtils.isAvalible(mContext)) {
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Selects and shows one ad, and does nothing while the icon is already visible. Example of
     * rotation: with three stored ads, a saved index of 2 and no show today, currIndex becomes 3
     * and wraps to 0, so the scan starts at index 0. With the same saved index and a show today,
     * the ad at index 2 is tried again.
     */
    public void dealWithAd() {
        if (isViewVisible()) {
            SLog.e("FloatIcon", "ShowFloatIcon fail: mFloatIconView.isVisible()");
            return;
        }
        FloatIconAd targetAd = null;
        Bitmap iconBitmap = null;
        DPlanManager manager = DPlanManager.getInstance(mContext);
        // The daily plan takes priority. Its ad is built in memory with only a name, so its icon
        // comes from DPlanManager instead of a file path.
        if (manager.checkIfFloatCanShow()) {
            targetAd = new FloatIconAd();

            targetAd.setName("每日计划");
            iconBitmap = manager.getIconBitmap();
        }

        if (targetAd == null) {
            if (checkIfAdCanShow()) {
                FloatIconAdDao floatIconAdDao = AdController.getDaoMaster(mContext).newSession().getFloatIconAdDao();
                List<FloatIconAd> allList = floatIconAdDao.queryBuilder().list();

                if (allList != null && allList.size() > 0) {
                    int lastIndex = Config.getFloatIconLastIndex(mContext);
                    currIndex = lastIndex;
                    boolean isShowToday = isShowToday();
                    // Advancing only when nothing was shown today keeps the same ad for the whole
                    // day and moves to the next one on a new day.
                    if (!isShowToday) {
                        currIndex++;
                    }
                    if (currIndex >= allList.size()) {
                        currIndex = 0;
                    }

                    SLog.e("FIcon", "FIcon -----> lastIndex: " + lastIndex);
                    SLog.e("FIcon", "FIcon -----> newIndex: " + currIndex);

                    // 从当前位置起选第一个尚未安装应用的广告
                    for (int index = currIndex; index < allList.size(); index++) {
                        FloatIconAd ad = allList.get(index);
                        boolean isAppExist = AppUtils.hasPackage(mContext, ad.getPackageName());
                        if (!isAppExist) {
                            targetAd = ad;
                            currIndex = index;
                            // Only the chosen index is saved. The scan does not wrap back to the
                            // start, so ads before currIndex are not considered on this call.
                            Config.setFloatIconLastIndex(mContext, currIndex);
                            break;
                        }
                    }
                }

                if (targetAd != null) {
                    String iconPath = targetAd.getIconPath();
                    // A missing or empty icon path leaves iconBitmap null, which routes to the
                    // download branch below.
                    if (!TextUtils.isEmpty(iconPath) && new File(iconPath).exists()) {
                        iconBitmap = BitmapFactory.decodeFile(iconPath);
                    }
                }
            }
        }

        if (targetAd != null) {
            // With no bitmap the ad is not shown now. Any partial file is deleted and the icon is
            // fetched to its path, so a later dealWithAd call can decode it.
            if (iconBitmap == null) {
                SLog.e("FloatIcon", "ShowFloatIcon fail: 广告图片还未下载, 请求下载： url = " + targetAd.getIconUrl());

                String url = targetAd.getIconUrl();
                String path = targetAd.getIconPath();
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
                FinalHttp fh = new FinalHttp();
                fh.download(url, path, new FloatIconImageDownloadCallback());
            } else {
                showAd(targetAd, iconBitmap);
            }
        } else {
            SLog.e("FloatIcon", "FloatIcon fail:  targetAd == null");
            if (isViewVisible()) {
                hideView();
            }
        }
    }

    public void hideView() {
        floatView.hide();
    }

    public boolean isClickedToday() {
        return DateTimeUtils.isToday(Config.getFloatIconClickedTime(mContext));
    }

    public boolean isShowToday() {
        return DateTimeUtils.isToday(Config.getFloatIconShowTime(mContext));
    }

    public boolean isViewVisible() {
        return floatView.isVisible();
    }

    /**
     * Fills the view with the bitmap, the name and a new click listener bound to this ad, shows
     * it, and returns true; a null bitmap shows nothing and returns false. Ordinary ads report
     * event code 19 and record the show time used by isShowToday. The daily-plan ad reports
     * through DPlanAdApi instead and leaves the show time unchanged.
     */
    public boolean showAd(FloatIconAd ad, Bitmap iconBitmap) {
        boolean result = false;

        // 显示悬浮图标
        if (iconBitmap != null) {
            floatView.setBitmap(iconBitmap);
            floatView.setText(ad.getName());
            floatView.setOnAdClickedListener(new FloatIconAdClickListener(this, ad));
            showView();
            result = true;
            if (!TextUtils.equals("每日计划", ad.getName())) {
                tongji(19, ad.getPackageName());
                Config.setFloatIconShowTime(mContext, new Date().getTime());
            } else {
                ServerApi.DPlanAdApi.tongji(mContext, 46, mContext.getPackageName(), 3);
            }
        } else {
            result = false;
            SLog.e("FloatIcon", "FloatIcon fail: 没有可显示的bitmap path = ");
        }
        return result;
    }

    public void showView() {
        floatView.show();
    }

    /**
     * Sends one statistics event, with the numeric type as a string under "type" and the package
     * name under "p".
     */
    public void tongji(int type, String pkg) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type + "");
        params.put("p", pkg);
        AppServiceUtils.tongji(mContext, params);
    }

    /**
     * Requests the current ad list with the standard float-icon parameters plus this app's package
     * name. FloatIconAdsUpdateCallback parses and stores the response asynchronously, so the
     * database changes only after this method returns.
     */
    public void updateAds() {
        FinalHttp fh = new FinalHttp();
        AjaxParams params = ServerApi.FloatIconAdApi.getAjaxParams(mContext);
        params.put("p", mContext.getPackageName());

        SLog.e("Url", FinalHttp.getUrlWithQueryString("http://api.example/client/v2/spiritRecomment", params));

        fh.get("http://api.example/client/v2/spiritRecomment", params, new FloatIconAdsUpdateCallback());
    }
}
