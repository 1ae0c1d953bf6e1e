/*
 * Holds direct references to the views of the zx0925693970 layout, each found once by id, so
 * callers need no repeated lookups. inflate builds the view tree, attaches it if asked, and passes
 * the root to the private constructor, which fills every field. The fields are public and final
 * and stay valid as long as the root view is kept.
 */
package com.app.newziyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.app.newziyou.R;
import com.app.newziyou.views.DecalView;
import com.app.newziyou.views.GuideView;

/**
 * View binding of layout/zx0925693970.xml: one field per view id.
 */
public final class Zx0925693970Binding implements ViewBinding {
    /**
     * The layout root returned by getRoot; the layout's top element must be a ConstraintLayout for
     * the cast in inflate to succeed.
     */
    private final ConstraintLayout rootView;
    public final ImageView ivHome;
    public final ImageView n;
    public final ImageView k;
    public final TextView tvTitle;
    /**
     * Two DecalView instances, the type whose layers, selection and frame ViewUtils.reset clears.
     */
    public final DecalView coverIv;
    public final DecalView coverWallpaperIv;
    public final View h;
    public final View p;
    public final View w;
    public final View y;
    public final TextView v;
    public final View x;
    public final LinearLayout s;
    public final ImageView ivSticker0;
    public final ImageView ivSticker1;
    public final ImageView ivSticker2;
    public final ImageView ivText;
    public final View l;
    public final View j;
    public final View i;
    public final View q;
    public final View g;
    public final RecyclerView rvSticker0;
    public final RecyclerView rvSticker1;
    public final RecyclerView rvSticker2;
    public final RecyclerView rvText;
    public final RecyclerView rvFrame;
    public final TextView m;
    public final TextView o;
    public final GuideView e;
    public final GuideView f;

    /**
     * Private, so inflate is the only way in. Each lookup searches below the root, and
     * findViewById returns null for an id the layout lacks, which leaves that field null.
     */
    private Zx0925693970Binding(ConstraintLayout rootView) {
        this.rootView = rootView;
        ivHome = rootView.findViewById(R.id.iv_home);
        n = rootView.findViewById(R.id.n);
        k = rootView.findViewById(R.id.k);
        tvTitle = rootView.findViewById(R.id.tv_title);
        coverIv = rootView.findViewById(R.id.cover_iv);
        coverWallpaperIv = rootView.findViewById(R.id.cover_wallpaper_iv);
        h = rootView.findViewById(R.id.h);
        p = rootView.findViewById(R.id.p);
        w = rootView.findViewById(R.id.w);
        y = rootView.findViewById(R.id.y);
        v = rootView.findViewById(R.id.v);
        x = rootView.findViewById(R.id.x);
        s = rootView.findViewById(R.id.s);
        ivSticker0 = rootView.findViewById(R.id.iv_sticker0);
        ivSticker1 = rootView.findViewById(R.id.iv_sticker1);
        ivSticker2 = rootView.findViewById(R.id.iv_sticker2);
        ivText = rootView.findViewById(R.id.iv_text);
        l = rootView.findViewById(R.id.l);
        j = rootView.findViewById(R.id.j);
        i = rootView.findViewById(R.id.i);
        q = rootView.findViewById(R.id.q);
        g = rootView.findViewById(R.id.g);
        rvSticker0 = rootView.findViewById(R.id.rv_sticker0);
        rvSticker1 = rootView.findViewById(R.id.rv_sticker1);
        rvSticker2 = rootView.findViewById(R.id.rv_sticker2);
        rvText = rootView.findViewById(R.id.rv_text);
        rvFrame = rootView.findViewById(R.id.rv_frame);
        m = rootView.findViewById(R.id.m);
        o = rootView.findViewById(R.id.o);
        e = rootView.findViewById(R.id.e);
        f = rootView.findViewById(R.id.f);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static Zx0925693970Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflated unattached, with the parent passed so layout params are built for it;
        // attaching is then done by hand below.
        View root = inflater.inflate(R.layout.zx0925693970, parent, false);
        // When attachToParent is true, parent must be non-null or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast throws ClassCastException if the root is not a ConstraintLayout.
        return new Zx0925693970Binding((ConstraintLayout) root);
    }
}
