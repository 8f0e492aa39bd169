/*
 * Runs the painting screen, whose buttons and sensors all act on the shared ModelStore singleton's
 * color, tool and zoom quadrant, which the page and outline views then read. Color buttons set the
 * color, and the tool panel sets the tool. The portrait color bar and the tool panel slide in and
 * out, each hooking a one-shot touch listener on the page so that the next touch there closes it.
 * The zoom button opens a quadrant-picking dialog or resets the quadrant to 0. Accelerometer
 * shakes and the main and save buttons open PromptDialog prompts whose confirm actions clear the
 * page, leave for home, or save a composite of page and outline to the gallery.
 */
package fox.jargon.cws;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.Button;

public class APaintActivity extends ABaseActivity 
implements SensorEventListener, OnClickListener {

	/**
	 * Indices into SensorEvent.values and into gravity, one per accelerometer axis.
	 */
	private static final int X = 0; 
	private static final int Y = 1; 
	private static final int Z = 2; 

	final private ModelStore controller = ModelStore.getInstance();
	
	final private ShakeDetector shakes = new ShakeDetector();
	/**
	 * Low-pass estimate of gravity per axis, kept across sensor events and across pause and
	 * resume; it starts at zero.
	 */
	final private float[] gravity = new float[3];

	/**
	 * True only when the display is wider than tall, so a square display counts as portrait;
	 * landscape keeps the color bar always shown and hides the palette button.
	 */
	private boolean landscape;

	private View toolbar;
	private View colorbar;
	private View toolpanel;

	private Button black;
	private Button red;
	private Button darkred;
	private Button blue;
	private Button darkblue;
	private Button lightblue;
	private Button babyblue;
	private Button green;
	private Button darkgreen;
	private Button lime;
	private Button teal;
	private Button yellow;
	private Button brown01;
	private Button brown02;
	private Button brown03;
	private Button sand;
	private Button purple01;
	private Button purple02;
	private Button orange01;
	private Button orange02;
	private Button orange03;
	private Button white;
	private Button pink;
	private Button grey;

	private Button main;
	private ToolbarButton toolbutton;
	private Button save;
	private Button palette;
	private Button zoom;

	private ToolButton bigtool;
	private ToolButton smalltool;
	private ToolButton buckettool;
	
	/**
	 * Created in onCreate; disappearance posts its delayed hide on it, so it must exist before
	 * onResume runs.
	 */
	private Handler handler;
	
	/**
	 * True while the quadrant dialog is open or about to be reopened after a restore; the dialog's
	 * cancel listener clears it.
	 */
	private boolean zooming;
	/**
	 * Most recent quadrant dialog, kept only so onDestroy can dismiss it.
	 */
	private Dialog zoomdialog;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.paint);
		
		SongPlayer.getInstance().stop();

		WindowManager w = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display d = w.getDefaultDisplay();
		// Display size in pixels at creation; orientation is fixed for the life of this instance,
		// so a rotation needs a recreated screen to switch layouts.
		int width = d.getWidth();
		int height = d.getHeight();

		landscape = width > height;

		// Touches on the bars and the tool panel don't reach the page.
		OnTouchListener toucher = new OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				return true;
			}
		};

		toolbar = findViewById(R.id.paint_toolbar);
		colorbar = findViewById(R.id.paint_colorbar);
		toolpanel = findViewById(R.id.paint_toolpanel);
		toolbar.setOnTouchListener(toucher);
		colorbar.setOnTouchListener(toucher);
		toolpanel.setOnTouchListener(toucher);

		darkred = (Button) findViewById(R.id.paint_darkred);
		darkred.setOnClickListener(this);

		yellow = (Button) findViewById(R.id.paint_yellow);
		yellow.setOnClickListener(this);

		sand = (Button) findViewById(R.id.paint_sand);
		sand.setOnClickListener(this);

		brown03 = (Button) findViewById(R.id.paint_brown03);
		brown03.setOnClickListener(this);

		darkgreen = (Button) findViewById(R.id.paint_darkgreen);
		darkgreen.setOnClickListener(this);

		lightblue = (Button) findViewById(R.id.paint_lightblue);
		lightblue.setOnClickListener(this);

		purple01 = (Button) findViewById(R.id.paint_purple01);
		purple01.setOnClickListener(this);

		black = (Button) findViewById(R.id.paint_black);
		black.setOnClickListener(this);

		red = (Button) findViewById(R.id.paint_red);
		red.setOnClickListener(this);

		orange02 = (Button) findViewById(R.id.paint_orange02);
		orange02.setOnClickListener(this);

		brown01 = (Button) findViewById(R.id.paint_brown01);
		brown01.setOnClickListener(this);

		lime = (Button) findViewById(R.id.paint_lime);
		lime.setOnClickListener(this);

		teal = (Button) findViewById(R.id.paint_teal);
		teal.setOnClickListener(this);

		blue = (Button) findViewById(R.id.paint_blue);
		blue.setOnClickListener(this);

		purple02 = (Button) findViewById(R.id.paint_purple02);
		purple02.setOnClickListener(this);

		grey = (Button) findViewById(R.id.paint_grey);
		grey.setOnClickListener(this);

		orange01 = (Button) findViewById(R.id.paint_orange01);
		orange01.setOnClickListener(this);

		orange03 = (Button) findViewById(R.id.paint_orange03);
		orange03.setOnClickListener(this);

		brown02 = (Button) findViewById(R.id.paint_brown02);
		brown02.setOnClickListener(this);

		green = (Button) findViewById(R.id.paint_green);
		green.setOnClickListener(this);

		babyblue = (Button) findViewById(R.id.paint_babyblue);
		babyblue.setOnClickListener(this);

		darkblue = (Button) findViewById(R.id.paint_darkblue);
		darkblue.setOnClickListener(this);

		pink = (Button) findViewById(R.id.paint_pink);
		pink.setOnClickListener(this);

		white = (Button) findViewById(R.id.paint_white);
		white.setOnClickListener(this);

		// One listener serves all three tool buttons by matching the clicked view; a view matching
		// none of them does nothing.
		OnClickListener listener = new OnClickListener() {
			public void onClick(View v) {
				if (v.equals(bigtool)) {
					selectTool(AppConstants.TOOL_BRUSH);
				} else if (v.equals(smalltool)) {
					selectTool(AppConstants.TOOL_PEN);
				} else if (v.equals(buckettool)) {
					selectTool(AppConstants.TOOL_FILL);
				}
			}
		};

		bigtool = (ToolButton) findViewById(R.id.paint_toolpanel_bigbrush);
		bigtool.setOnClickListener(listener);

		smalltool = (ToolButton) findViewById(R.id.paint_toolpanel_smallbrush);
		smalltool.setOnClickListener(listener);

		buckettool = (ToolButton) findViewById(R.id.paint_toolpanel_bucket);
		buckettool.setOnClickListener(listener);

		main = (Button) findViewById(R.id.paint_main);
		main.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				main(v);
			}
		});

		toolbutton = (ToolbarButton) findViewById(R.id.paint_tool);
		toolbutton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				tool();
			}
		});

		palette = (Button) findViewById(R.id.paint_palette);
		palette.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				palette(v);
			}
		});
		// In landscape the color bar stays on screen, so the palette toggle is not needed.
		palette.setVisibility(landscape ? View.GONE : View.VISIBLE);
		
		zoom = (Button) findViewById(R.id.paint_zoom_button);
		zoom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				zoomed();
			}
		});

		save = (Button) findViewById(R.id.paint_save);
		save.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				save(v);
			}
		});
		
		// Shown only on supported devices.
		final OnClickListener partylistener = new OnClickListener() {
			@Override
			public void onClick(View v) {
		    	SoundPlayer.getInstance().play(SoundPlayer.party);				
				relinquish(APirateActivity.class);
			}
		};
		// The party button is hidden but still takes up its space unless Device.isSupported() is
		// true, and only then gets its click listener.
		View party = findViewById(R.id.paint_party);
		party.setVisibility(View.INVISIBLE);
		if (Device.isSupported()) {
			party.setVisibility(View.VISIBLE);
			party.setOnClickListener(partylistener);
		}
		
		findViewById(R.id.paint_colorbar).setVisibility(
				landscape ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.paint_toolpanel).setVisibility(View.INVISIBLE);

		// Writes the stored tool and color back through their own setters so they apply for this
		// screen, then refreshes the toolbar button's tool image.
		controller.setTool(controller.getTool());
		controller.setColor(controller.getColor());
		toolbutton.updateTool();
		
		handler = new Handler();

		// Restores a zoom that was in progress; the dialog itself is reopened later by situated(),
		// not here.
		if (savedInstanceState != null && savedInstanceState.getBoolean("zoom")) {
			zooming = true;
			zoom.setSelected(true);
		}
		// onSaveInstanceState writes zoomed only when not zooming and the quadrant is nonzero, so
		// the zoom-out image matches the quadrant still held in the singleton.
		if (savedInstanceState != null && savedInstanceState.getBoolean("zoomed")) {
			zoom.setBackgroundResource(R.drawable.paint_button_zoom_out);
		}
		
		//
		// The "shake to erase" message is hidden again when the state is restored.
		//
		findViewById(R.id.paint_shake_message).setVisibility(View.VISIBLE);
		if (savedInstanceState != null && savedInstanceState.getBoolean("noshake")) {
			findViewById(R.id.paint_shake_message).setVisibility(View.INVISIBLE);
		}			
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// SENSOR_DELAY_GAME gives frequent readings for shake detection; onPause unregisters, so
		// no readings arrive while the screen is paused.
		SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
		Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sm.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);

		// Each resume posts a new five-second hide of the shake message, and no earlier posted
		// hide is removed.
		disappearance();
		tip();
	}

	/**
	 * Handles only the color buttons; when isReady() is false the click is ignored entirely, so
	 * neither color nor tooltips change.
	 */
	public void onClick(View view) {
		if (!isReady()) {
			return;
		}
		// Each case stores one fixed ARGB int as the current color; an unknown id leaves the color
		// as it was but still runs the code below.
		switch (view.getId()) {
		case R.id.paint_black:
			controller.setColor(0xff000000);
			break;
		case R.id.paint_red:
			controller.setColor(0xfff51921);
			break;
		case R.id.paint_darkred:
			controller.setColor(0xffb91917);
			break;
		case R.id.paint_blue:
			controller.setColor(0xff0a6ed9);
			break;
		case R.id.paint_darkblue:
			controller.setColor(0xff05568f);
			break;
		case R.id.paint_lightblue:
			controller.setColor(0xff31b0d8);
			break;
		case R.id.paint_babyblue:
			controller.setColor(0xff7ad9fb);
			break;
		case R.id.paint_green:
			controller.setColor(0xff04ac1c);
			break;
		case R.id.paint_darkgreen:
			controller.setColor(0xff055f25);
			break;
		case R.id.paint_lime:
			controller.setColor(0xff97dc10);
			break;
		case R.id.paint_teal:
			controller.setColor(0xff00bc9d);
			break;
		case R.id.paint_yellow:
			controller.setColor(0xfffff200);
			break;
		case R.id.paint_brown01:
			controller.setColor(0xffcda749);
			break;
		case R.id.paint_brown02:
			controller.setColor(0xffa56927);
			break;
		case R.id.paint_brown03:
			controller.setColor(0xff653f17);
			break;
		case R.id.paint_sand:
			controller.setColor(0xffdcbc74);
			break;
		case R.id.paint_purple01:
			controller.setColor(0xff7654d0);
			break;
		case R.id.paint_purple02:
			controller.setColor(0xff972d94);
			break;
		case R.id.paint_orange01:
			controller.setColor(0xfff65823);
			break;
		case R.id.paint_orange02:
			controller.setColor(0xfffbbe12);
			break;
		case R.id.paint_orange03:
			controller.setColor(0xfff78720);
			break;
		case R.id.paint_white:
			controller.setColor(0xffffffff);
			break;
		case R.id.paint_pink:
			controller.setColor(0xffff7cb6);
			break;
		case R.id.paint_grey:
			controller.setColor(0xff898989);
			break;
		default:
			break;
		}
		// In portrait, picking a color closes the bar and drops the page's one-shot close
		// listener, which would otherwise still be waiting for a page touch.
		if (!landscape && colorbar.getVisibility() == View.VISIBLE) {
			palette.setSelected(false);
			hidecolorbar();

			VPageView pageview = (VPageView) findViewById(R.id.vpageview);
			pageview.setOnTouchListener(null);
		}
		tip();
	}


	/**
	 * Dialog ids are PromptDialog types: erase clears the page after a shake, main leaves for
	 * home, save saves to the gallery, and save error follows a failed save and then leaves for
	 * home. ACTION_CONTINUE is the confirming choice, and any other action only dismisses.
	 * Activity.showDialog builds each id once and reuses it.
	 */
	protected Dialog onCreateDialog(int id) {
		// Returns null for an unknown id, which Activity treats as no dialog to show.
		Dialog dialog = null;
		switch (id) {
		case PromptDialog.TYPE_ERASE:
			PromptDialog.Listener cwbdialoghandler = new PromptDialog.Listener() {
				@Override
				public void onEvent(PromptDialog.DialogEvent event) {
					event.dialog.dismiss();
					switch (event.action) {
					case PromptDialog.ACTION_CONTINUE:
						View view = findViewById(R.id.vpageview);
						// The view is checked before the cast, so confirming does nothing if the
						// page view is missing or of another type.
						if (view instanceof VPageView) {
							((VPageView) view).clear();
						}
						break;
					default:
						break;
					}
				}
			};
			dialog = new PromptDialog(this, PromptDialog.TYPE_ERASE, cwbdialoghandler); 
			break;
		case PromptDialog.TYPE_MAIN:
			cwbdialoghandler = new PromptDialog.Listener() {
				@Override
				public void onEvent(PromptDialog.DialogEvent event) {
					event.dialog.dismiss();
					switch (event.action) {
					case PromptDialog.ACTION_CONTINUE:
						relinquish(AHomeActivity.class);
						break;
					default:
						break;
					}
				}
			};
			dialog = new PromptDialog(this, PromptDialog.TYPE_MAIN, cwbdialoghandler); 
			break;
		case PromptDialog.TYPE_SAVE:
			cwbdialoghandler = new PromptDialog.Listener() {
				@Override
				public void onEvent(PromptDialog.DialogEvent event) {
					event.dialog.dismiss();
					switch (event.action) {
					case PromptDialog.ACTION_CONTINUE:
						mediastore();
						break;
					default:
						break;
					}
				}
			};
			dialog = new PromptDialog(this, PromptDialog.TYPE_SAVE, cwbdialoghandler); 
			break;
		case PromptDialog.TYPE_SAVE_ERROR:
			cwbdialoghandler = new PromptDialog.Listener() {
				@Override
				public void onEvent(PromptDialog.DialogEvent event) {
					event.dialog.dismiss();
					switch (event.action) {
					case PromptDialog.ACTION_CONTINUE:
						relinquish(AHomeActivity.class);
						break;
					default:
						break;
					}
				}
			};
			dialog = new PromptDialog(this, PromptDialog.TYPE_SAVE_ERROR, cwbdialoghandler); 
			break;
		default:
			break;
		}
		return dialog;
	}
	
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		return;
	}

	/**
	 * Filters by sensor type, since only the accelerometer feeds shake detection.
	 */
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			accelerate(event);
		}
	}

	protected void onPause() {
		super.onPause();

		SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
		// Unregisters this listener from every sensor, pairing with the registration in onResume.
		sm.unregisterListener(this);
	}

	protected void onDestroy() {
		super.onDestroy();
		// A quadrant dialog still open goes with the screen; a recreated screen opens its own.
		if (zoomdialog != null) zoomdialog.dismiss();
	}
	
	/**
	 * The noshake flag is always written, so any restored screen starts with the shake message
	 * hidden.
	 */
	protected void onSaveInstanceState(Bundle bundle) {
		if (zooming) {
			bundle.putBoolean("zoom", true);
		} else if (ModelStore.getInstance().getQuadrant() != 0) {
			bundle.putBoolean("zoomed", true);		
		}
		bundle.putBoolean("noshake", true);		
		super.onSaveInstanceState(bundle);
	}
	
	/**
	 * Reopens the quadrant dialog when onCreate restored zooming as true; the dialog's position
	 * and size come from the page view's fitter.
	 */
	protected void situated() {
		if (zooming) {
			showZoomDialog();
		}
	}

	/**
	 * Closes the page and outline views; both must already be inflated, or the casts' results are
	 * null and the calls throw.
	 */
	void release() {
		VPageView pageview = (VPageView) findViewById(R.id.vpageview);
		pageview.close();

		VOutlineView outlineview = (VOutlineView) findViewById(R.id.voutlineview);
		outlineview.close();
	}

	void main(View view) {
		if (isReady()) {
	    	SoundPlayer.getInstance().play(SoundPlayer.main);
			view.setOnTouchListener(null);
			invokeShowDialog(PromptDialog.TYPE_MAIN);
		}
	}

	/**
	 * Toggles the tool panel, first closing an open color bar through palette(null) so that only
	 * one of the two is open at a time.
	 */
	void tool() {
		// The panel reads VISIBLE during its 250 ms hide slide, because hideToolpanel sets it
		// INVISIBLE only when the animation ends.
		if (toolpanel.getVisibility() == View.INVISIBLE) {
			if (colorbar.getVisibility() == View.VISIBLE) {
				palette(null);
			}
			toolbutton.setSelected(true);
			toolpanel.setVisibility(View.VISIBLE);
			showToolpanel();
			VPageView page = (VPageView) findViewById(R.id.vpageview);
			// Returning false lets the touch that closes the panel still reach the page itself.
			page.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View _view, MotionEvent event) {
					toolbutton.setSelected(false);
					hideToolpanel();
					_view.setOnTouchListener(null);
					return false;
				}
			});
		} else {
			toolbutton.setSelected(false);
			hideToolpanel();
			VPageView page = (VPageView) findViewById(R.id.vpageview);
			page.setOnTouchListener(null);
		}
	}
	
	/**
	 * Toggles the portrait color bar; it does nothing when isReady() is false or in landscape,
	 * where the bar is permanently shown.
	 */
	void palette(View view) {
		if (!isReady()) {
			return;
		}

		if (landscape) {
			return;
		}

		// Opening the bar closes an open tool panel through tool(), which takes its else branch
		// and removes the page listener before a new one is set.
		if (colorbar.getVisibility() == View.INVISIBLE) {
			if (toolpanel.getVisibility() == View.VISIBLE) {
				tool();
			}
			palette.setSelected(true);
			colorbar.setVisibility(View.VISIBLE);
			showcolorbar();
			VPageView page = (VPageView) findViewById(R.id.vpageview);
			page.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View _view, MotionEvent event) {
					palette.setSelected(false);
					hidecolorbar();
					_view.setOnTouchListener(null);
					return false;
				}
			});
		} else {
			palette.setSelected(false);
			hidecolorbar();

			VPageView pageview = (VPageView) findViewById(R.id.vpageview);
			pageview.setOnTouchListener(null);
		}
	}

	/**
	 * Quadrant 0 means the whole page is shown. In that case both bars are closed and the picker
	 * opens; otherwise the quadrant resets to 0 and both views re-zoom to the full page.
	 */
	void zoomed() {
		if (ModelStore.getInstance().getQuadrant() == 0) {
			if (colorbar.getVisibility() == View.VISIBLE) {
				palette(null);
			}
			if (toolpanel.getVisibility() == View.VISIBLE) {
				tool();
			}
			zoom.setSelected(true);
			showZoomDialog();
		} else {
			zoom.setBackgroundResource(R.drawable.paint_button_zoom_in);
			ModelStore.getInstance().setQuadrant(0);
			((VPageView) findViewById(R.id.vpageview)).zoom();
			((VOutlineView) findViewById(R.id.voutlineview)).zoom();
		}
	}

	void save(View view) {
		if (isReady()) {
	    	SoundPlayer.getInstance().play(SoundPlayer.save);
			view.setOnTouchListener(null);
			invokeShowDialog(PromptDialog.TYPE_SAVE);
		}
	}

	/**
	 * Draws the outline over the page bitmap, then saves only the visible area. Any exception,
	 * including an out-of-range crop, shows the save error dialog instead of leaving.
	 */
	void mediastore() {
		// Page and outline must be found together; the outline view is used through
		// BitmapProvider, so a view of another type throws ClassCastException inside the try.
		VPageView pageview = (VPageView) findViewById(R.id.vpageview);
		View outlineview = findViewById(R.id.voutlineview);

		try {
			Bitmap buffer = pageview.getBitmap();
			Bitmap outline = ((BitmapProvider) outlineview).getBitmap();
			Paint paint = new Paint();
			paint.setDither(false);
			paint.setXfermode(null);
			// The outline is drawn at 0,0 straight onto the bitmap the page view returned, so both
			// bitmaps are assumed to share one coordinate space.
			Canvas canvas = new Canvas(buffer);
			canvas.drawBitmap(outline, 0, 0, paint);

			Matrix matrix = new Matrix();

			// Only the visible area is saved. For a crop with left 10, top 20, width 300 and
			// height 400, the saved image is the 300x400 region starting at 10,20, and a region
			// past the buffer's edges throws IllegalArgumentException.
			PageFitter.Crop crop = pageview.getVisibleArea();
			int x = crop.left;
			int y = crop.top;
			int w = crop.width;
			int h = crop.height;
			Bitmap saver = null;
			try {
				// An identity matrix with no filtering copies the pixels unscaled.
				saver = Bitmap.createBitmap(buffer, x, y, w, h, matrix, false);
				Log.d("CWS", "SAVER CREATED: " + saver.getWidth() + "x" + saver.getHeight());
				SharingUtil.saveToGallery(this, saver);
			} finally {
				if (saver != null) {
					saver.recycle();
					Log.d("CWS", "SAVER RECYCLED");
				}				
			}

			// Leaves for the share screen only after the gallery save has returned without an
			// exception.
			relinquish(AShareActivity.class);
	    	SoundPlayer.getInstance().play(SoundPlayer.congratsShare);
		} catch (Exception x) {
			Log.d("CWS", "APaintActivity.mediastore", x);
			invokeShowDialog(PromptDialog.TYPE_SAVE_ERROR);
		}
	}

	private void showZoomDialog() {
		final Dialog zdialog = new Dialog(this, R.style.dialog);
		zdialog.setContentView(R.layout.dialog_zoom);

		PageFitter fitter = ((VPageView) findViewById(R.id.vpageview)).getFitter();
		PageFitter.Crop crop = ((VPageView) findViewById(R.id.vpageview)).getVisibleArea();

		// Places the dialog window at the page's on-screen translation, with TOP|LEFT gravity, so
		// that lp.x and lp.y are measured from the top-left corner.
		WindowManager.LayoutParams lp = zdialog.getWindow().getAttributes();
		lp.x = (int) fitter.getTranslation().translateX;
		lp.y = (int) fitter.getTranslation().translateY;

		//
		// In portrait, a page at least as tall as the visible area sizes the dialog to that area.
		//
		if (landscape || (int) fitter.getScale().height < crop.height) {
			lp.width = (int) fitter.getScale().width;
			lp.height = (int) fitter.getScale().height;
		} else {
			lp.width = crop.width;
			lp.height = crop.height;
		}
		lp.gravity = Gravity.TOP | Gravity.LEFT;
		zdialog.getWindow().setAttributes(lp);

		OnTouchListener ztoucher = new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				boolean z = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Quadrants are numbered 1 to 4: top left, top right, bottom left, bottom
					// right. Any other view leaves the quadrant unchanged but still closes the
					// dialog and re-zooms.
					if (v.equals(zdialog.findViewById(R.id.topleft))) {
						ModelStore.getInstance().setQuadrant(1);
					} else if (v.equals(zdialog.findViewById(R.id.topright))) {
						ModelStore.getInstance().setQuadrant(2);
					} else if (v.equals(zdialog.findViewById(R.id.bottomleft))) {
						ModelStore.getInstance().setQuadrant(3);
					} else if (v.equals(zdialog.findViewById(R.id.bottomright))) {
						ModelStore.getInstance().setQuadrant(4);
					}
					// cancel rather than dismiss, so the cancel listener also clears zooming; only
					// ACTION_DOWN is consumed, and the later events of the gesture return false.
					zdialog.cancel();
					zoom.setSelected(false);
					zoom.setBackgroundResource(R.drawable.paint_button_zoom_out);
					((VPageView) findViewById(R.id.vpageview)).zoom();
					((VOutlineView) findViewById(R.id.voutlineview)).zoom();
					z = true;
				}
				return z;
			}
		};

		zdialog.findViewById(R.id.topleft).setOnTouchListener(ztoucher);
		zdialog.findViewById(R.id.topright).setOnTouchListener(ztoucher);
		zdialog.findViewById(R.id.bottomleft).setOnTouchListener(ztoucher);
		zdialog.findViewById(R.id.bottomright).setOnTouchListener(ztoucher);

		// A back press or outside touch also cancels, which clears zooming and the button state
		// without changing the quadrant.
		zdialog.setOnCancelListener(new OnCancelListener() {
			public void onCancel(DialogInterface arg0) {
				zooming = false;
				zoom.setSelected(false);
			}
		});
		// Set before show so that onSaveInstanceState reports zoom while the dialog is up.
		zooming = true;
		zoomdialog = zdialog;
		zdialog.show();
	}

	//
	// Hides the shake message after five seconds.
	//
	private void disappearance() {
		// Looked up once here; the null check inside the runnable covers a layout without the
		// message view.
		final View shakeview = findViewById(R.id.paint_shake_message);

		final Runnable runnable = new Runnable() {
			public void run() {
				if (shakeview != null) {
					Log.d("CWS", "SHAKE DISAPPEAR");
					shakeview.setVisibility(View.INVISIBLE);
					shakeview.postInvalidate();
				}
			}
		};
		
		handler.postDelayed(runnable, 5 * 1000);
	}
	
	/**
	 * Refreshes the tooltips of the toolbar button and the three tool buttons with the current
	 * color and orientation, after any color pick and on each resume.
	 */
	private void tip() {
		toolbutton.tip(controller.getColor(), landscape);
		bigtool.tip(controller.getColor(), landscape);
		smalltool.tip(controller.getColor(), landscape);
		buckettool.tip(controller.getColor(), landscape);
	}
	
	private void showcolorbar() {
		// Starts one bar-height below its resting place and slides up over 250 ms; fillAfter keeps
		// the final position.
		TranslateAnimation slide = new TranslateAnimation(0, 0, colorbar.getHeight(), 0);
		slide.setDuration(250);
		slide.setFillAfter(true);
		colorbar.startAnimation(slide);
	}
	
	private void hidecolorbar() {
		// Slides down by its own height, then becomes INVISIBLE at the end, so its visibility
		// stays VISIBLE until the 250 ms have passed.
		TranslateAnimation slide = new TranslateAnimation(0, 0, 0, colorbar.getHeight());
		slide.setDuration(250);
		slide.setFillAfter(false);
		final View slider = colorbar;
		AnimationListener listener = new AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				slider.setVisibility(View.INVISIBLE);
			}

			public void onAnimationRepeat(Animation animation) {
				return;
			}

			public void onAnimationStart(Animation animation) {
				return;
			}
		};
		slide.setAnimationListener(listener);
		colorbar.startAnimation(slide);
	}

	/**
	 * The panel closes, so the page's one-shot close listener is removed too.
	 */
	private void selectTool(int tool) {
		// Closes the panel, stores the tool in the singleton, then updates the toolbar button's
		// image and tooltip to match.
		VPageView pageview = (VPageView) findViewById(R.id.vpageview);
		pageview.setOnTouchListener(null);
		hideToolpanel();
		toolbutton.setSelected(false);
		ModelStore.getInstance().setTool(tool);
		toolbutton.updateTool();
		toolbutton.tip(ModelStore.getInstance().getColor(), landscape);
	}

	private void showToolpanel() {
		TranslateAnimation slide = null;
		if (landscape) {
			// In landscape the panel slides in horizontally from its own width off the left; in
			// portrait it rises by its own height.
			slide = new TranslateAnimation(-toolpanel.getWidth(), 0, 0, 0);
		} else {
			slide = new TranslateAnimation(0, 0, toolpanel.getHeight(), 0);
		}
		slide.setDuration(250);
		slide.setFillAfter(true);
		toolpanel.startAnimation(slide);
	}

	private void hideToolpanel() {
		TranslateAnimation slide = null;
		if (landscape) {
			// Mirrors showToolpanel's direction, and the panel becomes INVISIBLE only in
			// onAnimationEnd.
			slide = new TranslateAnimation(0, -toolpanel.getWidth(), 0, 0);
		} else {
			slide = new TranslateAnimation(0, 0, 0, toolpanel.getHeight());
		}
		slide.setDuration(250);
		slide.setFillAfter(false);
		final View slider = toolpanel;
		AnimationListener listener = new AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				slider.setVisibility(View.INVISIBLE);
			}

			public void onAnimationRepeat(Animation animation) {
				return;
			}

			public void onAnimationStart(Animation animation) {
				return;
			}
		};
		slide.setAnimationListener(listener);
		toolpanel.startAnimation(slide);
	}

	private void accelerate(SensorEvent event) {
		// Isolate the force of gravity with the low-pass filter.
		final float alpha = 0.8f;
		// Each filter step keeps 80% of the old estimate and adds 20% of the new reading. From
		// zero, a first Z reading of 9.8 gives a gravity of 1.96 and a linear value of 7.84.
		gravity[X] = alpha * gravity[X] + (1 - alpha) * event.values[X];
		gravity[Y] = alpha * gravity[Y] + (1 - alpha) * event.values[Y];
		gravity[Z] = alpha * gravity[Z] + (1 - alpha) * event.values[Z];

		float linearaccelerationZ = event.values[Z] - gravity[Z];
		// The cast binds before the multiply, so 7.84 becomes 7 and then 70, and any value between
		// -1 and 1 becomes 0.
		int accz = (int) linearaccelerationZ * 10;
		// The scaled Z value goes to the ShakeDetector, and a true result asks for the erase
		// prompt.
		boolean shookup = shakes.detectShake(accz);
		if (shookup) {
			invokeShowDialog(PromptDialog.TYPE_ERASE);
		}
	}
	
	private void invokeShowDialog(int id) {
		// Asks for a dialog only when PromptDialog reports none showing, so repeated shakes or
		// taps while a prompt is open are dropped and logged.
		if (!PromptDialog.isDialogShowing()) {
			showDialog(id);
		} else {
			Log.d("CWS", "APaintActivity.invokeShowDialog: denied");
		}
	}
}
