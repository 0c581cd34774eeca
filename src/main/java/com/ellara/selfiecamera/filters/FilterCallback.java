/*
 * Host callbacks for filter unlock events and for taps on locked or unlocked filters.
 */
package com.ellara.selfiecamera.filters;

public interface FilterCallback {

    void onFilterUnlocked();
    void unlockRateFilter();
    void onLockedFilterSelection(String filterString, String name, int position);
    void onUnlockedFilterSelection(String filterString, String name, int position);
}
