package com.evtadex.android.evtadex.common.utility;

import android.app.ActivityManager;
import android.os.Build;

import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

public class BitmapCacheParamsSupplier implements Supplier<MemoryCacheParams> {

  private ActivityManager activityManager;

  public BitmapCacheParamsSupplier(ActivityManager activityManager) {

      this.activityManager = activityManager;

  }

  private int calculateCacheSize() {

      final int MAX_HEAP_SIZE = Math.min(activityManager.getMemoryClass() * ByteConstants.MB, Integer.MAX_VALUE);

      // we budget about 1/4 of the max heap size as the Fresco
      // cache size.

      int size;
      if (MAX_HEAP_SIZE < ByteConstants.MB * 32) {
          size = 4 * ByteConstants.MB;
      } else if (MAX_HEAP_SIZE < ByteConstants.MB * 64) {
          size = 6 * ByteConstants.MB;
      } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD) {
          size = 8 * ByteConstants.MB;
      } else {
          size = MAX_HEAP_SIZE / 4;
      }
      return size;
  }

  @Override
  public MemoryCacheParams get() {
      if (Build.VERSION.SDK_INT >= 21) {
          return new MemoryCacheParams(
                  calculateCacheSize(), // Max total size of elements in the cache
                  56,                     // Max entries in the cache
                  Integer.MAX_VALUE, // Max total size of elements in eviction queue
                  Integer.MAX_VALUE,                     // Max length of eviction queue
                  Integer.MAX_VALUE);                    // Max cache entry size
      } else {
          return new MemoryCacheParams(
                  calculateCacheSize(), // Max total size of elements in the cache
                  256,                     // Max entries in the cache
                  Integer.MAX_VALUE, // Max total size of elements in eviction queue
                  Integer.MAX_VALUE,                     // Max length of eviction queue
                  Integer.MAX_VALUE);                    // Max cache entry size
      }
  }
}
