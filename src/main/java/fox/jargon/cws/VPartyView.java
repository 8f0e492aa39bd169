/*
 * Shows five character images, each marked selected when ModelStore reports it unlocked, and a
 * back button that plays a sound, starts APirateActivity and finishes this activity. While
 * attached to a window it listens for the pirate party broadcast, and receiving one finishes the
 * activity.
 */
package fox.jargon.cws;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class VPartyView extends RelativeLayout implements View.OnClickListener, PirateReceiver.PirateListener {

	private final PirateReceiver receiver;
	private Button back;
	private ImageView gutt;
	private ImageView squint;
	private ImageView scrat;
	private ImageView peaches;
	private ImageView louis;


	public VPartyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.receiver = new PirateReceiver(this);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(this.back)) {
			SoundPlayer.getInstance().play(SoundPlayer.back);
			getContext().startActivity(new Intent(getContext(), APirateActivity.class));
			((Activity) getContext()).finish();
		}
	}

	@Override
	public void pirate() {
		//close this screen when the pirate party broadcast arrives
		((Activity) getContext()).finish();
	}

	/**
	 * Children can only be looked up after inflation, so the button listener and the single
	 * highlight pass happen here; unlocks that change later are not shown until the view is
	 * inflated again.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		this.back = (Button) findViewById(R.id.back);
		this.gutt = (ImageView) findViewById(R.id.gutt);
		this.squint = (ImageView) findViewById(R.id.squint);
		this.scrat = (ImageView) findViewById(R.id.scrat);
		this.peaches = (ImageView) findViewById(R.id.peaches);
		this.louis = (ImageView) findViewById(R.id.louis);

		this.back.setOnClickListener(this);
		
		highlight();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Paired with the unregister in onDetachedFromWindow, so the receiver is registered only
		// while the view is attached.
		getContext().registerReceiver(this.receiver, new IntentFilter(AppConstants.PIRATE_PARTY_ACTION));
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		getContext().unregisterReceiver(this.receiver);
	}
	
	/**
	 * Only ever selects; no image is deselected here, so locked characters keep whatever state the
	 * layout gives them.
	 */
	private void highlight() {
		if (ModelStore.getInstance().getGuttUnlocked()) {
			this.gutt.setSelected(true);
		}
		if (ModelStore.getInstance().getSquintUnlocked()) {
			this.squint.setSelected(true);
		}
		if (ModelStore.getInstance().getScratUnlocked()) {
			this.scrat.setSelected(true);
		}
		if (ModelStore.getInstance().getPeachesUnlocked()) {
			this.peaches.setSelected(true);
		}
		if (ModelStore.getInstance().getLouisUnlocked()) {
			this.louis.setSelected(true);
		}
	}
}
