/*
 * A sticker grid of text items with category 0 and no added behaviour.
 */
package com.app.newziyou.adapter;

import com.app.newziyou.bean.StickerData;

import java.util.List;

public class TextAdapter extends StickerAdapter {
    public TextAdapter(List<StickerData> texts) {
        super(0, texts);
    }
}
