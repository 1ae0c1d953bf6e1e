/*
 * Checks that WallpaperJson turns JSON array text into lists of IconInfo and ArtworkItem, and that
 * MediaTypeUtils.isWallpaper tells parsed templates apart by their type string.
 */
package app.wallpaper.share;

import com.app.newziyou.model.IconInfo;
import com.sabe.tada.model.ArtworkItem;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class WallpaperJsonTest {
    @Test
    public void parsesItemsAndGivesNullForBrokenWallpapers() {
        ArrayList<IconInfo> icons = WallpaperJson.parseWallpapers(
                "[{\"ColorDrawId\": 3, \"bigPath\": \"a.png\", \"bigPathWallpaper\": \"b.png\"}]");
        assertEquals(1, icons.size());
        assertEquals(3, icons.get(0).ColorDrawId);
        assertEquals("a.png", icons.get(0).getBigPath());
        assertEquals("b.png", icons.get(0).getBigPathWallpaper());
        // Input cut off mid-object must give null, not an exception or a partial list.
        assertNull(WallpaperJson.parseWallpapers("[{\"bigPath\": "));

        ArrayList<ArtworkItem> templates = WallpaperJson.parseTemplates(
                "[{\"id\": 1, \"type\": \"cover\"}, {\"id\": 2, \"type\": \"wallpaper\"}]");
        assertEquals(2, templates.get(1).id);
        // Both halves are checked together: the "wallpaper" item must match and the "cover" item
        // must not.
        assertTrue(MediaTypeUtils.isWallpaper(templates.get(1)) && !MediaTypeUtils.isWallpaper(templates.get(0)));
    }
}
