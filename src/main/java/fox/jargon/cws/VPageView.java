/*
 * Shows a coloring page and lets touches paint on it. buildpage decodes the background and pose
 * into an off-screen buffer, keeps the combined pixels in colors as the fill region map, then
 * wipes the buffer white; both are handed to ModelStore and reused when found there on a later
 * build. calculate fits the page to the view through PageFitter, and setMatrix builds the
 * page-to-screen matrix and its inverse, which touch uses to turn screen points into page pixels.
 * Touches fill regions or draw strokes into the buffer, and onDraw blits the buffer through the
 * matrix, clipped to the fitted page rectangle.
 */
package fox.jargon.cws;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class VPageView extends View implements BitmapProvider {
	private final ModelStore controller;
	private final PageFitter fitter;
	private final Matrix matrix;
	private final Matrix inverse;
	private final Paint paint;
	private final Paint pathpaint;

	private final Context context;
	/**
	 * Page pixels captured before the buffer was wiped, one int per pixel in row-major order with
	 * row length pw; fill matches against these and no painting step writes to them.
	 */
	private int[] colors;
	/**
	 * Page width and height in pixels, taken from the background resource bounds; both are zero
	 * until open and again after close.
	 */
	int pw;
	int ph;
	/**
	 * strides[j] is pw*j, the offset of row j in colors; row is a pw-long scratch array that fill
	 * loads with the fill color.
	 */
	private int[] strides;
	private int[] row;
	private Bitmap buffer;
	private Canvas bufferCanvas;
	/**
	 * Stroke in progress, replaced on each brush or pen touch down and extended by move and up
	 * events.
	 */
	private Model.Stroke stroke;
	/**
	 * Two-element scratch array, reused on every event to map a touch point through the inverse
	 * matrix.
	 */
	private final float[] points;

	public VPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.controller = ModelStore.getInstance();
		this.fitter = new PageFitter();
		this.matrix = new Matrix();
		this.inverse = new Matrix();
		this.paint = new Paint();
		this.pathpaint = new Paint();
		this.colors = new int[0];
		this.pw = 0;
		this.ph = 0;
		this.points = new float[2];
		this.context = context;
	}

	/**
	 * In landscape the page is opened only when the screengroup integer resource is 4; otherwise a
	 * landscape size change is ignored and open is not called.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		Log.d(AppConstants.logTag, "VPageView.onSizeChanged " + w + "x" + h);
		Configuration config = getResources().getConfiguration();
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE &&
				this.getResources().getInteger(R.integer.screengroup) != 4) {
			return;
		}
		open(w, h);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are rejected until the activity reports ready, and when outside the fitted page
		// rectangle on either axis; points exactly on an edge count as inside because only strict
		// comparisons reject.
		if (((ABaseActivity) context).isReady() == false) {
			return false;
		} else if (event.getX() < fitter.getTranslation().translateX ||
				event.getX() > fitter.getTranslation().translateX + fitter.getScale().width) {
			//touched outside of page
			if (AppConstants.debugEnabled) {
				Log.d(AppConstants.logTag, "TOUCH OUT OF BOUNDS");
			}
			return false;
		} else if (event.getY() < fitter.getTranslation().translateY ||
				event.getY() > fitter.getTranslation().translateY + fitter.getScale().height) {
			//touched outside of page
			if (AppConstants.debugEnabled) {
				Log.d(AppConstants.logTag, "TOUCH OUT OF BOUNDS");
			}
			return false;
		} else {
			//touched inside page
			return touch(event);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		render(canvas);
	}

	@Override
	public Bitmap getBitmap() {
		return buffer;
	}

	public PageFitter getFitter() {
		return fitter;
	}

	public void zoom() {
		setMatrix();
		invalidate();
	}

	/**
	 * buildpage must run before calculate, because the fitter needs pw and ph; round caps and
	 * joins make the single drawPoint on touch down show as a dot of the stroke width.
	 */
	private void open(int w, int h) {
		Log.d(AppConstants.logTag, "VPageView.open");

		//set paint defaults
		this.paint.setDither(false);
		this.pathpaint.setDither(false);
		this.pathpaint.setStyle(Paint.Style.STROKE);
		this.pathpaint.setStrokeCap(Paint.Cap.ROUND);
		this.pathpaint.setStrokeJoin(Paint.Join.ROUND);

		buildpage();
		calculate(w, h);
	}

	PageFitter.Crop getVisibleArea() {
		return fitter.getCrop();
	}

	/**
	 * Maps the touch through the inverse matrix into page pixels and truncates toward zero; with
	 * scale 2 and translation (10, 20), screen point (51, 61) maps to (20.5, 20.5) and becomes
	 * (20, 20).
	 */
	private boolean touch(MotionEvent event) {
		this.points[0] = event.getX();
		this.points[1] = event.getY();
		this.inverse.mapPoints(this.points);
		int x = (int) this.points[0]; //truncate
		int y = (int) this.points[1]; //truncate

		boolean rtn = false;
		int action = event.getAction();
		// Down fills or starts a stroke, move and up extend a brush or pen stroke, and any other
		// tool or action leaves rtn false so nothing is redrawn.
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			Log.d(AppConstants.logTag, "DOWN " + event.getX() + "," + event.getY() + " -> " + x + "," + y);
			switch (this.controller.getTool()) {
			case AppConstants.TOOL_FILL: {
				fill(x, y);
				rtn = true;
				break;
			}
			case AppConstants.TOOL_BRUSH: {
				draw(x, y, 20);
				rtn = true;
				break;
			}
			case AppConstants.TOOL_PEN: {
				draw(x, y, 11);
				rtn = true;
				break;
			}
			default: {
				break;
			}
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			switch (this.controller.getTool()) {
			case AppConstants.TOOL_BRUSH:
			case AppConstants.TOOL_PEN: {
				draw(x, y);
				rtn = true;
				break;
			}
			default: {
				break;
			}
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			switch (this.controller.getTool()) {
			case AppConstants.TOOL_BRUSH:
			case AppConstants.TOOL_PEN: {
				draw(x, y);
				rtn = true;
				break;
			}
			default: {
				break;
			}
			}
			break;
		}
		default: {
			break;
		}
		}

		// Only a handled event triggers a redraw and is reported as consumed; returning false on
		// down means the view gets no further events of that gesture.
		if (rtn) {
			invalidate();
		}
		return rtn;
	}

	/**
	 * Recolors every page pixel whose original color equals the one under the touch, not only the
	 * connected area: it records the source-to-dest mapping in ModelStore, then scans each row of
	 * colors and writes each run of matching pixels into the buffer from row. With pw 5 and row 0
	 * of colors being A A B A A, a touch on A writes a run at start 0 of length 2 and one at start
	 * 3 of length 2.
	 */
	private void fill(int x, int y) {
		long millis = 0;
		if (AppConstants.debugEnabled) {
			millis = System.currentTimeMillis();
		}

		//canvas standards out of bounds
		if (x < 0 || x >= this.pw || y < 0 || y >= this.ph) {
			return;
		}
		
		//array access out of bounds
		//TODO - redundant?
		int target = this.pw * y + x;
		if (target < 0 || target >= this.colors.length) {
			return;
		}

		int source = this.colors[target];
		int dest = this.controller.getColor();
		this.controller.putColorMapping(source, dest);

		// Every entry is dest, so any slice of row is a valid run of fill color.
		for (int i = 0; i < this.pw; i++) {
			this.row[i] = dest;
		}

		//paint every horizontal run of the matched source color
		for (int j = 0; j < this.ph; j++) {
			int start = 0;
			int length = 0;
			boolean recording = false;
			int stride = this.strides[j];

			for (int i = 0; i < this.pw; i++) {
				int target2 = stride + i;
				int source2 = this.colors[target2];
				if (source2 == source) {
					if (recording == false) {
						start = i;
						length = 1;
					} else {
						length++;
					}
					recording = true;
				} else {
					if (recording == true) {
						// Copies length pixels of dest into row j starting at column start; the
						// offset into row simply mirrors the column.
						this.buffer.setPixels(this.row, start, this.pw, start, j, length, 1);
						recording = false;
						length = 0;
					}
				}
			}
			// Flushes a run that reaches the right edge, since no non-matching pixel follows it to
			// trigger the flush above.
			if (recording == true) {
				this.buffer.setPixels(this.row, start, this.pw, start, j, length, 1);
			}
		}

		if (AppConstants.debugEnabled) {
			Log.d(AppConstants.logTag, "FILL " + (System.currentTimeMillis() - millis) + "ms");
		}
	}

	/**
	 * Starts a new stroke at the touch point with the current ModelStore color and the given
	 * width, and paints a single dot so a tap without movement still leaves a mark.
	 */
	void draw(int x, int y, int size) {
		this.stroke = new Model.Stroke(this.controller.getColor(), size);
		this.pathpaint.setColor(this.stroke.color);
		this.pathpaint.setStrokeWidth(this.stroke.size);
		this.stroke.moveTo(x, y);
		this.bufferCanvas.drawPoint(x, y, this.pathpaint);
	}

	/**
	 * Adds a line to the current stroke and draws the stroke's path onto the buffer with the
	 * stroke's own color and width; if no stroke has been started, nothing is drawn.
	 */
	void draw(int x, int y) {
		long millis = 0;
		if (AppConstants.debugEnabled) {
			millis = System.currentTimeMillis();
		}
		if (this.stroke != null) {
			this.stroke.lineTo(x, y);
			this.pathpaint.setColor(this.stroke.color);
			this.pathpaint.setStrokeWidth(this.stroke.size);
			this.bufferCanvas.drawPath(this.stroke.path, this.pathpaint);
		}
		if (AppConstants.debugEnabled) {
			Log.d(AppConstants.logTag, "DRAW " + (System.currentTimeMillis() - millis) + "ms");
		}
	}

	/**
	 * Only the buffer is wiped; colors is untouched, so later fills still match the original
	 * regions.
	 */
	void clear() {
		this.bufferCanvas.drawColor(AppConstants.COLOR_WHITE);
		invalidate();
	}

	/**
	 * Clipping to the fitted page rectangle keeps the bitmap, enlarged when zoomed, inside the
	 * page area; nothing is drawn until a buffer exists.
	 */
	private void render(Canvas canvas) {
		long millis = 0;
		if (AppConstants.debugEnabled) {
			millis = System.currentTimeMillis();
		}

		if (this.buffer != null) {
			PageFitter.Scale scale = this.fitter.getScale();
			PageFitter.Translation translation = this.fitter.getTranslation();
			canvas.clipRect(translation.translateX, translation.translateY,
					translation.translateX + scale.width, translation.translateY + scale.height);
			canvas.drawBitmap(this.buffer, this.matrix, this.paint);
		}

		if (AppConstants.debugEnabled) {
			Log.d(AppConstants.logTag, "RENDER " + (System.currentTimeMillis() - millis) + "ms");
		}
	}

	/**
	 * Drops this view's arrays and buffer reference and zeroes the size; the copies handed to
	 * ModelStore are not touched here.
	 */
	void close() {
		this.pw = 0;
		this.ph = 0;
		this.strides = new int[0];
		this.row = new int[0];
		this.buffer = null;
		this.colors = new int[0];
		
		Log.d(AppConstants.logTag, "VPageView.close");
	}

	/**
	 * Reads the background bounds to set pw and ph, then either rebuilds buffer and colors from
	 * resources or reuses the ModelStore copies; either way strides and row are sized afterwards
	 * from pw and ph.
	 */
	private void buildpage() {
		int backRes = this.controller.getBackColoredRes();
		int poseRes = this.controller.getPoseColoredRes();

		//check dimensions - a simple decode fetches bounds
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// unscaled, as the background and pose are decoded below
		options.inScaled = false;
		BitmapFactory.decodeResource(this.context.getResources(), backRes, options);
		this.pw = options.outWidth;
		this.ph = options.outHeight;

		Log.d(AppConstants.logTag, "pw set to " + this.pw);
		Log.d(AppConstants.logTag, "ph set to " + this.ph);

		//check cache
		Bitmap b = this.controller.getBuffer();
		int[] c = this.controller.getColors();
		// If either cached piece is missing, both resources are decoded again and both cache
		// entries are replaced.
		if (b == null || c == null) {
			Log.d(AppConstants.logTag, "*");
			Log.d(AppConstants.logTag, "* VPAGEVIEW REBUILD");
			Log.d(AppConstants.logTag, "*");

			//recreate from resources - decode background
			options.inJustDecodeBounds = false;
			options.inDensity = AppConstants.displayMetrics.densityDpi;
			options.inScaled = false;
			options.inDither = false;
			Bitmap back = BitmapFactory.decodeResource(this.context.getResources(), backRes, options);
			this.buffer = Bitmap.createScaledBitmap(back, this.pw, this.ph, false);
			// The buffer must be a different object from back, which is recycled just below, and
			// mutable so a Canvas can draw into it.
			if (this.buffer == back) {
				//if input == output, createScaledBitmap returns the input itself
				this.buffer = back.copy(back.getConfig(), true);
			}
			back.recycle();

			//decode pose onto background
			Bitmap pose = BitmapFactory.decodeResource(this.context.getResources(), poseRes, options);
			this.bufferCanvas = new Canvas(this.buffer);
			this.bufferCanvas.drawBitmap(pose, 0, 0, new Paint());
			pose.recycle();

			//fetch pixels and clean canvas
			this.colors = new int[this.pw * this.ph];
			// Captures background plus pose before the wipe, so colors keeps the combined image as
			// the fill region map while the buffer starts plain white.
			this.buffer.getPixels(this.colors, 0, this.pw, 0, 0, this.pw, this.ph);
			this.bufferCanvas.drawColor(AppConstants.COLOR_WHITE);

			this.controller.setBuffer(this.buffer);
			this.controller.setColors(this.colors);
		} else {
			Log.d(AppConstants.logTag, "*");
			Log.d(AppConstants.logTag, "* VPAGEVIEW ASSIGN");
			Log.d(AppConstants.logTag, "*");

			//re-assign from cache
			this.buffer = b;
			this.bufferCanvas = new Canvas(this.buffer);
			this.colors = c;
		}

		// strides[i] = pw*i; with pw 400 the first three rows start at 0, 400 and 800.
		this.strides = new int[this.ph];
		for (int i = 0; i < this.ph; i++) {
			this.strides[i] = this.pw * i;
		}
		this.row = new int[this.pw];
	}

	/**
	 * In portrait the bottom bar image height, read from its bounds only, is passed to the fitter,
	 * and other orientations pass 0; the activity is told through situated after fitting and
	 * before the matrix is built.
	 */
	private void calculate(float w, float h) {
		//normalize heights and widths
		int bheight = 0;
		switch (getResources().getConfiguration().orientation) {
		case Configuration.ORIENTATION_PORTRAIT: {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(this.context.getResources(), R.drawable.paint_image_botttombar, options);
			bheight = options.outHeight;
			break;
		}
		default: {
			break;
		}
		}
		this.fitter.calculate(w, h, this.pw, this.ph, bheight);
		((APaintActivity) this.context).situated();
		setMatrix();
	}

	/**
	 * Quadrant 0 or below shows the whole page at the fitted scale; any positive quadrant doubles
	 * the scale and shifts by one offset unit per axis so that quadrant lands at the fitted
	 * origin: 2 shows the top right, 3 the bottom left, 4 the bottom right, and 1 or other values
	 * the top left.
	 */
	private void setMatrix() {
		PageFitter.Scale scale = this.fitter.getScale();
		PageFitter.Translation t = this.fitter.getTranslation();
		PageFitter.Crop c = this.fitter.getCrop();
		int q = this.controller.getQuadrant();

		int zoom = 1;
		if (q > 0) {
			zoom = 2;
		}

		float offsetx = 0;
		float offsety = 0;
		float offsetwidth = 0;
		float offsetheight = 0;
		// The offset unit is the fitted size when its height is below the crop height, otherwise
		// the crop size; fitted 300x500 with crop 400x400 gives 400x400, so quadrant 4 with
		// translation (10, 20) translates by (-390, -380).
		if (scale.height < c.height) {
			offsetwidth = scale.width;
			offsetheight = scale.height;
		} else {
			offsetwidth = c.width;
			offsetheight = c.height;
		}
		switch (q) {
		case 2: {
			offsetx = offsetwidth;
			offsety = 0;
			break;
		}
		case 3: {
			offsetx = 0;
			offsety = offsetheight;
			break;
		}
		case 4: {
			offsetx = offsetwidth;
			offsety = offsetheight;
			break;
		}
		default: {
			offsetx = 0;
			offsety = 0;
			break;
		}
		}

		this.matrix.reset();
		this.matrix.postScale(scale.scaleX * zoom, scale.scaleY * zoom);
		this.matrix.postTranslate(t.translateX - offsetx, t.translateY - offsety);
		// The inverse is rebuilt on every matrix change, so touch mapping stays in step with what
		// is drawn.
		this.matrix.invert(this.inverse);
	}
}
