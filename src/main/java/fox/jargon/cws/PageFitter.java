/*
 * Works out how a page of pagew by pageh is scaled, offset and cropped to fit a display of dispw
 * by disph whose bottom toolh pixels are covered by a toolbar. calculate fills three reusable
 * holder objects, and getScale, getTranslation and getCrop return them by reference. Callers
 * therefore call calculate first and read the results before the next call overwrites them. Every
 * value is first reset to scale 1, zero offset and a full-page crop, which is what callers read if
 * the try block exits early.
 */
package fox.jargon.cws;

import android.util.Log;

class PageFitter {

    static class Scale {
        float scaleX;
        float scaleY;
        float width;
        float height;
    }//Scale

    static class Translation {
        float translateX;
        float translateY;
    }//Translation

    static class Crop {
        int left;
        int top;
        int width;
        int height;
    }//Crop

    private final Scale scale = new Scale();
    private final Translation translation = new Translation();
    private final Crop crop = new Crop();

    void calculate(float dispw, float disph, float pagew, float pageh, float toolh) {
        Log.d("CWS", "Situator.calculate " + ((int)dispw) + "x" + ((int)disph) + " " + ((int)pagew) + "x" + ((int)pageh) + " " + ((int)toolh));

        scale.scaleX = 1;
        scale.scaleY = 1;
        scale.width = pagew;
        scale.height = pageh;
        translation.translateX = 0;
        translation.translateY = 0;
        crop.left = 0;
        crop.top = 0;
        crop.width = (int)pagew;
        crop.height = (int)pageh;

        try {
            //scale
            float sx;
            float sy;
            // A landscape display fits the page to the display height; a portrait or square
            // display fits it to the width. One factor serves both axes to keep the aspect ratio,
            // and a page already smaller than the display keeps factor 1. Example: display
            // 1280x800 and page 1024x1024 give sy = 800/1024 = 0.78125, so the page is drawn at
            // 800x800.
            if (dispw > disph) {//fit vertical
                sy = (pageh > disph) ? (disph/pageh) : 1;
                sx = sy;
            }else {//fit horizontal
                sx = (pagew > dispw) ? (dispw/pagew) : 1;
                sy = sx;
            }
            float sw = pagew * sx;
            float sh = pageh * sy;

            //center translate
            float tx = (dispw - sw) / 2;
            float ty = (disph - toolh - sh)/2;
            tx = Math.max(0, tx);
            ty = Math.max(0, ty);

            //center crop
            float x, y, width, height;
            x = 0;
            y = 0;
            width = pagew;
            height = pageh;

            //amount the page extends below the top of the toolbar
            //(negative when the page fits vertically)
            float yt = ty;
            float yb = yt + sh;
            float yd = disph - toolh;
            // Continuing the example: yb = 800 and yd = 700, so yo = 100 screen pixels sit under
            // the toolbar. Dividing by sy gives 128 page pixels, which leaves a crop height of
            // 1024-128 = 896.
            float yo = yb - yd;
            if (yo > 0) {
                //convert the overlap into page coordinates and crop it off the height
                float ysi = 1 / sy;
                height -= (ysi * yo);
            }

            scale.scaleX = sx;
            scale.scaleY = sy;
            scale.width = sw;
            scale.height = sh;
            translation.translateX = tx;
            translation.translateY = ty;
            // x and y stay 0 and width stays pagew, so the crop only ever trims the bottom of the
            // page.
            crop.left = (int)x;
            crop.top = (int)y;
            crop.width = (int)width;
            crop.height = (int)height;

            Log.d("CWS", "Situation: scale " + sw + "x" + sh + "  trans " + tx + "," + ty);

        }catch (Exception x) {
            Log.d("CWS", "situator.calculate", x);
        }
    }//calculate()

    Scale getScale() {
        return scale;
    }
    Translation getTranslation() {
        return translation;
    }
    Crop getCrop() {
        return crop;
    }

}//PageFitter
