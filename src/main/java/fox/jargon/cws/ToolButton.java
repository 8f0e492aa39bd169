/*
 * Draws a colour-tip bitmap over a tool button so the button shows both the tool and the current
 * paint colour. Three static maps link an ARGB colour int to a drawable resource: one map for each
 * of the big brush, small brush and bucket. A call to tip picks the map from the view's id. For
 * the paint_tool id it picks the map from the tool held in ModelStore. It then decodes the
 * drawable into the tip bitmap and requests a redraw, and onDraw paints that bitmap over the
 * normal button.
 */
package fox.jargon.cws;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import java.util.HashMap;
import java.util.Map;

public class ToolButton extends Button {
    // palette colour -> colour tip drawable, one map per tool
    private static final Map<Integer,Integer> bigbrushtips = new HashMap<Integer,Integer>();
    /**
     * Keys are whole ARGB ints matched by exact value, so a colour that differs in any channel,
     * alpha included, has no entry and gets no tip.
     */
    private static final Map<Integer,Integer> smallbrushtips = new HashMap<Integer,Integer>();
    private static final Map<Integer,Integer> buckettips = new HashMap<Integer,Integer>();
    static {
        // All three maps get the same 24 colour keys, listed in the same order. A new palette
        // colour must be added to every map, or the tools that lack it will keep showing their old
        // tip.
        bigbrushtips.put(new Integer(0xffb91917), new Integer(R.drawable.paint_colortip_bigbrush_darkred));
        bigbrushtips.put(new Integer(0xfffff200), new Integer(R.drawable.paint_colortip_bigbrush_yellow));
        bigbrushtips.put(new Integer(0xffdcbc74), new Integer(R.drawable.paint_colortip_bigbrush_sand));
        bigbrushtips.put(new Integer(0xff653f17), new Integer(R.drawable.paint_colortip_bigbrush_brown03));
        bigbrushtips.put(new Integer(0xff055f25), new Integer(R.drawable.paint_colortip_bigbrush_darkgreen));
        bigbrushtips.put(new Integer(0xff31b0d8), new Integer(R.drawable.paint_colortip_bigbrush_lightblue));
        bigbrushtips.put(new Integer(0xff7654d0), new Integer(R.drawable.paint_colortip_bigbrush_purple01));
        bigbrushtips.put(new Integer(0xFF000000), new Integer(R.drawable.paint_colortip_bigbrush_black));
        bigbrushtips.put(new Integer(0xfff51921), new Integer(R.drawable.paint_colortip_bigbrush_red));
        bigbrushtips.put(new Integer(0xfffbbe12), new Integer(R.drawable.paint_colortip_bigbrush_orange02));
        bigbrushtips.put(new Integer(0xffcda749), new Integer(R.drawable.paint_colortip_bigbrush_brown01));
        bigbrushtips.put(new Integer(0xff97dc10), new Integer(R.drawable.paint_colortip_bigbrush_lime));
        bigbrushtips.put(new Integer(0xff00bc9d), new Integer(R.drawable.paint_colortip_bigbrush_teal));
        bigbrushtips.put(new Integer(0xff0a6ed9), new Integer(R.drawable.paint_colortip_bigbrush_blue));
        bigbrushtips.put(new Integer(0xff972d94), new Integer(R.drawable.paint_colortip_bigbrush_purple02));
        bigbrushtips.put(new Integer(0xff898989), new Integer(R.drawable.paint_colortip_bigbrush_grey));
        bigbrushtips.put(new Integer(0xfff65823), new Integer(R.drawable.paint_colortip_bigbrush_orange01));
        bigbrushtips.put(new Integer(0xfff78720), new Integer(R.drawable.paint_colortip_bigbrush_orange03));
        bigbrushtips.put(new Integer(0xffa56927), new Integer(R.drawable.paint_colortip_bigbrush_brown02));
        bigbrushtips.put(new Integer(0xff04ac1c), new Integer(R.drawable.paint_colortip_bigbrush_green));
        bigbrushtips.put(new Integer(0xff7ad9fb), new Integer(R.drawable.paint_colortip_bigbrush_babyblue));
        bigbrushtips.put(new Integer(0xff05568f), new Integer(R.drawable.paint_colortip_bigbrush_darkblue));
        bigbrushtips.put(new Integer(0xffff7cb6), new Integer(R.drawable.paint_colortip_bigbrush_pink));
        bigbrushtips.put(new Integer(0xFFFFFFFF), new Integer(R.drawable.paint_colortip_bigbrush_white));
        // These are the same keys as the big-brush map above, mapped to the small-brush drawables.
        smallbrushtips.put(new Integer(0xffb91917), new Integer(R.drawable.paint_colortip_smallbrush_darkred));
        smallbrushtips.put(new Integer(0xfffff200), new Integer(R.drawable.paint_colortip_smallbrush_yellow));
        smallbrushtips.put(new Integer(0xffdcbc74), new Integer(R.drawable.paint_colortip_smallbrush_sand));
        smallbrushtips.put(new Integer(0xff653f17), new Integer(R.drawable.paint_colortip_smallbrush_brown03));
        smallbrushtips.put(new Integer(0xff055f25), new Integer(R.drawable.paint_colortip_smallbrush_darkgreen));
        smallbrushtips.put(new Integer(0xff31b0d8), new Integer(R.drawable.paint_colortip_smallbrush_lightblue));
        smallbrushtips.put(new Integer(0xff7654d0), new Integer(R.drawable.paint_colortip_smallbrush_purple01));
        smallbrushtips.put(new Integer(0xFF000000), new Integer(R.drawable.paint_colortip_smallbrush_black));
        smallbrushtips.put(new Integer(0xfff51921), new Integer(R.drawable.paint_colortip_smallbrush_red));
        smallbrushtips.put(new Integer(0xfffbbe12), new Integer(R.drawable.paint_colortip_smallbrush_orange02));
        smallbrushtips.put(new Integer(0xffcda749), new Integer(R.drawable.paint_colortip_smallbrush_brown01));
        smallbrushtips.put(new Integer(0xff97dc10), new Integer(R.drawable.paint_colortip_smallbrush_lime));
        smallbrushtips.put(new Integer(0xff00bc9d), new Integer(R.drawable.paint_colortip_smallbrush_teal));
        smallbrushtips.put(new Integer(0xff0a6ed9), new Integer(R.drawable.paint_colortip_smallbrush_blue));
        smallbrushtips.put(new Integer(0xff972d94), new Integer(R.drawable.paint_colortip_smallbrush_purple02));
        smallbrushtips.put(new Integer(0xff898989), new Integer(R.drawable.paint_colortip_smallbrush_grey));
        smallbrushtips.put(new Integer(0xfff65823), new Integer(R.drawable.paint_colortip_smallbrush_orange01));
        smallbrushtips.put(new Integer(0xfff78720), new Integer(R.drawable.paint_colortip_smallbrush_orange03));
        smallbrushtips.put(new Integer(0xffa56927), new Integer(R.drawable.paint_colortip_smallbrush_brown02));
        smallbrushtips.put(new Integer(0xff04ac1c), new Integer(R.drawable.paint_colortip_smallbrush_green));
        smallbrushtips.put(new Integer(0xff7ad9fb), new Integer(R.drawable.paint_colortip_smallbrush_babyblue));
        smallbrushtips.put(new Integer(0xff05568f), new Integer(R.drawable.paint_colortip_smallbrush_darkblue));
        smallbrushtips.put(new Integer(0xffff7cb6), new Integer(R.drawable.paint_colortip_smallbrush_pink));
        smallbrushtips.put(new Integer(0xFFFFFFFF), new Integer(R.drawable.paint_colortip_smallbrush_white));
        // These are the same keys again, mapped to the bucket drawables.
        buckettips.put(new Integer(0xffb91917), new Integer(R.drawable.paint_colortip_bucket_darkred));
        buckettips.put(new Integer(0xfffff200), new Integer(R.drawable.paint_colortip_bucket_yellow));
        buckettips.put(new Integer(0xffdcbc74), new Integer(R.drawable.paint_colortip_bucket_sand));
        buckettips.put(new Integer(0xff653f17), new Integer(R.drawable.paint_colortip_bucket_brown03));
        buckettips.put(new Integer(0xff055f25), new Integer(R.drawable.paint_colortip_bucket_darkgreen));
        buckettips.put(new Integer(0xff31b0d8), new Integer(R.drawable.paint_colortip_bucket_lightblue));
        buckettips.put(new Integer(0xff7654d0), new Integer(R.drawable.paint_colortip_bucket_purple01));
        buckettips.put(new Integer(0xFF000000), new Integer(R.drawable.paint_colortip_bucket_black));
        buckettips.put(new Integer(0xfff51921), new Integer(R.drawable.paint_colortip_bucket_red));
        buckettips.put(new Integer(0xfffbbe12), new Integer(R.drawable.paint_colortip_bucket_orange02));
        buckettips.put(new Integer(0xffcda749), new Integer(R.drawable.paint_colortip_bucket_brown01));
        buckettips.put(new Integer(0xff97dc10), new Integer(R.drawable.paint_colortip_bucket_lime));
        buckettips.put(new Integer(0xff00bc9d), new Integer(R.drawable.paint_colortip_bucket_teal));
        buckettips.put(new Integer(0xff0a6ed9), new Integer(R.drawable.paint_colortip_bucket_blue));
        buckettips.put(new Integer(0xff972d94), new Integer(R.drawable.paint_colortip_bucket_purple02));
        buckettips.put(new Integer(0xff898989), new Integer(R.drawable.paint_colortip_bucket_grey));
        buckettips.put(new Integer(0xfff65823), new Integer(R.drawable.paint_colortip_bucket_orange01));
        buckettips.put(new Integer(0xfff78720), new Integer(R.drawable.paint_colortip_bucket_orange03));
        buckettips.put(new Integer(0xffa56927), new Integer(R.drawable.paint_colortip_bucket_brown02));
        buckettips.put(new Integer(0xff04ac1c), new Integer(R.drawable.paint_colortip_bucket_green));
        buckettips.put(new Integer(0xff7ad9fb), new Integer(R.drawable.paint_colortip_bucket_babyblue));
        buckettips.put(new Integer(0xff05568f), new Integer(R.drawable.paint_colortip_bucket_darkblue));
        buckettips.put(new Integer(0xffff7cb6), new Integer(R.drawable.paint_colortip_bucket_pink));
        buckettips.put(new Integer(0xFFFFFFFF), new Integer(R.drawable.paint_colortip_bucket_white));
    }

    /**
     * The decoded tip bitmap is owned by this view. It stays null until a tip call finds a
     * matching drawable, and until then onDraw draws only the plain button.
     */
    private Bitmap tip;
    /**
     * This one Paint object is reused for every onDraw call, so no Paint is allocated while
     * drawing.
     */
    private final Paint paint = new Paint();

    /**
     * This two-argument constructor is the one Android calls when it inflates the button from an
     * XML layout.
     */
    public ToolButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Turning dither off and clearing the transfer mode makes the tip draw with default
        // source-over blending, with no dither added to its pixels.
        paint.setDither(false);
        paint.setXfermode(null);
    }

    /**
     * This overload passes false for landscape.
     */
    void tip(final int color) {
        tip(color, false);
    }

    /**
     * The result depends only on getId() and the colour. For example, on the bigbrush button,
     * tip(0xff0a6ed9) finds paint_colortip_bigbrush_blue, decodes it and redraws the button.
     */
    void tip(final int color, final boolean landscape) {
        Integer ID = null;
        // The colour is boxed so it can serve as a HashMap key. Integer compares by value, so a
        // new instance still finds the matching entry.
        final Integer C = new Integer(color);
        // If the view id matches none of these cases, ID stays null and the method changes
        // nothing.
        switch (getId()) {
            case R.id.paint_toolpanel_bigbrush: ID = bigbrushtips.get(C); break;
            case R.id.paint_toolpanel_smallbrush: ID = smallbrushtips.get(C); break;
            case R.id.paint_toolpanel_bucket: ID = buckettips.get(C); break;
            // On the paint_tool button the map comes from the tool in the shared ModelStore. Set
            // the tool there before calling tip, or the button gets the previous tool's tip. A
            // tool value other than these three leaves ID null.
            case R.id.paint_tool: {
                switch (ModelStore.getInstance().getTool()) {
                    case AppConstants.TOOL_BRUSH: ID = bigbrushtips.get(C); break;
                    case AppConstants.TOOL_PEN: ID = smallbrushtips.get(C); break;
                    case AppConstants.TOOL_FILL: ID = buckettips.get(C); break;
                } // switch
            } break; // R.id.paint_tool
        } // switch
        // When no tip is found, the old bitmap stays in place and no redraw is requested, so the
        // button keeps its last tip.
        if (ID != null) {
            // The old bitmap is recycled before it is replaced so its pixel memory is freed. After
            // this line the old bitmap must never be drawn again, which is why tip is reassigned
            // at once.
            if (tip != null) tip.recycle();
            // The new bitmap is assigned before invalidate, so the redraw that follows draws the
            // new tip.
            tip = BitmapFactory.decodeResource(getResources(), ID.intValue());
            invalidate();
            // The paint_toolbar view is looked up from the root of the hierarchy and is also
            // invalidated, so it redraws along with this button. The null check covers layouts
            // that have no such view.
            final View toolbar = getRootView().findViewById(R.id.paint_toolbar);
            if (toolbar != null) {
                toolbar.invalidate();
            }
        } // if (ID != null) {
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // The superclass draws the normal button first, so the tip bitmap is painted on top of it.
        super.onDraw(canvas);
        if (tip != null) {
            // The bitmap is drawn at its own pixel size with its top-left corner at the view's
            // origin, without scaling. Any part wider or taller than the view is cut off.
            canvas.drawBitmap(tip, 0, 0, paint);
        } // if (tip != null) {
    }
}
