/*
 * Stores strings in a Volley disk cache with a lifetime per entry; an entry past its expiry reads
 * as null.
 */
package com.example.servicejar.marketad;

import com.android.volley.Cache.Entry;
import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

public class StringDiskTTLCache extends DiskBasedCache
{
   public StringDiskTTLCache(File rootDirectory, int maxCacheSizeInBytes) {
		super(rootDirectory, maxCacheSizeInBytes);
	}

public StringDiskTTLCache(File rootDirectory) {
	super(rootDirectory);
}

public String getString(String key)
  {
    Entry entry = get(key);
    if ((entry == null) || (entry.isExpired()))
      return null;
    return new String(entry.data);
  }

  public void putString(String key, String value, long ttlMillis)
  {
    Entry entry = new Entry();
    // ttl holds an absolute expiry time; for example, a put at time T with 3600000 expires at T +
    // 3600000.
    entry.ttl = (ttlMillis + System.currentTimeMillis());
    entry.data = value.getBytes();
    put(key, entry);
  }
}
