/*
 * Receives the response of the fetch started by MarketManager.requestStr, stores the text in
 * MarketManager's static field and disk cache, then runs an optional follow-up action.
 */
package com.example.servicejar.marketad;

import net.tsz.afinal.http.AjaxCallBack;

 final class MarketLoadCallback extends AjaxCallBack
{
  private final Runnable finishAction;

  MarketLoadCallback(Runnable finishAction)
  {
    this.finishAction = finishAction;
  }

  @Override
  public final void onFailure(Throwable throwable, int errorNo, String message)
  {
    // On failure the stack trace is only printed, and finishAction does not run.
    throwable.printStackTrace();
  }

  @Override
  public final void onStart()
  {
  }

  @Override
  public final void onSuccess(Object obj)
  {
    MarketManager.mustAppLoadStr = (String)obj;
    // 3600000 ms keeps the cached text for one hour.
    MarketManager.mustAppStrCache.putString(MarketManager.LOAD_DATA_CACHE, MarketManager.mustAppLoadStr, 3600000L);
    System.out.println("cccccccccccccccccccc3");
    if (this.finishAction != null)
      this.finishAction.run();
  }
}
