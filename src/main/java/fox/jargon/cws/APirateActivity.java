/*
 * Shows one of two screens depending on whether the activity was started with a data URI. Without
 * data it shows the instructions layout with back, learn and continue controls. With data it reads
 * the URI query as a character number, marks that character unlocked in the ModelStore singleton
 * and stores the number there. It then plays the character's sound after a delay and shows the
 * party layout with that character's line art, highlighting the unlocked characters; once all five
 * are unlocked it saves a flag to shared preferences. onClick later either turns the stored number
 * into pose drawables and moves on, or clears the number and preloads an overlay experience before
 * starting it.
 */
package fox.jargon.cws;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.rentatix.rentatix.RentatixCustomIntentFactory;
import com.rentatix.rentatix.RentatixIntentFactory;
import com.rentatix.rentatix.application.RentatixSetupCallback;
import com.rentatix.rentatix.exceptions.RentatixLaunchException;

public class APirateActivity extends ABaseActivity implements View.OnClickListener {

	/**
	 * back and learn exist only on the instructions layout, and color and search only on the party
	 * layout, so the set that was not looked up stays null and v.equals against it in onClick is
	 * simply false.
	 */
	private Button back, learn, color, search;
	/**
	 * Looked up only in the data branch; pirate() and highlight() write to these views, so both
	 * must run after the lookups.
	 */
	private ImageView lineart, gutt, squint, scrat, peaches, louis;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		Uri data = i.getData();
		if (data == null) {
			setContentView(R.layout.instructions);
			back = (Button) findViewById(R.id.back);
			back.setOnClickListener(this);
			learn = (Button) findViewById(R.id.learn);
			learn.setOnClickListener(this);
			findViewById(R.id.icontinue).setOnClickListener(this);
		} else {
			// The query should be a plain integer. A missing or non-numeric query counts as 0.
			// Only 5, 6, 8, 9 and 12 unlock a character.
			int pirate;
			try {
				pirate = Integer.valueOf(data.getQuery());
			} catch (NumberFormatException x) {
				pirate = 0;
			}
			// Created on the main thread during onCreate, so each delayed sound runs on the UI
			// thread 700 ms later, after the party layout has been set below.
			Handler h = new Handler();
			// Example: query "8" unlocks peaches and plays the peaches sound after 700 ms; a query
			// of 7 or 0 matches no case, so nothing is unlocked and no sound plays, but the number
			// is still stored below.
			switch (pirate) {
			case 5:
				ModelStore.getInstance().setGuttUnlocked(true);
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						SoundPlayer.getInstance().play(SoundPlayer.gutt);
					}
				}, 700);
				break;
			case 6:
				ModelStore.getInstance().setLouisUnlocked(true);
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						SoundPlayer.getInstance().play(SoundPlayer.louis);
					}
				}, 700);
				break;
			case 8:
				ModelStore.getInstance().setPeachesUnlocked(true);
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						SoundPlayer.getInstance().play(SoundPlayer.peaches);
					}
				}, 700);
				break;
			case 9:
				ModelStore.getInstance().setScratUnlocked(true);
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						SoundPlayer.getInstance().play(SoundPlayer.scrat);
					}
				}, 700);
				break;
			case 12:
				ModelStore.getInstance().setSquintUnlocked(true);
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						SoundPlayer.getInstance().play(SoundPlayer.squint);
					}
				}, 700);
				break;
			}

			// Stored even when no case matched; pirate() and the color branch of onClick read it
			// back, and an unmatched value leaves the line art and pose resources as they were.
			ModelStore.getInstance().setPirate(pirate);

			setContentView(R.layout.party);
			findViewById(R.id.character_popup).setVisibility(View.VISIBLE);
			lineart = (ImageView) findViewById(R.id.lineart);
			color = (Button) findViewById(R.id.color);
			search = (Button) findViewById(R.id.search);
			gutt = (ImageView) findViewById(R.id.gutt);
			squint = (ImageView) findViewById(R.id.squint);
			scrat = (ImageView) findViewById(R.id.scrat);
			peaches = (ImageView) findViewById(R.id.peaches);
			louis = (ImageView) findViewById(R.id.louis);
			color.setOnClickListener(this);
			search.setOnClickListener(this);
			// unlock() runs after this visit's setXUnlocked call above, so the current character
			// already counts toward the all-five check.
			pirate();
			unlock();

			// Sent only after the unlock state and any saved flag have been updated.
			sendBroadcast(new Intent(AppConstants.PIRATE_PARTY_ACTION));

		}
	}

	@Override
	public void onClick(View v) {
		// back and learn can only match on the instructions screen, color only on the party
		// screen.
		if (v.equals(back)) {
			SoundPlayer.getInstance().play(SoundPlayer.back);
			this.relinquish(AHomeActivity.class);
		} else if (v.equals(learn)) {
			SharingUtil.openInBrowser(this,
					getResources().getString(R.string.learnlink));
		} else if (v.equals(color)) {
			// The character number does not map to the pose drawable with the same suffix; for
			// example 9 selects pose_c_03 and pose_o_03, and 5 selects pose_c_08 and pose_o_08. An
			// unmatched number leaves the previously stored poses in place.
			switch (ModelStore.getInstance().getPirate()) {
			case 5:
				ModelStore.getInstance().setPoseColoredRes(
						R.drawable.pose_c_08);
				ModelStore.getInstance().setPoseOutlineRes(R.drawable.pose_o_08);
				break;
			case 6:
				ModelStore.getInstance().setPoseColoredRes(
						R.drawable.pose_c_06);
				ModelStore.getInstance().setPoseOutlineRes(R.drawable.pose_o_06);
				break;
			case 8:
				ModelStore.getInstance().setPoseColoredRes(
						R.drawable.pose_c_05);
				ModelStore.getInstance().setPoseOutlineRes(R.drawable.pose_o_05);
				break;
			case 9:
				ModelStore.getInstance().setPoseColoredRes(
						R.drawable.pose_c_03);
				ModelStore.getInstance().setPoseOutlineRes(R.drawable.pose_o_03);
				break;
			case 12:
				ModelStore.getInstance().setPoseColoredRes(
						R.drawable.pose_c_09);
				ModelStore.getInstance().setPoseOutlineRes(R.drawable.pose_o_09);
				break;
			}
			findViewById(R.id.character_popup).setVisibility(View.INVISIBLE);
			// Sets the song flag in CWSApplication, so the next delayed exit check in its run()
			// consumes the flag instead of stopping the song.
			CWSApplication.instance.forceSong();
			System.gc();
			this.relinquish(AChooseBackActivity.class);
		} else {
			// This branch also handles the instructions screen's continue view; only search plays
			// a sound before the launch.
			if (v.equals(search))
				SoundPlayer.getInstance().play(SoundPlayer.peaches);

			try {

				// -1 matches none of the cases, so a later color click or pirate() call changes no
				// resources.
				ModelStore.getInstance().setPirate(-1);
				Intent intent = RentatixCustomIntentFactory
						.getRentatixLaunchIntent(this, "icepirate-color",
								"0.0.0", R.raw.icepirate);
				RentatixIntentFactory.setCustomOverlayResource(intent, R.layout.party);
				final ProgressDialog dlg = ProgressDialog.show(this, "", "Loading...");
				final Activity activity = this;
				// On load the progress dialog is closed, the prepared intent is started and this
				// activity finishes; warnings are ignored; on failure the dialog is closed, an
				// error alert is shown and the activity stays open.
				RentatixSetupCallback setupCallback = new RentatixSetupCallback() {

					@Override
					public void onLoaded() {
						dlg.dismiss();
						activity.startActivity(intent);
						activity.finish();
					}

					@Override
					public void onLoadWarning(int arg0) {
					}

					@Override
					public void onLoadFail(int arg0) {
						dlg.dismiss();
						AlertDialog.Builder builder = new AlertDialog.Builder(
								activity);
						builder.setTitle("ERROR");
						builder.setMessage("Error Launching Rentatix!");
						AlertDialog alert = builder.create();
						alert.show();
					}

				};
				// Nothing further happens here; the callback above decides what follows once the
				// preload reports back.
				RentatixIntentFactory.startRentatixPreload(this, intent,
						setupCallback);
			} catch (RentatixLaunchException ae) {
				Log.d("CWS", "Rentatix Error: ", ae);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("ERROR");
				builder.setMessage("Error Launching Rentatix!");
				AlertDialog alert = builder.create();
				alert.show();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result is only logged; the activity finishes for every request and result code.
		Log.d("CWS", data.toString());
		this.finish();
	}

	@Override
	void release() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Stops the song on every resume, including the first one after onCreate.
		SongPlayer.getInstance().stop();

	}

	/**
	 * Selects line art by the stored number, using the same five values as onCreate, then
	 * refreshes the character highlights.
	 */
	private void pirate() {
		findViewById(R.id.character_popup).setVisibility(View.VISIBLE);
		switch (ModelStore.getInstance().getPirate()) {
		case 5:
			lineart.setImageResource(R.drawable.party_image_lineart_gutt);
			break;
		case 6:
			lineart.setImageResource(R.drawable.party_image_lineart_louis);
			break;
		case 8:
			lineart.setImageResource(R.drawable.party_image_lineart_peaches);
			break;
		case 9:
			lineart.setImageResource(R.drawable.party_image_lineart_scrat);
			break;
		case 12:
			lineart.setImageResource(R.drawable.party_image_lineart_squint);
			break;
		}
		highlight();
	}

	/**
	 * Only sets the selected state to true and never clears it, so each character unlocked so far
	 * stays highlighted.
	 */
	private void highlight() {
		if (ModelStore.getInstance().getGuttUnlocked())
			gutt.setSelected(true);
		if (ModelStore.getInstance().getSquintUnlocked())
			squint.setSelected(true);
		if (ModelStore.getInstance().getScratUnlocked())
			scrat.setSelected(true);
		if (ModelStore.getInstance().getPeachesUnlocked())
			peaches.setSelected(true);
		if (ModelStore.getInstance().getLouisUnlocked())
			louis.setSelected(true);
	}

	/**
	 * Runs its check only while the overall flag is unset. Example: after earlier visits with 5,
	 * 6, 8 and 9, a visit with 12 makes all five true, so the flag is set once and written under
	 * the "unlocked" key.
	 */
	private void unlock() {
		if (!ModelStore.getInstance().getPirateUnlocked()) {
			boolean _gutt = ModelStore.getInstance().getGuttUnlocked();
			boolean _louis = ModelStore.getInstance().getLouisUnlocked();
			boolean _peaches = ModelStore.getInstance().getPeachesUnlocked();
			boolean _scrat = ModelStore.getInstance().getScratUnlocked();
			boolean _squint = ModelStore.getInstance().getSquintUnlocked();
			if (_gutt && _louis && _peaches && _scrat && _squint) {
				ModelStore.getInstance().setPirateUnlocked(true);
				SharedPreferences prefs = getSharedPreferences(
						AHomeActivity.PREFS_NAME, MODE_PRIVATE);
				SharedPreferences.Editor edit = prefs.edit();
				edit.putBoolean("unlocked", ModelStore.getInstance().getPirateUnlocked());
				// commit writes synchronously; its success result is not checked.
				edit.commit();
			}
		}
	}

}
