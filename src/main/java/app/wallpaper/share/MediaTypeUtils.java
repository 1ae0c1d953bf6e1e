/*
 * Tells whether a media type is a wallpaper; null counts as not one.
 */
package app.wallpaper.share;

import com.sabe.tada.bean.MediaType;

public class MediaTypeUtils {
    public static boolean isWallpaper(MediaType mediaType) {
        return mediaType != null && MediaType.WALLPAPER.equals(mediaType.type);
    }
}
