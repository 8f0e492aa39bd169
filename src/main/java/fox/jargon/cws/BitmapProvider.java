/*
 * Exposes a Bitmap; VPageView implements it by returning its drawing buffer.
 */
package fox.jargon.cws;

import android.graphics.Bitmap;

interface BitmapProvider {
	Bitmap getBitmap();
}
