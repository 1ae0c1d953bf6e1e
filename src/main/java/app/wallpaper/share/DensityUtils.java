/*
 * Converts dp to pixels, rounding to nearest: 4 dp at density 2.75 gives 11.
 */
package app.wallpaper.share;

import com.model.base.BaseApp;

public class DensityUtils {
    public static int dp2px(float dp) {
        return (int) (dp * BaseApp.app().getResources().getDisplayMetrics().density + 0.5f);
    }
}
