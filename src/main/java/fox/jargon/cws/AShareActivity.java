/*
 * Runs the share screen: a main button that returns home once the app is ready, a digital button
 * and a bottom bar that open web links, and a set of prompt dialogs built lazily in
 * onCreateDialog. The age gate chains the date picker, the confirm dialog and the age error
 * dialog, with parseAge turning the picked date into an age in ModelStore and the bday text. On
 * screen group 4, lock() pins the orientation to the current rotation, and onResume or
 * onActivityResult return it to sensor control. The static reconfig flag carries a reconfiguration
 * shutdown across to the recreated instance.
 */
package fox.jargon.cws;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class AShareActivity extends ABaseActivity implements View.OnTouchListener {

	private Button main;
	private ImageButton digital;
	/**
	 * Same value as the platform's reverse portrait orientation constant; lock() passes it to
	 * setRequestedOrientation.
	 */
	private final int SCREEN_ORIENTATION_REVERSE_PORTRAIT = 9;
	/**
	 * Same value as the platform's reverse landscape orientation constant.
	 */
	private final int SCREEN_ORIENTATION_REVERSE_LANDSCAPE = 8;
	private final String TWITTER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	private final String TWITTER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";

	/**
	 * Static so it survives the instance destroyed by a configuration change;
	 * onShutdownDueToReconfiguration sets it and the next onResume reads and clears it.
	 */
	private static boolean reconfig = false;

	/**
	 * onActivityResult leaves the orientation alone when this request code returns RESULT_OK.
	 */
	private static final int REQUEST_CODE_RESOLVE_ERR = 9000;
	
	private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	
	/**
	 * Set by parseAge as month/day/year, with the zero-based month index raised by one, so index 2
	 * is written as 3.
	 */
	private String bday;
	/**
	 * Null until the age confirm dialog is first created; after that, parseAge updates its text
	 * directly.
	 */
	private Dialog ageconfirm;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		setContentView(R.layout.share);
		main = (Button) findViewById(R.id.share_main);
		// The touch listener runs before the click listener and can hold the click back until the
		// app is ready.
		main.setOnTouchListener(this);
		main.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				main(v);
			}
		});
		digital = (ImageButton) findViewById(R.id.share_digital);
		digital.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				digital();
			}
		});
		
		final AShareActivity activity = this;
		// Opens the web link only when the finger lifts and consumes only that event; other touch
		// events fall through.
		findViewById(R.id.share_bottombar).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean action = false;
				if (event.getAction() == MotionEvent.ACTION_UP) {
					SharingUtil.openInBrowser(activity,
							getResources().getString(R.string.weblink));
					action = true;
				}
				return action;
			}
		});

		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the shared helper's busy state each time the screen comes back to the front.
		ShareHelper.getInstance().setBusy(false);
		
		Log.d("CWS", "reconfig: " + reconfig);
		// Only the recreated instance after a reconfiguration shutdown on screen group 4 returns
		// to sensor orientation; the flag is cleared so later resumes skip this.
		if (reconfig && getResources().getInteger(R.integer.screengroup) == 4) {
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR)
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			reconfig = false;
		}

	}

	/**
	 * While the app is not ready it returns true, which consumes the touch so the click never
	 * fires. Once ready, main plays its sound, the listener removes itself so it acts once, and
	 * false lets the click proceed to main().
	 */
	public boolean onTouch(View v, MotionEvent event) {
		boolean action = true;
		if (isReady()) {
			if (v == main)
				SoundPlayer.getInstance().play(SoundPlayer.main);
			v.setOnTouchListener(null);
			action = false;
		}
		return action;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("CWS", "AShareActivity.onActivityResult");
		// Returns to sensor orientation for every result except request 100 and a successful
		// REQUEST_CODE_RESOLVE_ERR; for example, code 9000 with RESULT_CANCELED still resets.
		if (requestCode != 100
				&& !(requestCode == REQUEST_CODE_RESOLVE_ERR && resultCode == RESULT_OK)) {
			if (getResources().getInteger(R.integer.screengroup) == 4) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
		}
	}

	/**
	 * Activity caches each dialog by id after its first creation. The age confirm dialog's
	 * placeholder text is therefore replaced only once, and later birthdays are applied through
	 * ageconfirm in parseAge.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case PromptDialog.TYPE_FACEBOOK:
			dialog = new PromptDialog(this, PromptDialog.TYPE_FACEBOOK, new PromptDialog.Listener() {

				public void onEvent(final PromptDialog.DialogEvent event) {
					// Only caption events close this dialog; other events leave it open.
					if (event instanceof PromptDialog.CaptionEvent) {
						event.dialog.dismiss();
					}
				}
			});
			break;
		case PromptDialog.TYPE_TWITTER:
			dialog = new PromptDialog(this, PromptDialog.TYPE_TWITTER, new PromptDialog.Listener() {

				public void onEvent(final PromptDialog.DialogEvent event) {
					if (event instanceof PromptDialog.CaptionEvent) {
						event.dialog.dismiss();
						if (event.action == PromptDialog.ACTION_CONTINUE) {
							// Continue turns on the progress view, then this listener returns.
							progress(true);
							Runnable action = new Runnable() {
								@Override
								public void run() {
									progress(false);
								}
							};
						}
					}
				}
			});
			break;
		case PromptDialog.TYPE_TWITTER_ERROR:
			dialog = new PromptDialog(this, PromptDialog.TYPE_TWITTER_ERROR, new PromptDialog.Listener() {

				public void onEvent(final PromptDialog.DialogEvent event) {
					event.dialog.dismiss();
				}
			});
			break;
			
		case PromptDialog.TYPE_EMAIL_ERROR:
			dialog = new PromptDialog(this, PromptDialog.TYPE_EMAIL_ERROR, new PromptDialog.Listener() {

				public void onEvent(final PromptDialog.DialogEvent event) {
					event.dialog.dismiss();
				}
			});
			break;
		case PromptDialog.TYPE_FACEBOOK_ERROR:
			dialog = new PromptDialog(this, PromptDialog.TYPE_FACEBOOK_ERROR, new PromptDialog.Listener() {

				public void onEvent(final PromptDialog.DialogEvent event) {
					event.dialog.dismiss();
				}
			});
			break;
		case PromptDialog.TYPE_AGEPICKER:
			PromptDialog.Listener cwbdialoghandler = new PromptDialog.Listener() {
				@Override
				public void onEvent(final PromptDialog.DialogEvent event) {
					// Continue confirms the date: the age is parsed and the age confirm dialog is
					// requested before this dialog is dismissed.
					switch (event.action) {
					case PromptDialog.ACTION_CONTINUE:
						parseAge(event.dialog);
						showDialog(PromptDialog.TYPE_AGE_CONFIRM);
						break;
					}
					// Dismissal happens for every action, including cancel, which leaves the age
					// unchanged.
					event.dialog.dismiss();
				}
			};
			dialog = new PromptDialog(this, PromptDialog.TYPE_AGEPICKER, cwbdialoghandler);
			break;
			
		case PromptDialog.TYPE_AGE_ERROR:
			dialog = new PromptDialog(this, PromptDialog.TYPE_AGE_ERROR, new PromptDialog.Listener() {
				public void onEvent(final PromptDialog.DialogEvent event) {
					event.dialog.dismiss();
				}
			});
			break;
		case PromptDialog.TYPE_AGE_CONFIRM:
			dialog = new PromptDialog(this, PromptDialog.TYPE_AGE_CONFIRM, new PromptDialog.Listener() {
				public void onEvent(final PromptDialog.DialogEvent event) {
					event.dialog.dismiss();
					switch (event.action) {
					// Cancel returns to the date picker and clears the age. Continue with an age
					// under 13 shows the age error dialog.
					case PromptDialog.ACTION_CANCEL:
						showDialog(PromptDialog.TYPE_AGEPICKER);
						ModelStore.getInstance().setAge(-1);
						break;
					case PromptDialog.ACTION_CONTINUE:
						// An age of 12 opens the age error dialog; 13 or more only closes the
						// confirm dialog.
						if (ModelStore.getInstance().getAge() < 13)
							showDialog(PromptDialog.TYPE_AGE_ERROR);
						break;
					}
				}
			});
			// update bday text
			TextView text = (TextView) dialog.findViewById(R.id.age_text);
			// The text comes from the dialog's layout, which still holds the placeholder on this
			// first creation.
			String agemessage = text.getText().toString();
			// bday must already be set by parseAge when the age confirm dialog is first created.
			agemessage = agemessage.replace("XX/XX/XXXX", bday);
			text.setText(agemessage);
			
			ageconfirm = dialog;
			break;
		
		}

		return dialog;
	}

	void main(final View v) {
		// Ignores the click while the app is not ready, so a busy transition is not interrupted.
		if (this.isReady())
			this.relinquish(AHomeActivity.class);
	}

	void digital() {
		SharingUtil.openInBrowser(this,
				getResources().getString(R.string.digitallink));
	}

	/**
	 * Can be called from any thread: on the main thread the visibility changes at once, otherwise
	 * the change is posted with runOnUiThread.
	 */
	void progress(final boolean on) {
		Runnable action = new Runnable() {
			@Override
			public void run() {
				findViewById(R.id.progress).setVisibility(
						on ? View.VISIBLE : View.INVISIBLE);
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper())
			action.run();
		else
			runOnUiThread(action);
	}

	void lock() {
		if (getResources().getInteger(R.integer.screengroup) == 4) {
			Log.d("CWS", "Locking orientation");
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
			// Rotation 0 maps to landscape, 90 to reverse portrait, 180 to reverse landscape and
			// 270 to portrait; any other value leaves the requested orientation unchanged.
			int rotation = display.getOrientation();
			switch (rotation) {
			case Surface.ROTATION_0:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
			case Surface.ROTATION_90:
				setRequestedOrientation(SCREEN_ORIENTATION_REVERSE_PORTRAIT);
				break;
			case Surface.ROTATION_180:
				setRequestedOrientation(SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				break;
			case Surface.ROTATION_270:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			}
		}
	}

	@Override
	void onShutdownDueToReconfiguration() {
		// Only screen group 4 records the reconfiguration, matching the check in onResume.
		if (getResources().getInteger(R.integer.screengroup) == 4)
			reconfig = true;
	}

	@Override
	void release() {
		BaseView x = (BaseView) findViewById(R.id.vshareview);
		x.close();
	}
	
	/**
	 * Computes whole years by subtracting the birth year, then subtracting one more if this year's
	 * birthday has not come yet. Example: the picked year is 14 years back, the month index is the
	 * same as today's, and the day is 11 while today is the 10th; the month check fails, the day
	 * check passes, and the age becomes 13.
	 */
	private void parseAge(Dialog dl) {
		DatePicker dp = (DatePicker) dl.findViewById(R.id.agepicker);
		dp.clearFocus();
		
		GregorianCalendar today = new GregorianCalendar();
		
		int year = dp.getYear();
		int month = dp.getMonth();
		int day = dp.getDayOfMonth();
		
		int age = today.get(Calendar.YEAR) - year;
		
		if(today.get(Calendar.MONTH) < month) {
			age--;
		}
		else if(today.get(Calendar.MONTH) == month && today.get(Calendar.DAY_OF_MONTH) < day) {
			age--;
		}
		ModelStore.getInstance().setAge(age);
		bday = (month + 1) + "/" + day + "/" + year;
		// The string is read fresh from resources because the dialog's text had its placeholder
		// replaced when the dialog was first created.
		if(ageconfirm != null) { // update textview
			TextView text = (TextView) ageconfirm.findViewById(R.id.age_text);
			String agemessage = CWSApplication.instance.getResources().getString(R.string.ageconfirm);
			agemessage = agemessage.replace("XX/XX/XXXX", bday);
			text.setText(agemessage);
		}
	}
}
