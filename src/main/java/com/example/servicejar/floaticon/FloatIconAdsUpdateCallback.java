/*
 * Receives the ad-list response requested by FloatIconAdManager.updateAds and replaces the stored
 * float-icon ads with it. Each array element becomes a FloatIconAd. A table-update broadcast is
 * then sent, every icon image is fetched to its path, and the table is cleared and refilled in one
 * transaction.
 */
package com.example.servicejar.floaticon;

import android.content.Intent;

import com.example.servicejar.AppServiceUtils;
import com.example.servicejar.AdController;
import com.example.servicejar.common.dao.greendao.FloatIconAd;
import com.example.servicejar.common.dao.greendao.FloatIconAdDao;
import com.example.servicejar.common.util.SLog;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;

final class  FloatIconAdsUpdateCallback extends AjaxCallBack{

    @Override
    public final void onFailure(Throwable t, int errorNo, String strMsg) {
        t.printStackTrace();
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(Object obj) {
        // The cast assumes the library delivers the response body as a String.
        String response = (String) obj;
        SLog.d("FloatIcon", "update float icon ads: onSuccess  == " + response);
        try {
            JSONArray arr = new JSONArray(response);
            // An empty array or a JSON parse error leaves the existing ads untouched, because
            // deletion happens only after every element has been parsed.
            if (arr.length() > 0) {
                List<FloatIconAd> list = new ArrayList<FloatIconAd>();
                for (int i = 0; i < arr.length(); i++) {
                    String data = arr.getString(i);
                    FloatIconAd ad = FloatIconAd.newInstance(FloatIconAdManager.mContext, data);
                    list.add(ad);
                }

                if (list.size() > 0) {
                    FloatIconAdManager.mContext.sendBroadcast(new Intent(AppServiceUtils.TABLE_DATA_UPDATE));

                    // 下载图片
                    for (int i = 0; i < list.size(); i++) {
                        FloatIconAd ad = list.get(i);
                        AdController.loadImgAndSave(ad.getIconUrl(), ad.getIconPath());
                    }

                    FloatIconAdDao dao = AdController.getDaoMaster(FloatIconAdManager.mContext).newSession()
                            .getFloatIconAdDao();

                    // Replacing rather than merging drops ads the server no longer returns. The
                    // manager's rotation index is not reset, so it may now point at a different
                    // ad, or past the end, which dealWithAd wraps to zero.
                    dao.deleteAll();
                    dao.insertInTx(list);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
