/*
 * Keeps the chosen template and its coloring record together, so DiyActivity can pass both to
 * DiyStepFragment's constructor.
 */
package app.diy.data;

import com.app.newziyou.model.ColorDrawRecord;
import com.sabe.tada.model.ArtworkItem;

public class DiyArguments {
    public ArtworkItem material;
    public ColorDrawRecord colorDraw;

    public DiyArguments(ArtworkItem material, ColorDrawRecord colorDraw) {
        this.material = material;
        this.colorDraw = colorDraw;
    }
}
