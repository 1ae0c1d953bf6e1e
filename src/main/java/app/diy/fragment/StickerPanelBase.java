/*
 * Abstract panel that manages five grids on a bound layout: three sticker grids, a text grid and a
 * frame grid. Each grid has an init method that creates a new list and adapter, wires the tap
 * callback, attaches the adapter and asks a manager to load data. The loaded callback appends the
 * visible items and refreshes the grid. setup loads the first sticker grid and the frame grid; the
 * other grids wait for their tab icon to be clicked. Taps go through onStickerSelected,
 * onTextSelected or onFrameSelected, which refresh the tapped row and hand the item to the
 * abstract onItemApplied or onFrameApplied.
 */
package app.diy.fragment;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.app.newziyou.R;
import com.app.newziyou.adapter.FrameAdapter;
import com.app.newziyou.adapter.StickerAdapter;
import com.app.newziyou.adapter.TextAdapter;
import com.app.newziyou.bean.ColorDraw;
import com.app.newziyou.bean.StickerData;
import com.app.newziyou.databinding.Zx0925693970Binding;
import com.app.newziyou.views.GridSpaceDecoration;
import com.model.base.BaseApp;
import com.sabe.tada.bean.MediaType;

import app.wallpaper.manager.ColorDrawManager;
import app.wallpaper.manager.DataManager;
import app.wallpaper.manager.StickerManager;
import app.wallpaper.manager.TextDataManager;
import app.wallpaper.share.ClickGuard;
import app.wallpaper.share.DensityUtils;
import app.wallpaper.share.MediaTypeUtils;
import app.common.UiHandler;
import app.common.callback.ResultCallback;

import java.util.ArrayList;

public abstract class StickerPanelBase extends BasePanel<Zx0925693970Binding> {

    /**
     * Each list stays null until its init method runs; the tab click listeners test for null so
     * that each list is built on its first use.
     */
    public ArrayList<StickerData> stickerList0;
    public StickerAdapter stickerAdapter0;
    public ArrayList<StickerData> frameList;
    public FrameAdapter frameAdapter;
    public ArrayList<StickerData> stickerList1;
    public StickerAdapter stickerAdapter1;
    public ArrayList<StickerData> stickerList2;
    public StickerAdapter stickerAdapter2;
    public ArrayList<StickerData> textList;
    public TextAdapter textAdapter;

    /**
     * Starts as the frame StickerManager returns for the current ColorDraw's id and is replaced on
     * each valid frame tap; it is used to find the row whose highlight must be cleared.
     */
    public StickerData selectedFrame;

    /**
     * Pixel values are set in initViews. Until then they are 0, so selectStickerCategory must not
     * run first. A selected icon gets 12dp horizontal and 3dp vertical padding; an unselected one
     * gets 10dp and 6dp.
     */
    public int paddingHorizontalSelected;
    public int paddingHorizontal;
    public int paddingVertical;
    public int paddingVerticalSelected;

    /**
     * Does nothing once the panel is no longer alive or when datas is null. Null entries are
     * skipped. Hidden items are not added, but their loading flag is still cleared. Items are
     * appended to what the list already holds.
     */
    private void onSticker0Loaded(ArrayList<StickerData> datas) {
        if (!isAlive() || datas == null) return;
        for (StickerData item : datas) {
            if (item != null && !item.isHid()) {
                stickerList0.add(item);
            }
            if (item != null && item.isLoading()) {
                item.setLoading(false);
            }
        }
        stickerAdapter0.notifyDataSetChanged();
    }

    /**
     * Same filtering as onSticker0Loaded, feeding stickerList1 and stickerAdapter1.
     */
    private void onSticker1Loaded(ArrayList<StickerData> datas) {
        if (!isAlive() || datas == null) return;
        for (StickerData item : datas) {
            if (item != null && !item.isHid()) {
                stickerList1.add(item);
            }
            if (item != null && item.isLoading()) {
                item.setLoading(false);
            }
        }
        stickerAdapter1.notifyDataSetChanged();
    }

    /**
     * Same filtering as onSticker0Loaded, feeding stickerList2 and stickerAdapter2.
     */
    private void onSticker2Loaded(ArrayList<StickerData> datas) {
        if (!isAlive() || datas == null) return;
        for (StickerData item : datas) {
            if (item != null && !item.isHid()) {
                stickerList2.add(item);
            }
            if (item != null && item.isLoading()) {
                item.setLoading(false);
            }
        }
        stickerAdapter2.notifyDataSetChanged();
    }

    /**
     * Same filtering as the sticker loaders, feeding textList and textAdapter.
     */
    private void onTextListLoaded(ArrayList<StickerData> datas) {
        if (!isAlive() || datas == null) return;
        for (StickerData text : datas) {
            if (text != null && !text.isHid()) {
                textList.add(text);
            }
            if (text != null && text.isLoading()) {
                text.setLoading(false);
            }
        }
        textAdapter.notifyDataSetChanged();
    }

    /**
     * Unlike the other loaders, this one leaves each item's loading flag untouched.
     */
    private void onFrameListLoaded(ArrayList<StickerData> frames) {
        if (!isAlive() || frames == null) return;
        for (StickerData frame : frames) {
            if (frame != null && !frame.isHid()) {
                frameList.add(frame);
            }
        }
        frameAdapter.notifyDataSetChanged();
    }

    /**
     * Each call builds a new empty list and adapter, which drops anything loaded before and starts
     * a fresh load. A tapped item is applied only if StickerManager.checkAvailable accepts it, but
     * the grid is refreshed either way.
     */
    public final void initStickerList0Data() {
        stickerList0 = new ArrayList<>();
        stickerAdapter0 = new StickerAdapter(1, stickerList0);
        stickerAdapter0.setItemCallback(new ResultCallback<StickerData>() {
            @Override
            public void onResult(StickerData result) {
                if (StickerManager.getInstance().checkAvailable(result)) {
                    onStickerSelected(0, result);
                }
                if (stickerAdapter0 != null) {
                    stickerAdapter0.notifyDataSetChanged();
                }
            }
        });
        binding.rvSticker0.setAdapter(stickerAdapter0);
        DataManager.getInstance().loadStickers0(this::onSticker0Loaded);
    }

    /**
     * Same wiring as initStickerList0Data, using adapter argument 2, rvSticker1 and loadStickers1.
     */
    public final void initStickerList1Data() {
        stickerList1 = new ArrayList<>();
        stickerAdapter1 = new StickerAdapter(2, stickerList1);
        stickerAdapter1.setItemCallback(new ResultCallback<StickerData>() {
            @Override
            public void onResult(StickerData result) {
                if (StickerManager.getInstance().checkAvailable(result)) {
                    onStickerSelected(1, result);
                }
                if (stickerAdapter1 != null) {
                    stickerAdapter1.notifyDataSetChanged();
                }
            }
        });
        binding.rvSticker1.setAdapter(stickerAdapter1);
        DataManager.getInstance().loadStickers1(this::onSticker1Loaded);
    }

    /**
     * Same wiring as initStickerList0Data, using adapter argument 3, rvSticker2 and loadStickers2.
     */
    public final void initStickerList2Data() {
        stickerList2 = new ArrayList<>();
        stickerAdapter2 = new StickerAdapter(3, stickerList2);
        stickerAdapter2.setItemCallback(new ResultCallback<StickerData>() {
            @Override
            public void onResult(StickerData result) {
                if (StickerManager.getInstance().checkAvailable(result)) {
                    onStickerSelected(2, result);
                }
                if (stickerAdapter2 != null) {
                    stickerAdapter2.notifyDataSetChanged();
                }
            }
        });
        binding.rvSticker2.setAdapter(stickerAdapter2);
        DataManager.getInstance().loadStickers2(this::onSticker2Loaded);
    }

    /**
     * Unlike the sticker grids, the text grid is not refreshed when checkAvailable rejects the
     * tapped item.
     */
    public final void initTextListData() {
        textList = new ArrayList<>();
        textAdapter = new TextAdapter(textList);
        textAdapter.setItemCallback(new ResultCallback<StickerData>() {
            @Override
            public void onResult(StickerData result) {
                if (StickerManager.getInstance().checkAvailable(result)) {
                    onTextSelected(result);
                }
            }
        });
        binding.rvText.setAdapter(textAdapter);
        TextDataManager.getInstance().loadTexts(this::onTextListLoaded);
    }

    /**
     * If either argument is null, the method returns before anything is created, so frameList and
     * frameAdapter stay null. selectedFrame is read before loading so that the saved choice is
     * known before the list arrives.
     */
    public final void initFrameList(MediaType mediaType, ColorDraw colorDraw) {
        if (mediaType == null || colorDraw == null) return;
        selectedFrame = StickerManager.getInstance().getFrame(colorDraw.ColorDrawId);
        frameList = new ArrayList<>();
        frameAdapter = new FrameAdapter(frameList, colorDraw);
        frameAdapter.setItemCallback(new ResultCallback<StickerData>() {
            @Override
            public void onResult(StickerData result) {
                // The callback captures colorDraw, so every later tap saves its choice against the
                // ColorDraw given here.
                onFrameSelected(colorDraw, result);
            }
        });
        binding.rvFrame.setAdapter(frameAdapter);
        ResultCallback<ArrayList<StickerData>> frameCallback = new ResultCallback<ArrayList<StickerData>>() {
            @Override
            public void onResult(ArrayList<StickerData> stickerData) {
                onFrameListLoaded(stickerData);
            }
        };
        // Wallpapers and covers have separate frame sets
        if (MediaTypeUtils.isWallpaper(mediaType)) {
            ColorDrawManager.getInstance().loadWallpaperFrames(frameCallback);
        } else {
            ColorDrawManager.getInstance().loadCoverFrames(frameCallback);
        }
    }

    /**
     * Only one of the five grids is visible at a time; GONE rather than INVISIBLE frees the space
     * the others took.
     */
    public void showFrameTab() {
        binding.rvFrame.setVisibility(View.VISIBLE);
        binding.rvSticker0.setVisibility(View.GONE);
        binding.rvSticker1.setVisibility(View.GONE);
        binding.rvSticker2.setVisibility(View.GONE);
        binding.rvText.setVisibility(View.GONE);
    }

    public void showTextTab() {
        binding.rvText.setVisibility(View.VISIBLE);
        binding.rvSticker0.setVisibility(View.GONE);
        binding.rvSticker1.setVisibility(View.GONE);
        binding.rvSticker2.setVisibility(View.GONE);
        binding.rvFrame.setVisibility(View.GONE);
    }

    /**
     * Any index outside 0 to 2 leaves all five grids hidden.
     */
    public void showStickerTab(int index) {
        binding.rvSticker0.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        binding.rvSticker1.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        binding.rvSticker2.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
        binding.rvFrame.setVisibility(View.GONE);
        binding.rvText.setVisibility(View.GONE);
    }

    public void hideAllTabs() {
        binding.rvFrame.setVisibility(View.GONE);
        binding.rvSticker0.setVisibility(View.GONE);
        binding.rvSticker1.setVisibility(View.GONE);
        binding.rvSticker2.setVisibility(View.GONE);
        binding.rvText.setVisibility(View.GONE);
    }

    /**
     * Types 0 to 2 are the sticker icons and 3 is the text icon; any other value shows all four
     * icons as unselected. Example: type 1 gives ivSticker1 the selected image, background and
     * 12dp/3dp padding, while the other three icons get 10dp/6dp.
     */
    public void selectStickerCategory(int type) {
        if (!isAlive()) return;
        binding.ivSticker0.setImageResource(type == 0 ? R.mipmap.ic_sticker0_selected : R.mipmap.ic_sticker0_normal);
        binding.ivSticker0.setBackgroundResource(type == 0 ? R.drawable.bg_tab_selected : R.drawable.bg_tab_normal);
        binding.ivSticker0.setPadding(type == 0 ? paddingHorizontalSelected : paddingHorizontal,
                type == 0 ? paddingVerticalSelected : paddingVertical,
                type == 0 ? paddingHorizontalSelected : paddingHorizontal,
                type == 0 ? paddingVerticalSelected : paddingVertical);
        binding.ivSticker1.setImageResource(type == 1 ? R.mipmap.ic_sticker1_selected : R.mipmap.ic_sticker1_normal);
        binding.ivSticker1.setBackgroundResource(type == 1 ? R.drawable.bg_tab_selected : R.drawable.bg_tab_normal);
        binding.ivSticker1.setPadding(type == 1 ? paddingHorizontalSelected : paddingHorizontal,
                type == 1 ? paddingVerticalSelected : paddingVertical,
                type == 1 ? paddingHorizontalSelected : paddingHorizontal,
                type == 1 ? paddingVerticalSelected : paddingVertical);
        binding.ivSticker2.setImageResource(type == 2 ? R.mipmap.ic_sticker2_selected : R.mipmap.ic_sticker2_normal);
        binding.ivSticker2.setBackgroundResource(type == 2 ? R.drawable.bg_tab_selected : R.drawable.bg_tab_normal);
        binding.ivSticker2.setPadding(type == 2 ? paddingHorizontalSelected : paddingHorizontal,
                type == 2 ? paddingVerticalSelected : paddingVertical,
                type == 2 ? paddingHorizontalSelected : paddingHorizontal,
                type == 2 ? paddingVerticalSelected : paddingVertical);
        binding.ivText.setImageResource(type == 3 ? R.mipmap.ic_text_selected : R.mipmap.ic_text_normal);
        binding.ivText.setBackgroundResource(type == 3 ? R.drawable.bg_tab_selected : R.drawable.bg_tab_normal);
        binding.ivText.setPadding(type == 3 ? paddingHorizontalSelected : paddingHorizontal,
                type == 3 ? paddingVerticalSelected : paddingVertical,
                type == 3 ? paddingHorizontalSelected : paddingHorizontal,
                type == 3 ? paddingVerticalSelected : paddingVertical);
    }

    /**
     * The analytics label uses 1-based numbers: type 1 with the item at position 4 logs
     * "sticker2_5". If indexOf finds nothing, index is -1, the label ends in "_0" and the item is
     * not applied. For a type above 2, index stays 0 and the item is still applied, but no row is
     * refreshed.
     */
    public void onStickerSelected(int type, StickerData stickerData) {
        int index = 0;
        if (type == 0) {
            index = stickerList0.indexOf(stickerData);
        } else if (type == 1) {
            index = stickerList1.indexOf(stickerData);
        } else if (type == 2) {
            index = stickerList2.indexOf(stickerData);
        }
        UiHandler.logEvent("diySticker", "sticker", "sticker" + (type + 1) + "_" + (index + 1));
        if (index >= 0) {
            if (type == 0) {
                stickerAdapter0.notifyItemChanged(index);
            } else if (type == 1) {
                stickerAdapter1.notifyItemChanged(index);
            } else if (type == 2) {
                stickerAdapter2.notifyItemChanged(index);
            }
            onItemApplied(stickerData);
        }
    }

    /**
     * Taps on items that are not in frameList are ignored. The old row is located through
     * selectedFrame before that field is overwritten, so both the newly selected row and the
     * previously selected row are redrawn. The choice is then saved under the ColorDraw's id.
     * Example: tapping the item at position 2 logs "frame3".
     */
    public void onFrameSelected(ColorDraw colorDraw, StickerData stickerData) {
        int index = frameList.indexOf(stickerData);
        if(index>=0){
            UiHandler.logEvent("diyFrame", "frame", "frame"+(index+1));
            frameAdapter.setSelectedId(stickerData.getUId());
            frameAdapter.notifyItemChanged(index);
            frameAdapter.notifyItemChanged(frameList.indexOf(selectedFrame));
            selectedFrame = stickerData;
            StickerManager.getInstance().saveFrame(colorDraw.ColorDrawId, selectedFrame.getUId());
            frameAdapter.setSelectedId(selectedFrame.getUId());
            onFrameApplied(stickerData);
        }
    }

    /**
     * No analytics event is logged for text, and an item that is not in textList is ignored.
     */
    public void onTextSelected(StickerData stickerData) {
        int index = textList.indexOf(stickerData);
        if(index>=0){
            textAdapter.notifyItemChanged(index);
            onItemApplied(stickerData);
        }
    }

    /**
     * Every grid gets a 4-column vertical layout with 5dp spacing. Adapters are attached later, by
     * the init methods.
     */
    public final void initViews() {
        paddingHorizontalSelected = DensityUtils.dp2px(12f);
        paddingHorizontal = DensityUtils.dp2px(10f);
        paddingVertical = DensityUtils.dp2px(6f);
        paddingVerticalSelected = DensityUtils.dp2px(3f);

        // Each tab's list is created on its first selection
        binding.ivSticker0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped before any list is created or the tab changes.
                if (ClickGuard.isFastClick()) return;
                if (stickerList0 == null) {
                    initStickerList0Data();
                }
                selectStickerCategory(0);
                showStickerTab(0);
            }
        });
        binding.ivSticker1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) return;
                if (stickerList1 == null) {
                    initStickerList1Data();
                }
                selectStickerCategory(1);
                showStickerTab(1);
            }
        });
        binding.ivSticker2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) return;
                if (stickerList2 == null) {
                    initStickerList2Data();
                }
                selectStickerCategory(2);
                showStickerTab(2);
            }
        });
        binding.ivText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) return;
                if (textList == null) {
                    initTextListData();
                }
                selectStickerCategory(3);
                showTextTab();
            }
        });
        binding.rvFrame.setLayoutManager(new GridLayoutManager(BaseApp.app(), 4, GridLayoutManager.VERTICAL, false));
        binding.rvFrame.addItemDecoration(new GridSpaceDecoration(DensityUtils.dp2px(5f), DensityUtils.dp2px(5f)));
        binding.rvText.setLayoutManager(new GridLayoutManager(BaseApp.app(), 4, GridLayoutManager.VERTICAL, false));
        binding.rvText.addItemDecoration(new GridSpaceDecoration(DensityUtils.dp2px(5f), DensityUtils.dp2px(5f)));
        binding.rvSticker0.setLayoutManager(new GridLayoutManager(BaseApp.app(), 4, GridLayoutManager.VERTICAL, false));
        binding.rvSticker0.addItemDecoration(new GridSpaceDecoration(DensityUtils.dp2px(5f), DensityUtils.dp2px(5f)));
        binding.rvSticker1.setLayoutManager(new GridLayoutManager(BaseApp.app(), 4, GridLayoutManager.VERTICAL, false));
        binding.rvSticker1.addItemDecoration(new GridSpaceDecoration(DensityUtils.dp2px(5f), DensityUtils.dp2px(5f)));
        binding.rvSticker2.setLayoutManager(new GridLayoutManager(BaseApp.app(), 4, GridLayoutManager.VERTICAL, false));
        binding.rvSticker2.addItemDecoration(new GridSpaceDecoration(DensityUtils.dp2px(5f), DensityUtils.dp2px(5f)));
    }

    /**
     * Wires the views only; no list data loads until setup runs or a tab icon is clicked.
     */
    @Override
    public void initPanel() {
        super.initPanel();
        initViews();
    }

    /**
     * Calling this again replaces the first sticker list and the frame list with new empty ones
     * and reloads both.
     */
    public void setup(MediaType mediaType, ColorDraw colorDraw, int groupIndex) {
        initStickerList0Data();
        initFrameList(mediaType, colorDraw);
    }

    /**
     * Called once a sticker or text item has passed checkAvailable; subclasses put the item onto
     * the design.
     */
    public abstract void onItemApplied(StickerData itemData);
    /**
     * Called after the frame has been marked selected in the adapter and saved for the ColorDraw.
     */
    public abstract void onFrameApplied(StickerData frameData);
}
