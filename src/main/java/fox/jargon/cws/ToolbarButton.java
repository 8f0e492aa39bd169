package fox.jargon.cws;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tool button whose background shows which tool is currently selected.
 */
public class ToolbarButton extends ToolButton {

    public ToolbarButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Tool values other than 0, 1 or 2 leave the background unchanged.
     */
    public void updateTool() {
        // current tool: 0 bucket, 1 big brush, 2 small brush
        switch (ModelStore.getInstance().getTool()) {
            case 0:
                setBackgroundResource(R.drawable.paint_toolbutton_bucket);
                break;
            case 1:
                setBackgroundResource(R.drawable.paint_toolbutton_brushbig);
                break;
            case 2:
                setBackgroundResource(R.drawable.paint_toolbutton_brushsmall);
                break;
        } // switch
    }
}
