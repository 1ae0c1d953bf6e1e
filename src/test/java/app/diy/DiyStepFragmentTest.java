/*
 * Drives DiyActivity under Robolectric and checks DiyStepFragment's steps through its public
 * fields and binding views. It covers fragment.mode, which grids and views show, the decals on
 * coverIv, the step and frame saved in StickerManager, the exported preview file and the activity
 * result. start() builds a fresh activity each time without destroying the last one. State kept in
 * StickerManager, preferences or files therefore carries across calls within one test, which is
 * how per-template persistence is checked. Every user action is followed by settle.
 */
package app.diy;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.app.newziyou.R;
import com.app.newziyou.databinding.Zx0925693970Binding;
import com.app.newziyou.widget.StickerBoardView.StickerLayer;

import app.common.util.PrefsStore;
import app.diy.fragment.DiyStepFragment;
import app.wallpaper.core.CacheManager;
import app.wallpaper.manager.StickerManager;
import app.wallpaper.share.DensityUtils;
import app.wallpaper.share.DiyKeys;
import app.wallpaper.share.DiyNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor's steps, as a user taps through them in DiyActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class DiyStepFragmentTest {
    private DiyActivity activity;
    private DiyStepFragment fragment;
    private Zx0925693970Binding binding;

    private void start(int templateId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiyActivity.class)
                .putExtra(DiyNavigator.EXTRA_TEMPLATE_ID, templateId);
        // Each call replaces activity, fragment and binding, so views read after a later start()
        // belong to the new editor.
        activity = Robolectric.buildActivity(DiyActivity.class, intent).setup().get();
        fragment = (DiyStepFragment) activity.getSupportFragmentManager().getFragments().get(0);
        binding = (Zx0925693970Binding) fragment.binding;
        // While an export is pending nothing loads, so there is nothing to wait for.
        settle(() -> fragment.frameList == null || !fragment.frameList.isEmpty() && !fragment.stickerList0.isEmpty());
    }

    /**
     * Runs the main looper until the background work it waits on is done, then 600 ms more, past
     * the 200 ms delays and the click guard.
     */
    public static void settle(BooleanSupplier done) {
        // At most 500 rounds of 20 ms looper time and 10 ms real sleep, which is 10 s simulated
        // and 5 s real, before it stops without failing. The condition is checked before each
        // round, so one that is already true skips the loop.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private void tap(View view) {
        view.performClick();
        // Because the condition is already true, a tap costs only the 600 ms tail.
        settle(() -> true);
    }

    private void tapCell(RecyclerView grid, int position) {
        // The holder is null unless the cell is laid out, which makes this throw; the grid must be
        // shown and settled first.
        tap(grid.findViewHolderForAdapterPosition(position).itemView);
    }

    private static boolean shows(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    @Test
    public void stepIsKeptPerColorDraw() {
        start(1);
        // A template with no saved step starts at mode 0.
        assertEquals(0, fragment.mode);
        tap(binding.v);
        assertEquals(1, fragment.mode);

        // A second start(1) reads the saved step, 1, while template 2 keeps its own step, 0.
        start(1);
        assertEquals(1, fragment.mode);
        assertTrue(shows(binding.x) && shows(binding.rvSticker0));
        start(2);
        assertEquals(0, fragment.mode);
        assertTrue(shows(binding.v) && !shows(binding.x));
    }

    @Test
    public void continueShowsStickerStepAfter200ms() {
        start(1);
        assertFalse(shows(binding.rvSticker0) || shows(binding.rvFrame));
        // No settle here: the looper is advanced by hand to pin the delay between 150 and 210 ms.
        binding.v.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals(0, fragment.mode);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        assertEquals(1, fragment.mode);
        assertTrue(shows(binding.rvSticker0) && shows(binding.k) && shows(binding.m));
        assertFalse(shows(binding.v) || shows(binding.rvFrame));
    }

    @Test
    public void categoriesSwitchGridsAndLeaveHiddenItemsOut() {
        start(1);
        tap(binding.v);
        assertEquals(2, fragment.stickerList0.size());
        tap(binding.ivSticker1);
        // The second category's items load only after its tab is tapped, so the test waits for
        // them.
        settle(() -> !fragment.stickerList1.isEmpty());
        assertTrue(shows(binding.rvSticker1) && !shows(binding.rvSticker0));
        assertEquals(2, fragment.stickerList1.size());
        // After the tap, ivSticker1 has 12 dp of left padding and ivSticker0 has 10 dp.
        assertEquals(DensityUtils.dp2px(12f), binding.ivSticker1.getPaddingLeft());
        assertEquals(DensityUtils.dp2px(10f), binding.ivSticker0.getPaddingLeft());

        tap(binding.ivText);
        settle(() -> !fragment.textList.isEmpty());
        assertTrue(shows(binding.rvText) && !shows(binding.rvSticker1));
        assertEquals(2, fragment.textList.size());
        // Only the two loaded items of each list are checked, and none is marked hidden.
        for (int i = 0; i < 2; i++) {
            assertFalse(fragment.stickerList1.get(i).isHid() || fragment.textList.get(i).isHid());
        }
    }

    @Test
    public void stickersAndTextsBecomeDecalsAndGuidesFollow() {
        start(1);
        tap(binding.v);
        assertTrue(shows(binding.e));
        assertFalse(shows(binding.f));

        // Adding the first sticker puts one layer on coverIv and swaps which of e and f shows.
        tapCell(binding.rvSticker0, 0);
        assertEquals(1, binding.coverIv.layers.size());
        assertFalse(shows(binding.e));
        assertTrue(shows(binding.f));
        tap(binding.ivText);
        settle(() -> !fragment.textList.isEmpty());
        tapCell(binding.rvText, 1);
        assertEquals(2, binding.coverIv.layers.size());

        // Dragging the text decal, which lies on top in the middle, hides guide two.
        StickerLayer text = binding.coverIv.layers.get(1);
        // The x that the bitmap's left edge maps to, read before the drag so it can be compared
        // after.
        float textX = mapX(text);
        float x = binding.coverIv.getWidth() / 2f;
        float y = binding.coverIv.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The down lands on the view's centre, where the most recently added layer, the text, lies
        // on top. lastX is set at the down, so the move applies the full 20 px.
        binding.coverIv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        binding.coverIv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x + 20, y, 0));
        assertFalse(shows(binding.f));
        // The 0.01 tolerance allows for float rounding in the matrix.
        assertEquals(textX + 20f, mapX(text), 0.01f);

        // A new editor does not show guide one again.
        start(1);
        assertFalse(shows(binding.e));
    }

    /**
     * Maps the bitmap's origin through the layer matrix, so a translation shows up directly in x.
     */
    private static float mapX(StickerLayer layer) {
        float[] point = {0, 0};
        layer.matrix.mapPoints(point);
        return point[0];
    }

    @Test
    public void frameStepMarksSavesAndShowsFrame() {
        start(1);
        tap(binding.v);
        tap(binding.m);
        // The frame step is mode 2, and its grid replaces the sticker grid.
        assertEquals(2, fragment.mode);
        assertTrue(shows(binding.rvFrame) && shows(binding.o) && !shows(binding.rvSticker0));
        assertEquals("fc1", fragment.frameList.get(0).getUId());
        assertEquals(2, fragment.frameList.size());

        // Picking the second frame stores fc2 in the adapter and in StickerManager under 1. It
        // sets coverIv.frame but adds nothing to layers.
        tapCell(binding.rvFrame, 1);
        assertEquals("fc2", fragment.frameAdapter.selectedId);
        assertEquals("fc2", StickerManager.getInstance().getFrame(1).getUId());
        assertTrue(binding.coverIv.frame != null && binding.coverIv.layers.isEmpty());

        // From the frame step, a tap on k goes back to mode 1, whereas at step 1 it closes the
        // editor.
        tap(binding.k);
        assertEquals(1, fragment.mode);
        assertTrue(shows(binding.rvSticker0) && !shows(binding.rvFrame));

        // The frame shows selected again for this coloring, and not for another.
        start(1);
        assertEquals("fc2", fragment.frameAdapter.selectedId);
        // Template 2 has no saved frame and a frame list of its own.
        start(2);
        assertNull(fragment.frameAdapter.selectedId);
        assertEquals("fw1", fragment.frameList.get(0).getUId());
    }

    @Test
    public void coverViewFollowsMediaAndStep() {
        start(2);
        // Template 2 uses coverWallpaperIv instead of coverIv, and the step change moves that
        // view's top anchor from tv_title to iv_home.
        assertTrue(shows(binding.coverWallpaperIv) && !shows(binding.coverIv));
        assertEquals(R.id.tv_title, topToBottom(binding.coverWallpaperIv));
        tap(binding.v);
        assertEquals(R.id.iv_home, topToBottom(binding.coverWallpaperIv));

        start(1);
        assertTrue(shows(binding.coverIv) && !shows(binding.coverWallpaperIv));
    }

    private static int topToBottom(View view) {
        // Assumes the view sits in a ConstraintLayout; the value is the id of the view whose
        // bottom its top is anchored to.
        return ((ConstraintLayout.LayoutParams) view.getLayoutParams()).topToBottom;
    }

    @Test
    public void pendingExportIsWaitedFor() {
        // The key is template 1's preview path for coloring 1, the same file the export tests wait
        // for.
        String key = DiyKeys.previewPath(DiyKeys.imageCode(1), 1);
        CacheManager.getInstance().addPending(key);
        // start's settle skips its loop here because frameList stays null and only idles 600 ms,
        // so coverIv is still hidden 2.6 s in.
        start(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(shows(binding.coverIv));

        CacheManager.getInstance().removePending(key);
        // The views appear within 500 ms of the key being cleared, so a poll falls inside that
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(shows(binding.coverIv) && shows(binding.v));

        // After ten polls the editor stops waiting.
        CacheManager.getInstance().addPending(key);
        start(1);
        // 6.6 s of pending, counting start's 600 ms, outlasts the waiting, so clearing the key
        // afterwards shows nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        CacheManager.getInstance().removePending(key);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(shows(binding.coverIv));
    }

    @Test
    public void stickerStepSavesAndCloses() {
        start(1);
        tap(binding.v);
        tapCell(binding.rvSticker0, 0);
        // Clearing the log first means only the tap on k can supply the closediy entry.
        ShadowLog.clear();
        tap(binding.k);
        File preview = new File(DiyKeys.previewPath(DiyKeys.imageCode(1), 1));
        // settle waits on the file itself, since writing it may outlast a tap's 600 ms tail.
        settle(preview::exists);
        assertTrue(preview.exists());
        assertTrue(activity.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("EventTracker").stream().anyMatch(log -> log.msg.equals("closediy")));
    }

    @Test
    public void frameStepExportsAndPreviewFinishesWithResult() {
        start(2);
        tap(binding.v);
        // Template 2 gets the second sticker cell, moves to the frame step, and a tap on o
        // exports.
        tapCell(binding.rvSticker0, 1);
        tap(binding.m);
        tap(binding.o);
        File preview = new File(DiyKeys.previewPath(DiyKeys.imageCode(2), 2));
        settle(preview::exists);
        assertTrue(preview.exists());
        // After the export the editor is in mode 3, with v shown again and both k and the frame
        // grid hidden.
        assertEquals(3, fragment.mode);
        assertTrue(shows(binding.v) && !shows(binding.rvFrame) && !shows(binding.k));

        tap(binding.v);
        // The final tap saves step 4 for template 2, one past the last mode, and finishes with
        // RESULT_OK. The result carries template id 2, coloring id 2 and the navigation action id.
        assertEquals(4, StickerManager.getInstance().getStep(2));
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(2, result.getIntExtra(DiyNavigator.EXTRA_TEMPLATE_ID, 0));
        assertEquals(2, result.getIntExtra(DiyNavigator.EXTRA_COLOR_DRAW_ID, 0));
        assertEquals(R.id.action_freeColorDiyFragment_to_Nemgarfhsnifroloceerft,
                result.getIntExtra(DiyNavigator.EXTRA_ACTION_ID, 0));
    }

    @Test
    public void stepSoundPlaysOnlyWhenOn() {
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // Gives every source a 10 s duration and no preparation delay, so a created player can
        // reach STARTED.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        // Collects the shadow of each MediaPlayer the app creates, in creation order.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        start(1);
        settle(() -> !players.isEmpty() && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(1, players.size());
        assertEquals(R.raw.diy_step_complete, players.get(0).getSourceResId());

        tap(binding.v);
        // A step change creates no further player.
        assertEquals(1, players.size());

        // The preference persists into the next start, and with it off, opening template 2 creates
        // no player.
        PrefsStore.getInstance().putBoolean(StickerManager.KEY_SOUND, false);
        start(2);
        assertEquals(1, players.size());
    }
}
