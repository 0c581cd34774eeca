/*
 * Holds one filter's effect configuration string, display name, sample image resource, lock flag
 * and selection flag. The adapter reads all of these when binding a card and changes the lock and
 * selection flags as filters are unlocked or tapped. sampleImageId is fixed at construction.
 */
package com.ellara.selfiecamera.filters;

public class MyFilter {

    /**
     * Passed unchanged to the host callback when the filter's card is tapped.
     */
    private String effectConfig;
    private String filterName;
    private boolean isLocked;
    private final int sampleImageId;
    private boolean isSelected = false;

    public MyFilter(String effectConfig, String filterName, int sampleImageId, boolean isLocked) {
        this.effectConfig = effectConfig;
        this.filterName = filterName;
        this.isLocked = isLocked;
        this.sampleImageId = sampleImageId;
        // Selection comes from effectConfig when the filter is built. A null effectConfig throws
        // NullPointerException here.
        isSelected = this.effectConfig.equals("");
    }

    public String getEffectConfig() {
        return effectConfig;
    }

    public void setEffectConfig(String effectConfig) {
        this.effectConfig = effectConfig;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public int getSampleImageId()
    {
        return sampleImageId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
