/*
 * Draws a background bitmap, chosen by a subclass resource id, through a scale-and-translate
 * matrix fitted to the display size, and lines up divider and bottom-bar views in the host
 * activity with the bitmap's edges. The first size change opens the view by decoding the bitmap
 * and building the matrix, later ones only rebuild the matrix, and close() recycles the bitmap.
 * Touches go first to a gesture detector for horizontal flings. Otherwise they are mapped through
 * the inverse matrix into bitmap coordinates and passed to the overridable down, move, up and
 * pinchzoom hooks, but only once the view is opened and the application reports ready.
 */
package fox.jargon.cws;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

abstract class BaseView extends View implements View.OnTouchListener { 
	//
	static final int FLING_LEFT=1;
	/**
	 * Direction codes for fling(): FLING_LEFT when the swipe ends left of where it began,
	 * FLING_RIGHT when it ends to the right.
	 */
	static final int FLING_RIGHT=2;
	//
	final Matrix matrix;
	/**
	 * Inverse of matrix, rebuilt by scale() whenever matrix changes, so touch points map back into
	 * bitmap coordinates.
	 */
	final Matrix inverse;
	final Paint paint;
	//
	private boolean opened;
	/**
	 * Decoded in open(), recycled and set to null in close(); onDraw reads it only while opened is
	 * true.
	 */
	private Bitmap background;
	float bw,bh;  // size of background bitmap
	/**
	 * Reset to 0 at the start of each scale() call and set only by its centring cases.
	 */
	float ty;  // translate offset
	//
	private float [] points;
	//
	final String name;
	//
	private GestureDetector gesturedetector;

	/**
	 * Display size in pixels, read once here; it stays 0 in the layout editor, so onSizeChanged
	 * falls back to the view's own size.
	 */
	final int screenw;
	final int screenh;

	//
	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		//
		matrix=new Matrix();
		inverse=new Matrix();
		paint=new Paint();
		opened=false;
		points=new float[2];
		name=getClass().getCanonicalName();
		gesturedetector=new GestureDetector(new FlingListener());
		//
		this.setOnTouchListener(this);
		//
		if (!this.isInEditMode()) {
			WindowManager wm=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			Display display=wm.getDefaultDisplay();
			screenw=display.getWidth();
			screenh=display.getHeight();
		} else {
			screenw=0;
			screenh=0;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE) {
			if (this.getResources().getInteger(R.integer.screengroup)!=4) {
				// landscape orientation is ignored unless the screen group is 4
				return;
			}
		}
		// Example: a 1080x1920 display gives vw=1080 and vh=1920 even when the view is smaller, so
		// the bitmap is fitted to the whole screen.
		int vw=w;
		int vh=h;
		if (screenw!=0) vw=screenw;  // prefer the display size when it is known
		if (screenh!=0) vh=screenh;
		// Only the first size change decodes the bitmap; later ones rescale the bitmap already
		// loaded.
		if (!opened) {
			this.open(vw,vh,this.getScaleType());
		} else {
			this.resize(vw,vh,this.getScaleType());
		}
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return touch(v,event);
	}

	@Override	
	protected void onDraw(Canvas canvas) {
		if (opened) {
			// Replaces the canvas transform, so the bitmap drawn at 0,0 appears scaled and offset
			// exactly as scale() computed.
			canvas.setMatrix(matrix);
			canvas.drawBitmap(background,0,0,paint);
		}
	}

	// view lifecycle ---------------------------------------------------------

	@Override
	protected final void onDetachedFromWindow() {
	}

	abstract int getBackgroundDrawableID();

	void open(float vw,float vh,int scaletype) {
		Log.d("CWS",name+".open");
		//
		BitmapFactory.Options opts=new BitmapFactory.Options();
		opts.inPreferredConfig=Bitmap.Config.ARGB_8888;  // support 24bit image transparency
		opts.inDensity=AppConstants.displayMetrics.densityDpi;
		opts.inScaled=false; // disable density scaling
		opts.inDither=false;
		background=BitmapFactory.decodeResource(this.getResources(), this.getBackgroundDrawableID(),opts);
		bw=background.getWidth();
		bh=background.getHeight();
		Log.d("CWS","VBASEVIEW BACKGROUND LOADED "+bw+"x"+bh);
		this.scale(vw,vh,bw,bh,scaletype);
		//
		float [] values=new float[9];
		matrix.getValues(values);
		// On-screen bitmap width: for example bw=800 with MSCALE_X 0.5 gives sw=400, which divide
		// and skew use to place views at the bitmap's edges.
		float sw=bw*values[Matrix.MSCALE_X];
		this.divide(vw,sw);
		this.skew(vw,sw);		
		//
		opened=true;
	}

	/**
	 * Repeats open's layout steps without decoding, so open must have run first to load the
	 * background.
	 */
	void resize(int vw,int vh,int scaletype) {
		bw=background.getWidth();
		bh=background.getHeight();
		this.scale(vw,vh,bw,bh,scaletype);
		//
		float [] values=new float[9];
		matrix.getValues(values);
		float sw=bw*values[Matrix.MSCALE_X];
		this.divide(vw,sw);
		this.skew(vw,sw);		
	}

	void close() {
		if (background!=null) {
			background.recycle();
			Log.d("CWS","VBASEVIEW BACKGROUND RECYCLED AT CLOSE");
			background=null;
		}
		opened=false;
		Log.d("CWS",name+".close");
	}

	// touch event --------------------------------------------------------------

	void down(int x,int y) {}
	void pinchzoom(float x1,float y1,float x2,float y2) {}
	void move(int x,int y) {}
	void up(int x,int y) {}

	void fling(int direction) {}

	boolean isReady() { // ready only when opened and the application is ready
		return opened && CWSApplication.instance.isReady();
	}

	boolean touch(View v, MotionEvent event) {
		//
		boolean result=false;
		//
		do {
			// The do/while(false) lets each early exit break to the single return; events that
			// arrive before the view is ready are still reported as handled.
			if (!this.isReady()) {result=true; break;}
			if (gesturedetector.onTouchEvent(event)) {result=true; break;} // is gesture
			// one and two finger touch ---
			try {
				int action=event.getAction();
				int actioncode=action&MotionEvent.ACTION_MASK;
				// Exactly two pointers count as a pinch; three or more are handled like a single
				// touch.
				boolean multitouch=event.getPointerCount()==2;
				int pid2;
				float x1=event.getRawX();
				float y1=event.getRawY();
				float x2=0f;
				float y2=0f;
				if (multitouch) {
					// Example: first pointer raw x 300, view x 100, second pointer view x 250
					// gives x2=450.
					pid2=event.getPointerId(1);
					// the second point in raw screen coordinates, like the first
					x2=(int) (event.getX(event.findPointerIndex(pid2))+x1-event.getX());
					y2=(int) (event.getY(event.findPointerIndex(pid2))+y1-event.getY());
				}
				// map the raw touch point into background coordinates
				points[0]=x1;
				points[1]=y1;
				// Example: with scale 0.5 and tx=140, raw x=340 maps to (340-140)/0.5=400 in
				// bitmap pixels; pinchzoom below receives the unmapped raw points instead.
				inverse.mapPoints(points);
				int x=(int)points[0];
				int y=(int)points[1];				
				switch (actioncode) {
					case MotionEvent.ACTION_DOWN:
						this.down(x,y);
						result=true;
						break;
					case MotionEvent.ACTION_MOVE:
						if (multitouch) {
							this.pinchzoom(x1,y1,x2,y2);
						} else {
							this.move(x,y);
						}
						result=true;
						break;
					case MotionEvent.ACTION_UP:
						this.up(x,y);
						result=true;
						break;
				}
			} catch (Exception x) {
				// Any exception while dispatching is logged and dropped, and result keeps whatever
				// value it had reached.
				Log.d("CWS","VBaseView.touch",x);
			}
			// ---
			if (result) this.invalidate();
		} while (false);
		//
		return result;
	}

	class FlingListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1,MotionEvent e2,float velocityX,float velocityY) {
			boolean result=false;
			if (e1!=null && e2!=null) {
				float sx=e1.getX();
				float ex=e2.getX();
				// Only horizontal travel over 50 view pixels counts: starting at x=400 and ending
				// at x=300 gives FLING_LEFT, and vertical motion is ignored.
				if (Math.abs(sx-ex)>50f) {
					if (sx>ex) {
						fling(FLING_LEFT);
					} else {
						fling(FLING_RIGHT);
					}
					result=true;
					invalidate();
				}
			}
			return result;
		}
	}

	// transforms -------------------------------------------------------------

	void scale(float vw,float vh,float iw,float ih,int scaletype) {
		float tx=0f;
		ty=0f;
		float sx=1f;
		float sy=1f;
		float sw=iw;
		float sh=ih;
		int screengroup=this.getResources().getInteger(R.integer.screengroup);
		int yadjustment=this.getResources().getInteger(R.integer.yadjustment);
		switch (scaletype) {
			case 0: 
				// Unscaled and centred, so the offsets go negative when the image is larger than
				// the view.
				tx=(vw-sw)/2f;
				ty=(vh-sh)/2f;
				// scale to original
				break;
			case 1:
				// shrinks to fit the screen if needed, keeping aspect ratio, and centers
				boolean landscape=vw>vh;
				// Example: a 1080x1920 portrait view with a 1440x2560 image gives sx=sy=0.75,
				// sw=1080, sh=1920 and tx=ty=0.
				if (landscape) {
					sy=ih>vh ? vh/ih : 1f;
					sx=sy;
				} else {
					sx=iw>vw ? vw/iw : 1f;
					sy=sx;
				}
				sw=iw*sx;
				sh=ih*sy;
				tx=(vw-sw)/2f;
				ty=(vh-sh)/2f;
				//
				switch (screengroup) {
					case 3: ty=0f; break;
					case 4: ty+=yoffset(); break;
				}
				ty+=yadjustment;
				if (AppConstants.debugEnabled) {
					Log.d("CWS","SCALE: vw="+vw+" vh="+vh);
					Log.d("CWS","SCALE: bw="+iw+" bh="+ih);
					Log.d("CWS","SCALE: sx="+sx+" sy="+sy);
					Log.d("CWS","SCALE: sw="+sw+" sh="+sh);
					Log.d("CWS","SCALE: tx="+tx+" ty="+ty);
				}
				break;
			case 2:
				// keeps aspect ratio and fills the whole view
				sx=vw/iw;
				sy=vh/ih;
				// The larger ratio is used so the image covers the view and is cropped evenly: a
				// 1080x1920 view with a 1000x1000 image gives 1.92, sw=1920 and tx=-420.
				if (sx>sy) {
					sy=sx;
				} else {
					sx=sy;
				}
				sw=iw*sx;
				sh=ih*sy;
				tx=(vw-sw)/2f;
				ty=(vh-sh)/2f;
				if (AppConstants.debugEnabled) {
					Log.d("CWS","SCALE: vw="+vw+" vh="+vh);
					Log.d("CWS","SCALE: bw="+iw+" bh="+ih);
					Log.d("CWS","SCALE: sx="+sx+" sy="+sy);
					Log.d("CWS","SCALE: sw="+sw+" sh="+sh);
					Log.d("CWS","SCALE: tx="+tx+" ty="+ty);
				}
				break;
		}
		// Scale is applied before translate, so tx and ty are screen pixels. Any other scaletype
		// leaves the scale at 1 and the offsets at 0.
		matrix.reset();
		matrix.postScale(sx,sy);
		matrix.postTranslate(tx,ty);
		matrix.invert(inverse);
	}
	/**
	 * Subclasses override this to choose case 0, 1 or 2 of scale().
	 */
	int getScaleType() {
		return 1;
	}

	/**
	 * Extra vertical shift that scale() uses only with scale type 1 on screen group 4.
	 */
	int yoffset() {
		return 0;
	}

	/**
	 * Example: vw=1080 and sw=800 give tx=140, so the left divider ends at x=140 and the right
	 * divider starts at x=940.
	 */
	private void divide(float vw,float sw) {
		Context context=this.getContext();
		if (context instanceof Activity) {
			Activity activity=(Activity)context;
			// left divider
			View divider=activity.findViewById(R.id.divider_left);
			if (divider!=null) {
				RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)divider.getLayoutParams();
				float tx=(vw-sw)/2f;
				layoutParams.leftMargin=(int)tx-divider.getWidth();
				divider.setLayoutParams(layoutParams);
			}
			// right divider
			divider=activity.findViewById(R.id.divider_right);
			if (divider!=null) {
				RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)divider.getLayoutParams();
				float tx=(vw+sw)/2f;
				layoutParams.leftMargin=(int)tx;
				divider.setLayoutParams(layoutParams);
			}
		}
	}

	/**
	 * Stretches the bottom bar to the bitmap's on-screen width and aligns its left edge with the
	 * bitmap.
	 */
	private void skew(float vw,float sw) {
		Context context=this.getContext();
		if (context instanceof Activity) {
			Activity activity=(Activity)context;
			// the bottom bars may be missing from the layout
			View bar=activity.findViewById(R.id.landscape_bottom_bars);
			if (bar!=null) {
				RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)bar.getLayoutParams();
				float tx=(vw-sw)/2f;
				layoutParams.leftMargin=(int)tx;
				layoutParams.width=(int)sw;
				bar.setLayoutParams(layoutParams);
				this.invalidate();
			}
		}
	}

}
