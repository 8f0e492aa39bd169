/*
 * Sets the button's background drawable to match the tool in ModelStore. It inherits the
 * colour-tip drawing from ToolButton.
 */
package fox.jargon.cws;

import android.content.Context;
import android.util.AttributeSet;

public class ToolbarButton extends ToolButton {

    public ToolbarButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Tool values other than the three AppConstants tools leave the background unchanged.
     */
    public void updateTool() {
        // The shared ModelStore tool is read at each call, so updateTool must be called again
        // after the tool changes. Otherwise the old background stays.
        switch (ModelStore.getInstance().getTool()) {
            case AppConstants.TOOL_FILL:
                setBackgroundResource(R.drawable.paint_toolbutton_bucket);
                break;
            case AppConstants.TOOL_BRUSH:
                setBackgroundResource(R.drawable.paint_toolbutton_brushbig);
                break;
            case AppConstants.TOOL_PEN:
                setBackgroundResource(R.drawable.paint_toolbutton_brushsmall);
                break;
        } // switch
    }
}
