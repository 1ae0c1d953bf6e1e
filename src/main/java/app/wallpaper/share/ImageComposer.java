/*
 * Builds one RGB_565 image from a line-art bitmap, a color fill bitmap, sticker layers and
 * optional icon, logo, title and tips bitmaps, then writes it to the gallery, to a cached preview
 * or to a share file. Each entry point takes its paths from DiyKeys, using the artwork id and the
 * record's ColorDrawId. When the colored fill file does not exist it falls back to the default
 * fill path, and it then passes both bitmaps to composeImage. Gallery saving and cache export run
 * as TaskRunner background work, and gallery results reach the user as a toast posted on the UI
 * thread. After composing, the save and share paths recycle the bitmaps they decoded or were
 * given.
 */
package app.wallpaper.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.app.newziyou.R;
import com.app.newziyou.model.IconInfo;
import com.app.newziyou.model.ColorDrawRecord;
import com.app.newziyou.widget.StickerBoardView;
import com.model.base.BaseApp;
import com.sabe.tada.model.ArtworkItem;

import app.wallpaper.core.BitmapLoader;
import app.wallpaper.core.CacheManager;
import app.wallpaper.manager.ColorDrawManager;
import app.wallpaper.manager.StickerManager;
import app.common.UiHandler;
import app.common.image.BitmapCache;
import app.support.util.PermissionHelper;
import app.support.util.ShareIntents;
import app.support.util.TaskRunner;
import app.support.util.Toaster;

import java.io.File;
import java.util.List;
import java.util.UUID;

public class ImageComposer {

    /**
     * 导出图片到本地并且合成各种图层，导出图片
     */
    public static boolean composeAndSave(Bitmap bgBitmap, Bitmap sBit, ArtworkItem digiTemp, ColorDrawRecord colorMode, List<StickerBoardView.StickerLayer> stickers){
        // Returns whatever saveComposedImage returns: true only when saveImage reports success,
        // and false after a caught OutOfMemoryError.
        return saveComposedImage(bgBitmap, sBit, digiTemp, colorMode, stickers);
    }
    /**
     * Returns null only when both the line-art and the fill are null. Otherwise the canvas takes
     * the border's size if there is a border, else the line-art's size, else the fill's. Layers
     * are painted in this order: white, fill, line-art, border, stickers, central icon, logo,
     * title, tips. Each later layer covers the earlier ones.
     */
    public static Bitmap composeImage(Bitmap rawMaskBmp, Bitmap mColorBit, Bitmap centralIcon, Bitmap border, Bitmap logo, Bitmap tips, Bitmap title, List<StickerBoardView.StickerLayer> stickers) {
        if (rawMaskBmp == null && mColorBit == null) return null;
        int bgWidth = 0, bgHeight = 0;
        if (rawMaskBmp != null) {
            bgWidth = rawMaskBmp.getWidth();
            bgHeight = rawMaskBmp.getHeight();
        } else {
            bgWidth = mColorBit.getWidth();
            bgHeight = mColorBit.getHeight();
        }

        // 确定最终Bitmap的大小
        int newWidth = bgWidth;
        int newHeight = bgHeight;
        if (border != null) {
            newWidth = border.getWidth();
            newHeight = border.getHeight();
        }

        Bitmap result;
        if (tips != null && title != null) {
            // With both tips and title, the canvas grows by their heights plus 100 px. For
            // example, a 1000x1000 base with 80 px tips and a 60 px title gives 1000x1240.
            result = Bitmap.createBitmap(newWidth, tips.getHeight() + newHeight + title.getHeight() + 100, Bitmap.Config.RGB_565);
        } else {
            result = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.RGB_565);
        }
        Canvas canvas = new Canvas(result);

        // 绘制背景颜色Bitmap
        canvas.drawColor(Color.WHITE); // 先填充白色背景

        // 绘制背景颜色Bitmap和轮廓Bitmap
        if (border != null) {
            int borderWidth = border.getWidth();
            int borderHeight = border.getHeight();
            // A 5% inset on each side: a 1000 px wide border leaves 50 px left and right, so the
            // fill and line-art are scaled into the middle 900 px.
            int padding = (int) (borderWidth * 0.05f); // 背景颜色图和原图可露出的间距
            int paddingY = (int) (borderHeight * 0.05f);

            // 透明区域
            if (mColorBit != null) {
                Rect dstRect = new Rect(padding, paddingY, newWidth - padding, newHeight - paddingY);
                // The source rect is the whole fill bitmap, so the fill is stretched to the inset
                // rect whatever its own size.
                canvas.drawBitmap(mColorBit, new Rect(0, 0, mColorBit.getWidth(), mColorBit.getHeight()), dstRect, null);
            }
            // 黑白原图
            if (rawMaskBmp != null) {
                Rect dstRect = new Rect(padding, paddingY, newWidth - padding, newHeight - paddingY);
                // Uses the same inset rect as the fill, so the line-art stays aligned over it.
                canvas.drawBitmap(rawMaskBmp, new Rect(0, 0, bgWidth, bgHeight), dstRect, null);
            }
            // 绘制轮廓
            canvas.drawBitmap(border, new Rect(0, 0, borderWidth, borderHeight), new Rect(0, 0, borderWidth, borderHeight), null);
        } else {
            // 透明区域
            if (mColorBit != null) {
                // Without a border, the fill is stretched to the line-art's size, or to its own
                // size when there is no line-art. Both layers are anchored at the origin.
                canvas.drawBitmap(mColorBit, new Rect(0, 0, mColorBit.getWidth(), mColorBit.getHeight()), new Rect(0, 0, bgWidth, bgHeight), null);
            }
            // 黑白原图
            if (rawMaskBmp != null) {
                canvas.drawBitmap(rawMaskBmp, new Rect(0, 0, bgWidth, bgHeight), new Rect(0, 0, bgWidth, bgHeight), null);
            }
        }

        //绘制贴纸
        if(stickers!=null&&!stickers.isEmpty()) {
            // One 9-value scratch array is reused for every sticker layer.
            float[] reuse = new float[9];
            for (int i = 0; i < stickers.size(); i++) {
                StickerBoardView.StickerLayer stickerLayer = stickers.get(i);
                // updateLayerMatrix is called with the output size before each layer's matrix is
                // used to draw its bitmap.
                StickerBoardView.updateLayerMatrix(stickerLayer, reuse, newWidth, newHeight);
                canvas.drawBitmap(stickerLayer.bitmap, stickerLayer.matrix, null);
            }
        }

        // 中央图标绘制
        if (centralIcon != null) {
            int bitmapWidth = centralIcon.getWidth();
            int bitmapHeight = centralIcon.getHeight();

            Matrix matrix = new Matrix();
            float scaleX = 1.0f;
            float scaleY = 1.0f;
            // The scale of 1 keeps the icon at its own size. The translate then offsets it by 20%
            // of its own width and height, so a 200x150 icon lands at (40, 30).
            matrix.postScale(scaleX, scaleY);

            float translateX = bitmapWidth * 0.2f; // 向右挪动距离
            float translateY = bitmapHeight * 0.2f; // 向下挪动距离
            matrix.postTranslate(translateX, translateY);

            canvas.drawBitmap(centralIcon, matrix, null);
        }
        if (logo != null) {
            int logoWidth = logo.getWidth();
            int logoHeight = logo.getHeight();

            Matrix logoMatrix = new Matrix();
            float scaleX = 1.0f; // 不缩放
            float scaleY = 1.0f;
            logoMatrix.postScale(scaleX, scaleY);
            // The rotation of -20 degrees turns about the origin and happens before the translate.
            // The translate then moves that rotated image so its origin sits at (newWidth -
            // logoWidth, newHeight - logoHeight).
            logoMatrix.postRotate(-20f);

            float translateX = newWidth - logoWidth;
            float translateY = newHeight- logoHeight;
            logoMatrix.postTranslate(translateX, translateY);

            canvas.drawBitmap(logo, logoMatrix, null);
        }
        // 标题底部位置，没有标题时为0
        float titleBottom = 0f;
        if (title != null) {
            int titleWidth = title.getWidth();
            int titleHeight = title.getHeight();

            Matrix titleMatrix = new Matrix();
            float scaleX = 1.0f; // 不缩放
            float scaleY = 1.0f;
            titleMatrix.postScale(scaleX, scaleY);
            int padding = 15;
            // Centered horizontally and placed 15 px below the base image area, inside the extra
            // height added when both tips and title are present.
            float translateX = newWidth / 2f - titleWidth / 2f; // 居中绘制
            float translateY = newHeight + padding;
            titleMatrix.postTranslate(translateX, translateY);
            canvas.drawBitmap(title, titleMatrix, null);
            // titleBottom sets where the tips go, so the title must be handled before the tips.
            titleBottom = translateY + titleHeight;
        }
        if (tips != null) {
            int tipsWidth = tips.getWidth();
            int tipsHeight = tips.getHeight();
            float scale = 0.9f;
            Matrix tipsMatrix = new Matrix();
            tipsMatrix.postScale(scale, scale);

            // Tips are drawn at 90% scale and centered using the scaled width. A 400 px tip
            // becomes 360 px wide at x = newWidth/2 - 180. It sits 35 px below the title, or 35 px
            // from the top when there is no title.
            float translateX = newWidth / 2f - (tipsWidth * scale) / 2f;
            float translateY = titleBottom + 35;
            tipsMatrix.postTranslate(translateX, translateY);
            canvas.drawBitmap(tips, tipsMatrix, null);
        }

        canvas.save();
        canvas.restore();

        return result;
    }
    public static String newUuid() {
        return UUID.randomUUID().toString();
    }

    // 合成图像并保存，返回是否成功
    public static boolean saveComposedImage(Bitmap bgBitmap, Bitmap sBit, ArtworkItem digiTemp, ColorDrawRecord colorMode,
                                             List<StickerBoardView.StickerLayer> stickers) {
        Bitmap centralIcon = null;
        boolean ret = false;
        try {
            // The icon is looked up by the record's ColorDrawId.
            IconInfo cicon = StickerManager.getInstance().getIcon(colorMode.ColorDrawId);
            // This is a reference comparison: only the exact default icon instance is skipped. The
            // big image path for wallpaper artwork differs from the one for other artwork.
            if (cicon != ColorDrawManager.getInstance().getDefaultIcon()) {
                if(MediaTypeUtils.isWallpaper(digiTemp)){
                    centralIcon = BitmapLoader.getInstance().load(cicon.getBigPathWallpaper());
                }else {
                    centralIcon = BitmapLoader.getInstance().load(cicon.getBigPath());
                }
            }
            // No border, logo, tips or title is passed, so the output has the line-art's size (or
            // the fill's) and shows only the stickers and the central icon.
            Bitmap bitmap = composeImage(bgBitmap, sBit, centralIcon, null, null, null, null, stickers);

            // The file name is the current time in milliseconds.
            String imageName = String.valueOf(System.currentTimeMillis());
            ret = BitmapCache.saveImage(BaseApp.app(),imageName,bitmap);

            // Recycling happens after saving and is skipped if an OutOfMemoryError was thrown
            // earlier, so the caller's bgBitmap and sBit must not be drawn again after this call.
            if(bgBitmap!=null&&!bgBitmap.isRecycled()) {
                bgBitmap.recycle();
            }
            if(sBit!=null&&!sBit.isRecycled()) {
                sBit.recycle();
            }
            if(centralIcon!=null&&!centralIcon.isRecycled()) {
                centralIcon.recycle();
            }
        }catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * 保存到相册
     */
    public static void saveToGallery(final ArtworkItem digiTemp, final ColorDrawRecord colorMode, final List<StickerBoardView.StickerLayer> stickers) {
        // From API 31 the write-storage check is skipped. Below API 31, missing permission shows a
        // toast and requests the permission with request code 957, and this call ends without
        // saving.
        if (!(Build.VERSION.SDK_INT >= 31
                || PermissionHelper.hasPermission(BaseApp.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE"))) {
            Activity activity = BaseApp.getActivity();
            Toaster.getInstance().show(activity,activity.getResources().getString(R.string.free_color_16));
            PermissionHelper.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 957);
            return;
        }

        // Decoding, composing and saving happen off the UI thread. Only the result toast is posted
        // back through UiHandler.
        TaskRunner.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bgBitmap = null, sBit = null;
                    String imageCode = DiyKeys.imageCode(digiTemp.id);
                    String bPath = DiyKeys.linePath(imageCode);
                    bgBitmap = BitmapCache.decode(bPath);

                    String digiFillName = DiyKeys.colorPath(imageCode, colorMode.ColorDrawId);

                    File digiFile = new File(digiFillName);
                    if (!digiFile.exists()) {
                        // Falls back to the default fill when no colored fill file exists for this
                        // ColorDrawId.
                        digiFillName = DiyKeys.defaultColorPath(imageCode, colorMode.ColorDrawId);
                    }
                    sBit = BitmapCache.decode(digiFillName);

                    // saved is effectively final, which lets the inner Runnable read it.
                    boolean saved = composeAndSave(bgBitmap, sBit, digiTemp, colorMode, stickers);
                    UiHandler.runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            if (saved) {
                                Toaster.getInstance().show(BaseApp.getActivity(),BaseApp.app().getResources().getString(R.string.free_color_17));
                            } else {
                                Toaster.getInstance().show(BaseApp.getActivity(),BaseApp.app().getResources().getString(R.string.free_color_18));
                            }
                        }
                    });
                } catch (OutOfMemoryError e) {
                    // An OutOfMemoryError while decoding ends the task without any toast.
                    e.printStackTrace();
                }
            }
        });
    }

    public static void exportToCache(final ArtworkItem digiTemp, final ColorDrawRecord colorMode, final List<StickerBoardView.StickerLayer> stickers) {
        // Writes a downsampled preview to the previewPath key.
        TaskRunner.getInstance().enqueue(new Runnable() {
            @Override
            public void run() {
                String imageCode = DiyKeys.imageCode(digiTemp.id);
                String key = DiyKeys.previewPath(imageCode, colorMode.ColorDrawId);
                Bitmap bgBitmap = null, sBit = null;
                try {
                    // With no stickers there is nothing to add, so no preview is written and the
                    // key is never marked pending.
                    if (stickers == null || stickers.isEmpty()) return;

                    String bPath = DiyKeys.linePath(imageCode);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    options.inMutable = true;
                    // inJustDecodeBounds fills only outWidth and outHeight. decodeFile returns
                    // null in this mode, so the recycle branch does not run.
                    Bitmap boundsBitmap = BitmapFactory.decodeFile(bPath, options);
                    if (boundsBitmap != null && !boundsBitmap.isRecycled()) {
                        boundsBitmap.recycle();
                    }
                    // A missing or unreadable file has no size.
                    if (options.outWidth <= 0 || options.outHeight <= 0) {
                        // Returns before any pending mark is set, so the key is never left
                        // pending.
                        return;
                    }
                    int sampleSize;
                    // The sample size depends on the line-art width: 720 or 1024 gives 2, 1440
                    // gives 3, and any other width gives 4.
                    switch (options.outWidth) {
                        case 720:
                        case 1024:
                            sampleSize = 2;
                            break;
                        case 1440:
                            sampleSize = 3;
                            break;
                        default:
                            sampleSize = 4;
                            break;
                    }
                    // The fill is decoded with the same sample size, so both layers have matching
                    // sizes when composed.
                    bgBitmap = BitmapCache.decodeSampled(bPath, sampleSize, true);

                    String drawName = DiyKeys.colorPath(imageCode, colorMode.ColorDrawId);
                    File digiFile = new File(drawName);
                    // The key stays pending while the preview is built. It is cleared after saving
                    // and in the OutOfMemoryError handler.
                    CacheManager.getInstance().addPending(key);
                    if (digiFile.exists()) {
                        sBit = BitmapCache.decodeSampled(drawName, sampleSize, true);
                    } else {
                        sBit = BitmapCache.decodeSampled(DiyKeys.defaultColorPath(imageCode, colorMode.ColorDrawId), sampleSize, true);
                    }

                    // Returns null only when both decodes failed, in which case nothing is saved.
                    Bitmap bitmap = ImageComposer.composeImage(bgBitmap, sBit, null, null, null, null, null, stickers);
                    if (bitmap != null) {
                        BitmapCache.saveToFile(bitmap, key);
                    }
                    CacheManager.getInstance().removePending(key);

                    // All three bitmaps, including the composed one, are freed because the preview
                    // lives only on disk.
                    ImageComposer.recycleBitmap(bgBitmap);
                    ImageComposer.recycleBitmap(sBit);
                    ImageComposer.recycleBitmap(bitmap);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    CacheManager.getInstance().removePending(key);
                }
            }
        });
    }
    /**
     * Accepts null and bitmaps that are already recycled, so calling it twice on the same bitmap
     * does nothing the second time.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Runs entirely on the calling thread: it decodes, composes, writes to sharePath and starts a
     * share. The palette view's capture is passed in the logo slot, so it is rotated and placed at
     * the bottom-right.
     */
    public static void shareComposedImage(ArtworkItem digiTemp, ColorDrawRecord colorMode, View paletteView, String platform, List<StickerBoardView.StickerLayer> stickerLayers) {
        Bitmap bgBitmap = null, sBit = null, centralIcon = null, paletteBitmap = null;
        String code = DiyKeys.imageCode(digiTemp.id);
        String bPath = DiyKeys.linePath(code);
        bgBitmap = BitmapCache.decode(bPath);

        String digiFillName = DiyKeys.colorPath(code, colorMode.ColorDrawId);
        File digiFile = new File(digiFillName);
        if (!digiFile.exists()) {
            digiFillName = DiyKeys.defaultColorPath(code, colorMode.ColorDrawId);
        }
        sBit = BitmapCache.decode(digiFillName);

        IconInfo cicon = StickerManager.getInstance().getIcon(colorMode.ColorDrawId);
        if (cicon != ColorDrawManager.getInstance().getDefaultIcon()) {
            if(MediaTypeUtils.isWallpaper(digiTemp)){
                centralIcon = BitmapLoader.getInstance().load(cicon.getBigPathWallpaper());
            }else {
                centralIcon = BitmapLoader.getInstance().load(cicon.getBigPath());
            }
        }

        if (paletteView != null) {
            // The palette view is captured only when one is given.
            paletteBitmap = BitmapCache.captureView(paletteView);
        }

        Bitmap bitmap = composeImage(bgBitmap, sBit, centralIcon, null, paletteBitmap, null, null, stickerLayers);

        // Saving, sharing and recycling the inputs happen only when a composed bitmap exists. The
        // composed bitmap itself is kept.
        if (bitmap != null && !bitmap.isRecycled()) {
            String imgName = DiyKeys.sharePath(code);
            BitmapCache.saveToFile(bitmap, imgName);
            // A null or empty platform goes to shareToMore, while "FB" and "INS" choose their
            // targets. Any other value writes the file but starts no share.
            if (TextUtils.isEmpty(platform)) {
                // 分享到更多
                ShareIntents.shareToMore(BaseApp.getActivity(),imgName);
            } else if ("FB".equals(platform)) {
                ShareIntents.shareToFacebook(BaseApp.getActivity(), imgName);
            } else if ("INS".equals(platform)) {
                ShareIntents.shareToInstagram(BaseApp.getActivity(), imgName);
            }
            if(bgBitmap!=null&&!bgBitmap.isRecycled()) {
                bgBitmap.recycle();
            }
            if(sBit!=null&&!sBit.isRecycled()) {
                sBit.recycle();
            }
            if(centralIcon!=null&&!centralIcon.isRecycled()) {
                centralIcon.recycle();
            }
            if(paletteBitmap!=null&&!paletteBitmap.isRecycled()) {
                paletteBitmap.recycle();
            }
        }
    }

    public static void shareViewImage(ArtworkItem digiTemp, ColorDrawRecord colorMode, View paletteView, List<StickerBoardView.StickerLayer> stickers) {
        // Passes a null platform, which routes to shareToMore.
        shareComposedImage(digiTemp, colorMode, paletteView, null, stickers);
    }
    /**
     * 合成带有贴纸的图片并且分享
     */
    public static void shareImage(ArtworkItem digiTemp, ColorDrawRecord colorMode, List<StickerBoardView.StickerLayer> stickers) {
        // Passes no palette view, so the shared image has no logo layer.
        shareViewImage(digiTemp, colorMode, null, stickers);
    }
}
