/*
 * Builds one outline bitmap for the current page and draws it scaled, translated and, when a
 * quadrant is selected, zoomed into that quadrant. onSizeChanged calls open except in landscape on
 * screens not grouped as xlarge. open measures the page from the background outline resource,
 * composites the layers in buildoutline, fits the page to the view through PageFitter and places
 * the two divider views at the page edges. zoom rebuilds only the matrix from the current
 * quadrant; close recycles the bitmap, after which onDraw draws nothing and getBitmap returns
 * null.
 */
package fox.jargon.cws;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

public class VOutlineView extends View implements BitmapProvider
{
	private final Context		context;
	private final ModelStore	controller	= ModelStore.getInstance();
	private final PageFitter	fitter	= new PageFitter();
	private final Matrix		matrix		= new Matrix();
	private final Paint			paint		= new Paint();
	/**
	 * Composited page owned by this view: null before open, and recycled and cleared in close, so
	 * callers of getBitmap must not hold it past close.
	 */
	private Bitmap				outline;
	/**
	 * Set in open, then used by buildoutline for every layer and passed to the fitter.
	 */
	private int					pageWidth;
	private int					pageHeight;

	public VOutlineView(Context con, AttributeSet att)
	{
		super(con, att);
		this.context = con;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		Log.d("CWS", "VOutlineView.onSizeChanged " +w +"x" +h);
		int orientation = getResources().getConfiguration().orientation;
		if (Configuration.ORIENTATION_LANDSCAPE != orientation || getResources().getInteger(R.integer.screengroup) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
		{
			open(w, h);
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		long start = AppConstants.debugEnabled ? System.currentTimeMillis() : 0;
		if (outline != null)
		{
			PageFitter.Scale scale = fitter.getScale();
			PageFitter.Translation translation = fitter.getTranslation();
			// Clipping to the fitted page rectangle keeps a doubled, shifted bitmap from drawing
			// outside the page area.
			canvas.clipRect(translation.translateX, translation.translateY, translation.translateX + scale.width, translation.translateY + scale.height);
			canvas.drawBitmap(outline, matrix, paint);
		}
		if (AppConstants.debugEnabled)
		{
			Log.d("CWS", "OUTLINE " + (System.currentTimeMillis() - start) + "ms");
		}
	}

	@Override
	public Bitmap getBitmap()
	{
		return outline;
	}

	/**
	 * Call after the quadrant changes; this does not recompute the page fit.
	 */
	public void zoom()
	{
		setMatrix();
		invalidate();
	}

	private void open(int vw, int vh)
	{
		Log.d("CWS", "VOutlineView.open");

		int back_o = controller.getBackOutlineRes();
		int pose_c = controller.getPoseColoredRes();
		int pose_o = controller.getPoseOutlineRes();

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// the page size is the resource pixel size, as buildoutline decodes every layer
		options.inScaled = false;
		BitmapFactory.decodeResource(context.getResources(), back_o, options);

		pageWidth = options.outWidth;
		pageHeight = options.outHeight;
		buildoutline(back_o, pose_o, pose_c);
		calculate(vw, vh);

		// values[0] is the horizontal scale, which setMatrix doubled when a quadrant is selected,
		// so halving it recovers the unzoomed scale. Example: a 1080 wide view showing an 800
		// pixel page at scale 1.0 gives sw 800, a left page edge at 140 and a right edge at 940.
		float[] values = new float[9];
		matrix.getValues(values);
		float scale;
		if (ModelStore.getInstance().getQuadrant() > 0)
		{
			scale = values[0] / 2;
		}
		else
		{
			scale = values[0];
		}
		float sw = pageWidth * scale;

		divide(vw, sw);

		setFocusable(false);
		setClickable(false);
	}

	void close()
	{
		if (outline != null)
		{
			outline.recycle();
			outline = null;
		}
		Log.d("CWS", "VOutlineView.close");
	}

	/**
	 * Draws the coloured pose over the background outline, clears every pixel whose colour bits
	 * are not all zero so only black pixels of either layer remain, then draws the pose outline on
	 * top. Every layer is decoded at resource pixel size and drawn at the origin, so each is
	 * expected to match the page size.
	 */
	private void buildoutline(int back_o, int pose_o, int pose_c)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inDensity = AppConstants.displayMetrics.densityDpi;
		options.inScaled = false;
		options.inDither = false;
		options.inInputShareable = true;
		options.inPurgeable = true;

		Paint opaint = new Paint();
		opaint.setDither(false);
		opaint.setXfermode(null);
		Bitmap backo = BitmapFactory.decodeResource(context.getResources(), back_o, options);
		outline = Bitmap.createScaledBitmap(backo, pageWidth, pageHeight, false);
		// the same instance may come back; a mutable copy is needed for the canvas
		if (outline == backo)
		{
			outline = backo.copy(backo.getConfig(), true);
		}
		Canvas ocanvas = new Canvas(outline);
		// Recycling the source is valid here only because outline is now a separate instance.
		backo.recycle();
		Bitmap posec = BitmapFactory.decodeResource(context.getResources(), pose_c, options);
		ocanvas.drawBitmap(posec, 0, 0, opaint);
		posec.recycle();

		// clear every pixel that is neither transparent nor black
		int[] row = new int[pageWidth];
		for (int y = 0; y < pageHeight; y++)
		{
			outline.getPixels(row, 0, pageWidth, 0, y, pageWidth, 1);
			boolean wash = false;
			for (int x = 0; x < pageWidth; x++)
			{
				int pixel = row[x];
				// A black pixel passes at any alpha, and so does a fully transparent one; a
				// zero-alpha pixel with colour bits set is cleared as well. Only rows that changed
				// are written back.
				if (pixel != Color.TRANSPARENT && (pixel & 0x00FFFFFF) != 0)
				{
					row[x] = Color.TRANSPARENT;
					wash = true;
				}
			}
			if (wash)
			{
				outline.setPixels(row, 0, pageWidth, 0, y, pageWidth, 1);
			}
		}
		row = null;

		Bitmap poseo = BitmapFactory.decodeResource(context.getResources(), pose_o, options);
		ocanvas.drawBitmap(poseo, 0, 0, opaint);
		poseo.recycle();
	}

	/**
	 * In portrait the height of the bottom toolbar image is reserved below the page; other
	 * orientations reserve nothing.
	 */
	private void calculate(float sw, float sh)
	{
		int toolbarh = 0;
		switch (getResources().getConfiguration().orientation)
		{
			case Configuration.ORIENTATION_PORTRAIT:
			{
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeResource(context.getResources(), R.drawable.paint_image_botttombar, options);
				toolbarh = options.outHeight;
			}
				break;
		}
		fitter.calculate(sw, sh, pageWidth, pageHeight, toolbarh);
		setMatrix();
	}

	/**
	 * Scales by the fitted factor, doubled when a quadrant is selected. Quadrant 2 then shifts the
	 * doubled page left by one unit, 3 shifts it up by one unit, 4 does both, and 1 shows the
	 * top-left part. The unit is the fitted page size when that is shorter than the crop, and the
	 * crop size otherwise.
	 */
	private void setMatrix()
	{
		PageFitter.Scale scale = fitter.getScale();
		PageFitter.Translation translation = fitter.getTranslation();
		PageFitter.Crop crop = fitter.getCrop();

		int quadrant = controller.getQuadrant();
		final int zoom = (quadrant > 0) ? 2 : 1;

		float offsetx = 0;
		float offsety = 0;

		float offsetwidth, offsetheight;

		if (scale.height < crop.height)
		{
			offsetwidth = scale.width;
			offsetheight = scale.height;
		}
		else
		{
			offsetwidth = crop.width;
			offsetheight = crop.height;
		}

		switch (quadrant)
		{
			case 2:
				offsetx = offsetwidth;
				break;
			case 3:
				offsety = offsetheight;
				break;
			case 4:
				offsetx = offsetwidth;
				offsety = offsetheight;
				break;
		}

		matrix.reset();
		matrix.postScale(scale.scaleX * zoom, scale.scaleY * zoom);
		matrix.postTranslate(translation.translateX - offsetx, translation.translateY - offsety);
	}

	/**
	 * Places the left divider so its right edge meets the page's left edge, and starts the right
	 * divider at the page's right edge, using the centred page width sw. Dividers absent from the
	 * layout are skipped, and nothing happens outside an Activity.
	 */
	private void divide(float vw, float sw)
	{
		int translation;
		Context context = getContext();
		if (context instanceof Activity)
		{
			Activity activity = (Activity) context;

			View dividerleft = activity.findViewById(R.id.divider_left);
			if (dividerleft != null)
			{
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dividerleft.getLayoutParams();
				translation = (int) ((vw - sw) / 2.0f);
				params.leftMargin = translation - dividerleft.getWidth();
				dividerleft.setLayoutParams(params);
			}

			View dividerright = activity.findViewById(R.id.divider_right);
			if (dividerright != null)
			{
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dividerright.getLayoutParams();
				translation = (int) ((vw + sw) / 2.0f);
				params.leftMargin = translation;
				dividerright.setLayoutParams(params);
			}
		}
	}
}
