/*
 * Holds a list of PushAd items and a cursor into it. Subclasses decide through isEnd and next how
 * the cursor moves, reset swaps in a new list, and getCurrAd reads the item under the cursor.
 */
package com.example.servicejar.push;

import android.content.Context;
import android.util.Log;

import com.example.servicejar.common.dao.greendao.PushAd;

import java.util.List;

/**
 * Push Ad. 的基础播放策略,
 * 子类可以封装、实现自己的策略
 */
public abstract class BasePolicy {
    
    /**
     * Stays null until reset receives a non-empty list.
     */
    List<PushAd> adList;
    
    /**
     * 当前播放的广告的index,默认为-1
     * 表示当前没有播放了一条ad,如果isEnd()为false,下一条ad将从第一个开始
     */
    int currIndex = -1;
    
    /**
     * 播放到列表结尾了?
     * @return
     */
    public abstract boolean isEnd();
    
    /**
     * 获取下一条push ad, 没有时返回null
     * @return
     */
    public abstract PushAd next();
    
    /**
     * A null or empty list only logs a warning, and the old list and cursor stay as they were.
     * Otherwise the previous list object is cleared before it is replaced, which also empties it
     * for any other holder, and the cursor returns to -1.
     */
    public void reset(Context context, List<PushAd> l){
        if(l==null || l.size()==0){
            Log.w("IPolicy", "Reset : empty ad list");
        }else{
            if(hasAds()){
                adList.clear();
            }
            adList = l;
            currIndex = -1;
        }
    }
    
    public boolean hasAds(){
        return adList!=null && adList.size()>0;
    }
    
    /**
     * 获取当前正显示的广告
     * @return
     */
    public PushAd getCurrAd(){
        // Returns null while the cursor is -1 or at size, for example after FollowPolicy.next
        // moves it past the last ad.
        if(hasAds() && currIndex>=0 && currIndex < adList.size()){
            return adList.get(currIndex);
        }
        
        return null;
    }
    
}
