/*
 * Holds a fixed lookup table from an app store's package name to the name of its icon image,
 * filled once in the static initializer. Callers use getMarket for the entry or isInMarkets for a
 * yes/no answer; the class itself cannot be instantiated.
 */
package com.example.servicejar.marketad;

import java.util.HashMap;

public class MarketInfos
{
  /**
   * Keyed by package name. It is written only during class initialization, so later reads see a
   * fixed set.
   */
  private static HashMap<String, MarketDesc> markets = new HashMap<String,MarketDesc>();

  static
  {
    addMarket(new MarketDesc("com.tencent.android.qqdownloader", "yingyongbao.png"));
    addMarket(new MarketDesc("com.baidu.appsearch", "baidu.png"));
    addMarket(new MarketDesc("com.qihoo.appstore", "360.png"));
    addMarket(new MarketDesc("com.hiapk.marketpho", "androidmarket.png"));
    addMarket(new MarketDesc("com.wandoujia.phoenix2", "wangdoujia.png"));
    addMarket(new MarketDesc("cn.goapk.market", "anzhi.png"));
    addMarket(new MarketDesc("com.sogou.appmall", "sogou.png"));
    addMarket(new MarketDesc("com.eoemobile.netmarket", "youli.png"));
    addMarket(new MarketDesc("com.yingyonghui.market", "yingyonghui.png"));
    addMarket(new MarketDesc("com.pp.assistant", "pp.png"));
    addMarket(new MarketDesc("com.aspire.mm", "mm.png"));
    addMarket(new MarketDesc("com.infinit.wostore.ui", "wo.png"));
    addMarket(new MarketDesc("com.xiaomi.market", "mi.png"));
    addMarket(new MarketDesc("com.huawei.appmarket", "huawei.png"));
    addMarket(new MarketDesc("com.oppo.market", "oppo.png"));
    addMarket(new MarketDesc("com.lenovo.leos.appstore", "lenovo.png"));
    addMarket(new MarketDesc("com.gionee.aora.market", "jinli.png"));
    addMarket(new MarketDesc("com.yulong.android.coolmart", "coolpad.png"));
    addMarket(new MarketDesc("com.htcmarket", "htc.png"));
    addMarket(new MarketDesc("com.bbk.appstore", "vivo.png"));
    addMarket(new MarketDesc("com.meizu.mstore", "meizu.png"));
    addMarket(new MarketDesc("com.sec.android.app.samsungapps", "samsung.png"));
    addMarket(new MarketDesc("zte.com.market", "zte.png"));
    addMarket(new MarketDesc("com.smartisanos.appstore", "chuizi.png"));
    addMarket(new MarketDesc("com.diguayouxi", "dangle.png"));
  }

  private MarketInfos()
  {
  }

  /**
   * A repeated package name replaces the earlier entry, since put overwrites by key.
   */
  private static void addMarket(MarketDesc desc)
  {
    markets.put(desc.pkgName, desc);
  }

  /**
   * Returns null for any package not in the table, including null itself.
   */
  public static MarketDesc getMarket(String pkgName)
  {
    return markets.get(pkgName);
  }

  public static boolean isInMarkets(String pkgName)
  {
    if (getMarket(pkgName) != null)
      return true;
    return false;
  }

  /**
   * Pairs a package name with an icon file name. Fields are public and mutable, and changing
   * pkgName after insertion does not re-key the map.
   */
  public static class MarketDesc
  {
    public String pkgName;
    public String iconName;

    public MarketDesc(String pkgName, String iconName)
    {
      this.pkgName = pkgName;
      this.iconName = iconName;
    }
  }
}
