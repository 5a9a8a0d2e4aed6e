/*
 * Marker type with no methods. A BaseCache takes one as its delegate.
 */
package com.miui.zeus.mimo.sdk;

public interface CacheDelegate {
}
