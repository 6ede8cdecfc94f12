/*
 * Walks the ad list in order and stores the cursor through Config, so a later reset resumes at the
 * last shown ad. reset must run before next, because it supplies the Context that both use for
 * those reads and writes. next keeps the cursor on the same ad if a notification was displayed
 * today and that ad's app is still not installed; otherwise it advances. isEnd turns true once the
 * cursor has moved past the last item.
 */
package com.example.servicejar.push;

import android.content.Context;
import android.util.Log;

import com.example.servicejar.Config;
import com.example.servicejar.common.dao.greendao.PushAd;
import com.example.servicejar.common.util.AppUtils;
import com.example.servicejar.common.util.DateTimeUtils;
import com.example.servicejar.common.util.SLog;

import java.util.List;

/**
 * 按顺序循环的PushAd.播放策略
 *
 */
public class FollowPolicy extends BasePolicy {

    /**
     * Set only in reset; next passes it to Config and AppUtils, so next before any reset has no
     * Context.
     */
    private Context context;

    @Override
    public boolean isEnd() {
        SLog.e("PushAd", "isEnd index === " + currIndex);
        // Only next moves the cursor to size. With 3 ads, next from index 2 moves it to 3 and
        // returns null, and isEnd is then true.
        return hasAds() && currIndex != -1 && currIndex >= adList.size();
    }

    @Override
    public PushAd next() {
        if (!hasAds()) {
            return null;
        }
        // 实现按顺序循环的策略,
        // 如果当天已经显示过了且当前ad的应用未安装,仍然使用当天index,否则index++
        boolean shownToday= DateTimeUtils.isToday(Config.getPushNotiDisplayTime(context))
                    && currIndex>=0;
        // The bounds check covers a cursor left at size by an earlier pass.
        boolean currentAdNotInstalled = currIndex >= 0 && currIndex < adList.size()
                && !AppUtils.hasPackage(context,adList.get(currIndex).getPackageName()); 
        
        // The same uninstalled ad keeps being returned for the rest of the day. Once its app is
        // installed, or the display date is no longer today, the cursor moves on.
        if(shownToday && currentAdNotInstalled) {
            // 显示当天展示的ad
            SLog.e("PushAd", "今天已经展示过了，仍然使用今天展示的ad");
        }else{
            SLog.e("PushAd", "currIndex++ index === " + currIndex);
            currIndex++;
        }
        
        // 保存最后一次广告的index
        Config.setPushAdLastIndex(context, currIndex);
        
        // The index is saved even when it equals size. The next reset then treats it as out of
        // range and starts again at -1.
        if (currIndex >= adList.size()) {
            return null;
        }
        SLog.w("PushAd","Current ad ==  : " + adList.get(currIndex) + "  currIndex == " + currIndex);
        return adList.get(currIndex);
    }

    @Override
    public void reset(Context context, List<PushAd> l) {
        // 这个context用来读写保存的PushAd.的index
        if(context!=this.context){
            this.context = context;
        }
        // Ad列表
        if (l == null || l.size() == 0) {
            Log.w("IPolicy", "Reset : empty ad list");
        } else {
            if (hasAds()) {
                adList.clear();
            }
            adList = l;
            
            // 一般情况下，useIndex是最后一条显示过的ad,
            // 如果最后一条显示的ad不在adList内，从头开始显示
            int useIndex = Config.getPushAdLastIndex(this.context);
            int index = -1;
            // Example: a saved index of 4 with a new list of 3 ads gives -1, so next starts at 0.
            // A saved 1 resumes at 1, and next then either repeats it or moves to 2.
            if(useIndex >=0 && useIndex < adList.size()){
                index = useIndex;
            }
            currIndex = index;
        }
    }

}
