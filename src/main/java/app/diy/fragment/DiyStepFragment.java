/*
 * Runs a four-step editor over a cover image (color, sticker, frame and a preview step) and
 * switches which controls and decals are active for each step. The current step lives in the mode
 * field and is also stored per color-draw id in StickerManager. setMode writes it there, and
 * restoreState reads it back on resume. onResume restores at once if the cached template is ready;
 * otherwise it polls through waitForTemplate. Button handlers move between steps, export the
 * composed image through ImageComposer, and then close the flow or navigate onward. Two one-shot
 * guide overlays are gated by flags persisted in PrefsStore.
 */
package app.diy.fragment;

import android.view.View;

import com.app.newziyou.R;
import com.app.newziyou.bean.StickerData;
import com.model.base.BaseApp;

import app.diy.data.DiyArguments;
import app.diy.event.DiyEvent;
import app.support.util.PermissionHelper;
import app.wallpaper.core.CacheManager;
import app.diy.manager.EventTracker;
import app.diy.manager.SoundPlayer;
import app.wallpaper.manager.StickerManager;
import app.wallpaper.share.ClickGuard;
import app.wallpaper.share.DiyKeys;
import app.wallpaper.share.DiyNavigator;
import app.wallpaper.share.ImageComposer;
import app.common.callback.ResultCallback;
import app.common.util.PrefsStore;
import app.support.util.TaskRunner;
import app.common.UiHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiyStepFragment extends BaseDiyPanel {
    /**
     * Step values are compared by showMode and stored through StickerManager.setStep. The check
     * mode > MODE_STICKER in showMode relies on this numeric order.
     */
    private static final int MODE_COLOR = 0;
    private static final int MODE_STICKER = 1;
    private static final int MODE_FRAME = 2;
    private static final int MODE_DIY_PREVIEW = 3;

    /**
     * Created in initCoverPanel during initPanel. restoreState, the apply callbacks and saveResult
     * all dereference it, so initPanel must run first.
     */
    public DecalCoverPanel panel;
    public int mode;
    public boolean guideOneShown;
    public boolean guideTwoShown;
    /**
     * onResume, restoreState and the apply callbacks use material and colorDraw without null
     * checks. Only button o checks args and material first.
     */
    public DiyArguments args;

    public DiyStepFragment(DiyArguments data) {
        this.args = data;
    }

    /**
     * Registers on the default EventBus before binding views. onDestroy unregisters it.
     */
    @Override
    public void initPanel() {
        super.initPanel();
        EventBus.getDefault().register(this);
        bindButtons();
        initCoverPanel();
        bindColorButton();
    }

    public final void initCoverPanel() {
        panel = new DecalCoverPanel();
        panel.bindViews(binding.getRoot());
    }

    public final void bindButtons() {
        // Button k is visible in the sticker and frame steps. In the sticker step it asks for
        // permission, saves and closes. In the frame step it returns to the sticker step.
        binding.k.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                // ClickGuard drops rapid repeated taps so one gesture cannot trigger two step
                // changes.
                if (ClickGuard.isFastClick()) {
                    return;
                }

                if (mode == MODE_STICKER) {
                    PermissionHelper.request(BaseApp.getActivity(), new ResultCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean isSuccess) {
                            // The callback value may be null, so only an explicit true proceeds;
                            // otherwise the step stays unchanged. The export runs before closeDiy
                            // so it still reads the live panel.
                            if (isSuccess != null && isSuccess) {
                                saveResult();
                                EventTracker.getInstance().logEvent("closediy");
                                DiyNavigator.closeDiy();
                            }
                        }
                    });
                } else {
                    setMode(MODE_STICKER);
                }
            }
        });

        // Button m is visible only in the sticker step and advances to the frame step.
        binding.m.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }

                setMode(MODE_FRAME);
            }
        });

        // Button o is visible only in the frame step. It saves the composed image first, then
        // shows the preview step.
        binding.o.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }

                if (isActive() && args != null && args.material != null) {
                    saveResult();
                    setMode(MODE_DIY_PREVIEW);
                }
            }
        });
    }

    public final void bindColorButton() {
        // Button v is visible in the color and preview steps, and its action depends on which one
        // is current.
        binding.v.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }

                if (mode == MODE_COLOR) {
                    EventTracker.getInstance().logEvent("colorContinue");
                    // The step change waits 200 ms, so isActive is checked again before switching
                    // to the sticker step.
                    mainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isActive()) {
                                setMode(MODE_STICKER);
                            }
                        }
                    }, 200);
                } else if (mode == MODE_DIY_PREVIEW) {
                    EventTracker.getInstance().logEvent("diyContinue");
                    // Stores step 4 before navigating away. No showMode branch matches that value;
                    // a later showMode(4) runs only the shared visibility lines and the
                    // guide-hiding branch.
                    StickerManager.getInstance().setStep(args.colorDraw.ColorDrawId, 4);
                    DiyNavigator.navigate(args.material, args.colorDraw.ColorDrawId,
                        R.id.action_freeColorDiyFragment_to_Nemgarfhsnifroloceerft);
                }
            }
        });
    }

    /**
     * Counts waitForTemplate calls and is never reset here, so its cap of 10 spans every resume
     * over the fragment's lifetime.
     */
    public int pollCount = 0;

    /**
     * Runs in this order: show the cover, read the saved step, pass it to the base setup, then
     * apply it. It assigns mode directly rather than through setMode, so nothing is written back.
     */
    public final void restoreState() {
        panel.showCover(args.material, args.colorDraw);
        mode = StickerManager.getInstance().getStep(args.colorDraw.ColorDrawId);
        super.setup(args.material, args.colorDraw, mode);
        showMode(mode);
    }

    /**
     * The parameter shadows the mode field, and the delayed sound check below reads the parameter.
     */
    public final void showMode(int mode) {
        if (mode == MODE_COLOR) {
            binding.p.setVisibility(View.VISIBLE);
            binding.w.setVisibility(View.VISIBLE);
            binding.y.setVisibility(View.VISIBLE);
            binding.v.setVisibility(View.VISIBLE);
            binding.h.setVisibility(View.VISIBLE);
            binding.x.setVisibility(View.GONE);
            binding.k.setVisibility(View.GONE);
            binding.n.setVisibility(View.GONE);

            panel.onTabSelected(MODE_COLOR);
            panel.setAllDecalEnabled(false);
            showColorPanel();
            UiHandler.track("colorCtn");
        } else if (mode == MODE_STICKER) {
            UiHandler.track("diySticker");
            binding.y.setVisibility(View.GONE);
            binding.w.setVisibility(View.GONE);
            binding.p.setVisibility(View.GONE);
            binding.h.setVisibility(View.GONE);
            binding.x.setVisibility(View.VISIBLE);
            binding.v.setVisibility(View.GONE);
            binding.k.setVisibility(View.VISIBLE);
            binding.n.setVisibility(View.VISIBLE);

            panel.onTabSelected(MODE_STICKER);
            panel.setAllDecalEnabled(true);
        } else if (mode == MODE_FRAME) {
            UiHandler.track("diyFrame");
            panel.onTabSelected(MODE_FRAME);
            binding.x.setVisibility(View.VISIBLE);
            binding.y.setVisibility(View.GONE);
            binding.w.setVisibility(View.GONE);
            binding.h.setVisibility(View.GONE);
            binding.p.setVisibility(View.GONE);
            binding.v.setVisibility(View.GONE);
            binding.k.setVisibility(View.VISIBLE);
            binding.n.setVisibility(View.VISIBLE);
            showFrameTab();
            panel.setAllDecalEnabled(false);
        } else if (mode == MODE_DIY_PREVIEW) {
            UiHandler.track("diyCtn");
            binding.x.setVisibility(View.GONE);
            binding.y.setVisibility(View.VISIBLE);
            binding.h.setVisibility(View.VISIBLE);
            binding.w.setVisibility(View.VISIBLE);
            binding.p.setVisibility(View.VISIBLE);
            binding.v.setVisibility(View.VISIBLE);
            binding.k.setVisibility(View.GONE);
            binding.n.setVisibility(View.GONE);

            panel.onTabSelected(MODE_DIY_PREVIEW);
            panel.setAllDecalEnabled(false);
            showColorPanel();
        }

        // These lines run for every step. For example, the sticker step shows s, l, j, i, q and m,
        // while the frame step shows g and o.
        binding.s.setVisibility(mode == MODE_STICKER ? View.VISIBLE : View.GONE);
        binding.g.setVisibility(mode == MODE_FRAME ? View.VISIBLE : View.GONE);
        binding.l.setVisibility(mode == MODE_STICKER ? View.VISIBLE : View.GONE);
        binding.j.setVisibility(mode == MODE_STICKER ? View.VISIBLE : View.GONE);
        binding.i.setVisibility(mode == MODE_STICKER ? View.VISIBLE : View.GONE);
        binding.q.setVisibility(mode == MODE_STICKER ? View.VISIBLE : View.GONE);
        binding.m.setVisibility(mode == MODE_STICKER ? View.VISIBLE : View.GONE);
        binding.o.setVisibility(mode == MODE_FRAME ? View.VISIBLE : View.GONE);
        // Icons of n and k switch between a sticker-step pair and a pair shared by the other
        // steps.
        binding.n.setImageResource(mode == MODE_STICKER ? R.mipmap.zx1346545429 : R.mipmap.zx29774469);
        binding.k.setImageResource(mode == MODE_STICKER ? R.mipmap.zx01289254674 : R.mipmap.zx1978339980);

        // After 200 ms the completion sound plays only for the color and preview steps, and only
        // while sound is enabled and the fragment is active.
        mainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (StickerManager.getInstance().isSoundOn() && isActive()) {
                    if (mode == MODE_COLOR || mode == MODE_DIY_PREVIEW) {
                        playCompleteSound();
                    }
                }
            }
        }, 200);

        // Resets the base panel's selected index to 0 on every step display.
        setSelectedIndex(0);

        // Guide one appears the first time the sticker step shows, and its flag is persisted.
        // Steps above sticker hide both guides. The color step leaves them as they are.
        if (mode == MODE_STICKER && !guideOneShown) {
            binding.e.setVisibility(View.VISIBLE);
            binding.e.s();
            PrefsStore.getInstance().putBoolean("SP_KEY_DIY_PROGRESS_GUILD_ONE", true);
            guideOneShown = true;
        } else if (mode > MODE_STICKER) {
            binding.e.setVisibility(View.GONE);
            binding.e.e();
            binding.f.setVisibility(View.GONE);
            binding.f.e();
        }
    }

    public void playCompleteSound() {
        // isActive is checked again when the task runs, because the fragment may have gone by
        // then.
        TaskRunner.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (!isActive()) {
                    return;
                }

                SoundPlayer.getInstance().play(R.raw.diy_step_complete);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Flags are reloaded on each resume so values written earlier are picked up.
        guideOneShown = PrefsStore.getInstance().getBoolean("SP_KEY_DIY_PROGRESS_GUILD_ONE", false);
        guideTwoShown = PrefsStore.getInstance().getBoolean("SP_KEY_DIY_PROGRESS_GUILD_TWO", false);
        String cacheKey = DiyKeys.buildKey(DiyKeys.templateDir(args.material.id),
                args.colorDraw.ColorDrawId);
        if (!CacheManager.getInstance().isPending(cacheKey)) {
            restoreState();
        } else {
            waitForTemplate(cacheKey);
        }
    }

    // Polls every 500 ms, at most 10 times, until the cache entry is ready.
    public final void waitForTemplate(final String cacheKey) {
        // The counter is incremented before the check. Calls 1 to 10 schedule a poll and call 11
        // returns, giving about 5 s of waiting. If the entry is still pending then, restoreState
        // never runs.
        pollCount++;
        if (pollCount > 10) {
            return;
        }

        mainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isActive()) {
                    return;
                }

                if (!CacheManager.getInstance().isPending(cacheKey)) {
                    restoreState();
                } else {
                    waitForTemplate(cacheKey);
                }
            }
        }, 500);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initPanel so the bus stops delivering events to this
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemApplied(StickerData sticker) {
        // A null sticker skips drawing but still hides guide one and may show guide two.
        if (sticker != null) {
            panel.showDecal(args.material, args.colorDraw, sticker);
        }

        if (isActive()) {
            binding.e.setVisibility(View.GONE);
            binding.e.e();

            // Guide two appears once, after the first applied item, and onDiyEvent dismisses it.
            if (!guideTwoShown) {
                binding.f.setVisibility(View.VISIBLE);
                binding.f.s();
                PrefsStore.getInstance().putBoolean("SP_KEY_DIY_PROGRESS_GUILD_TWO", true);
                guideTwoShown = true;
            }
        }
    }

    @Override
    public void onFrameApplied(StickerData sticker) {
        if (sticker != null) {
            // Frames go through refreshDecal rather than showDecal, which applied stickers use.
            panel.refreshDecal(args.material, args.colorDraw, sticker);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDiyEvent(DiyEvent event) {
        if (!isActive()) {
            return;
        }

        // Any non-null DiyEvent hides guide two once its flag is set. The subscription delivers
        // events on the main thread, so the view calls are made there.
        if (guideTwoShown && event != null) {
            binding.f.setVisibility(View.GONE);
            binding.f.e();
        }
    }

    /**
     * The step is persisted before it is displayed, so the next restoreState returns to it.
     */
    public void setMode(int mode) {
        this.mode = mode;
        StickerManager.getInstance().setStep(args.colorDraw.ColorDrawId, mode);
        showMode(mode);
    }

    public void saveResult() {
        if (!isActive()) {
            return;
        }

        // Exports the decal data currently held by the panel and does nothing if the fragment is
        // inactive.
        ImageComposer.exportToCache(args.material, args.colorDraw, panel.getDecalData(args.material));
    }
}
