/*
 * A sticker grid of frames with category 0 that starts with the frame saved for the coloring
 * selected.
 */
package com.app.newziyou.adapter;

import com.app.newziyou.bean.ColorDraw;
import com.app.newziyou.bean.StickerData;

import app.wallpaper.manager.StickerManager;

import java.util.List;

/**
 * Frames of a coloring; the one saved for it starts selected.
 */
public class FrameAdapter extends StickerAdapter {
    public FrameAdapter(List<StickerData> frames, ColorDraw colorDraw) {
        super(0, frames);
        StickerData saved = StickerManager.getInstance().getFrame(colorDraw.ColorDrawId);
        if (saved != null) {
            // onBindViewHolder compares uids, so the saved frame is highlighted without searching
            // the list.
            setSelectedId(saved.getUId());
        }
    }

    /**
     * Does not notify the adapter; after the first bind, call notifyDataSetChanged so the change
     * shows.
     */
    public void setSelectedId(String uid) {
        selectedId = uid;
    }
}
