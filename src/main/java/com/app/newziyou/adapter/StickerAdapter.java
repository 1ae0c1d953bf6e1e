/*
 * RecyclerView adapter that builds each cell in code as a padded ImageView of fixed height, loads
 * its image from assets on every bind, and marks the selected cell by its background. A tap looks
 * up the item at the holder's current position and passes it to the item callback. FrameAdapter
 * and TextAdapter reuse all of this.
 */
package com.app.newziyou.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.newziyou.R;
import com.app.newziyou.bean.StickerData;

import app.common.callback.ResultCallback;
import app.wallpaper.core.BitmapLoader;
import app.wallpaper.share.DensityUtils;

import java.util.List;

/**
 * Grid cells that show each item's image and hand a tap to the item callback. The cell whose uid
 * is selectedId shows selected.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.Holder> {
    /** The sticker category, from 1; 0 for texts and frames. */
    public final int type;
    /**
     * Kept by reference, not copied, so after changing it the caller must notify the adapter.
     */
    public final List<StickerData> items;
    public String selectedId;
    /**
     * Null until set, and taps are ignored while it is null.
     */
    private ResultCallback<StickerData> itemCallback;

    public StickerAdapter(int type, List<StickerData> items) {
        this.type = type;
        this.items = items;
    }

    public void setItemCallback(ResultCallback<StickerData> callback) {
        itemCallback = callback;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        // E.g. at density 2 this gives 8 px of padding and a row 112 px high.
        int padding = DensityUtils.dp2px(4f);
        view.setPadding(padding, padding, padding, padding);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(56f)));
        final Holder holder = new Holder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time rather than at creation because the holder is recycled across
                // positions; NO_POSITION during layout changes skips the tap.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && itemCallback != null) {
                    itemCallback.onResult(items.get(position));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        StickerData item = items.get(position);
        ImageView view = (ImageView) holder.itemView;
        // Decoded synchronously on the main thread at every bind; a null image path leaves the
        // cell empty.
        view.setImageBitmap(BitmapLoader.getInstance().load(item.getImage()));
        // Set on every bind because a recycled cell keeps the background of its previous item.
        view.setBackgroundResource(item.getUId().equals(selectedId) ? R.drawable.bg_tab_selected : R.drawable.bg_tab_normal);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
