/*
 * Plain data item that Gson fills from the asset lists, or that is built from a uid alone when a
 * saved frame is restored.
 */
package com.app.newziyou.bean;

/**
 * A sticker, text or frame from the asset lists. Items are equal when their uids are, so a frame
 * restored from its saved uid is found in the loaded list.
 */
public class StickerData {
    private String uid;
    private String image;
    private boolean hid;
    private boolean loading;

    /**
     * No-argument constructor that Gson uses to create instances.
     */
    public StickerData() {
    }

    public StickerData(String uid) {
        this.uid = uid;
    }

    public String getUId() {
        return uid;
    }

    public String getImage() {
        return image;
    }

    public boolean isHid() {
        return hid;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * StickerManager.checkAvailable refuses the item while this flag is true.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StickerData && uid != null && uid.equals(((StickerData) o).uid);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: the same uid gives the same hash, and a null uid hashes to 0.
        return uid == null ? 0 : uid.hashCode();
    }
}
