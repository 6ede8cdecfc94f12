/*
 * Walks the list from the start and stops moving at the last item, so every later next returns
 * that same ad.
 */
package com.example.servicejar.push;

import com.example.servicejar.common.dao.greendao.PushAd;
import com.example.servicejar.common.util.SLog;

/**
 * 遍历ad_list的策略,播放到结尾了就不在循环
 *
 */
public class TraversePolicy extends BasePolicy {

	@Override
	public boolean isEnd() {
		// The end is the last valid index, not size, so the cursor never passes size - 1. Example
		// with 3 ads: next gives 0, 1, 2, then 2 again.
		return hasAds() && currIndex!=-1 && currIndex == adList.size() - 1;
	}

	@Override
	public PushAd next() {
		if(!hasAds()) return null;
		
		if(isEnd()){
			SLog.w("PushAd", "End of the ad list!!!");
			SLog.w("PushAd", "Current ad ==  : " + adList.get(currIndex));
			return adList.get(currIndex);
		}else{
			currIndex ++;
			SLog.w("PushAd", "Current ad ==  : " + adList.get(currIndex) +
					"  currIndex == " + currIndex);
			return adList.get(currIndex);
		}
	}

}
