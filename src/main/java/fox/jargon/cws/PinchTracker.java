/*
 * Tracks a pinch as the current finger distance divided by the distance at the first update after
 * a reset, clamped between a minimum and a maximum scale (1 and 2 by default).
 */
package fox.jargon.cws;

import android.util.FloatMath;

class PinchTracker {
	private float startDistance; // set on the first update after a reset
	private final float minScale;
	private final float maxScale;
	private float scale;
	//
	PinchTracker(float minscale,float maxscale) {
		minScale=minscale;
		maxScale=maxscale;
		scale=1f;
	}
	PinchTracker() {
		this(1f,2f);
	}
	//
	void reset() {
		startDistance=0f;
		scale=1f;
	}
	void update(float x0,float y0,float x1,float y1) {
		float dx=x1-x0;
		float dy=y1-y0;
		// If the fingers coincide, startDistance stays 0 and the next update tries again; for
		// example, a start of 100 and a current distance of 150 gives 1.5, while 300 is clamped to
		// 2.
		if (startDistance==0f) {
			startDistance=FloatMath.sqrt(dx*dx+dy*dy);
		}
		if (startDistance!=0) {
			float distance=FloatMath.sqrt(dx*dx+dy*dy);
			scale=distance/startDistance; // 0.5=one half, 2=twice as big
			if (scale<minScale) scale=minScale;
			if (scale>maxScale) scale=maxScale;
		}
	}
	float getScale() {
		return scale;
	}
}
