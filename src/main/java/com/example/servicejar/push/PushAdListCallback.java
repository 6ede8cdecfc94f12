/*
 * Handles the response to the request made by PushManager.updatePushAdList. On success it parses a
 * JSON array, replaces every stored PushAd with the parsed ones and starts caching each icon. It
 * then resets the manager's policy with the new list and calls displayAd. On failure the push ad
 * notification is cancelled. All Context use goes through the static PushManager.mContext, so
 * getInstance must have set it.
 */
package com.example.servicejar.push;

import com.example.servicejar.AdController;
import com.example.servicejar.CS;
import com.example.servicejar.common.FileManager;
import com.example.servicejar.common.dao.greendao.PushAd;
import com.example.servicejar.common.dao.greendao.PushAdDao;
import com.example.servicejar.common.util.SLog;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;

final class PushAdListCallback extends AjaxCallBack{
    /**
     * Used to reach the package-private policy field and displayAd.
     */
    private PushManager manager;

    PushAdListCallback(PushManager pushManager) {
        manager = pushManager;
    }

    @Override
    public void onFailure(Throwable exception, int errorNo, String strMsg) {
        exception.printStackTrace();
        PushManager.cancelPushAdNoti(PushManager.mContext);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Object content) {
        // The response is used as a String; any other type throws ClassCastException here, which
        // the JSONException handler does not catch.
        String jsonSettings = (String) content;
        SLog.d("PushAd", "loadTaskList: onSuccess  == " + jsonSettings);
        // 保存广告
        try {
            JSONArray jsonArray = new JSONArray(jsonSettings);
            // An empty array leaves the stored ads, the policy and the notification unchanged.
            if (jsonArray.length() > 0) {
                PushAdDao adDao = AdController.getDaoMaster(PushManager.mContext).newSession().getPushAdDao();
                // The table is emptied before the items are read. If a later getString throws
                // JSONException, only the ads inserted before that point remain, and the policy is
                // not reset.
                adDao.deleteAll();
                List<PushAd> pushAds = new ArrayList<PushAd>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    String adString = jsonArray.getString(i);
                    PushAd pushAd = PushAd.newInstance(PushManager.mContext, adString);
                    // Entries that PushAd.newInstance turns into null are neither stored nor
                    // shown.
                    if (pushAd != null) {
                        pushAds.add(pushAd);
                        adDao.insert(pushAd);
                        
                        // 加载并缓存图标
                        String imgCachePath = FileManager.getImageCachePath(PushManager.mContext)
                                +FileManager.parseNameOf(pushAd.getIconUrl());
                        // The path is built the same way showPushAdNotification builds it from the
                        // icon URL, so the notification can find the saved file.
                        AdController.loadImgAndSave(pushAd.getIconUrl(), imgCachePath);
                    }
                }
                // 更新数据后重新设置policy列表,并尝试更新Noti
                manager.policy.reset(PushManager.mContext, pushAds);
                // reset runs first so that displayAd works on the fresh list. With FollowPolicy,
                // the saved index is applied again to the new list.
                manager.displayAd();
                CS.registerPushAd(PushManager.mContext);
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
