package fox.jargon.cws;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * Choose activity used in choosing pose and back.
 * 
 * @see APaintActivity
 * @see AHomeActivity
 * @see AChoosePoseActivity
 * @see AChooseBackActivity
 */
public abstract class AChooseActivity extends ABaseActivity implements
		View.OnClickListener, View.OnTouchListener
{
	/**
	 * The main button - brings you to the home activity.
	 */
	private Button main;

	/**
	 * The back button - brings you to the previous activity.
	 */
	private Button back;

	/**
	 * The next button - brings you to the next activity.
	 */
	Button next;

	/**
	 * All of the breadcrumbs at the top.
	 */
	private final Button[] breadcrumbs = new Button[12];

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose);
		main = (Button) findViewById(R.id.choose_main);
		// The touch listener runs before the click. Returning true while not ready consumes the
		// touch, so no click fires.
		main.setOnTouchListener(this);
		main.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AChooseActivity.this.main(v);
			}
		});
		back = (Button) findViewById(R.id.choose_back);
		back.setOnTouchListener(this);
		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AChooseActivity.this.back(v);
			}
		});
		next = (Button) findViewById(R.id.choose_next);
		next.setOnTouchListener(this);
		next.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AChooseActivity.this.next(v);
			}
		});
		// The pose screen hides back, but back() still maps pose to the home activity.
		if (isPose())
		{
			back.setVisibility(View.INVISIBLE);
		} else
		{
			back.setVisibility(View.VISIBLE);
		}
		gatherbreadcrumbs();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Music starts only if the screen is on when resuming.
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		if (pm.isScreenOn())
		{
			SongPlayer.getInstance().play(this, R.raw.home_song, true);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	public boolean onTouch(final View view, MotionEvent event)
	{
		boolean done = true;
		if (!isReady())
		{
			done = true;
		} else
		{
			if (view == main)
			{
				SoundPlayer.getInstance().play(SoundPlayer.main);
			}
			if (view == back)
			{
				SoundPlayer.getInstance().play(SoundPlayer.back);
			}
			if (view == next)
			{
				SoundPlayer.getInstance().play(SoundPlayer.next);
			}
			// The listener removes itself after the first accepted touch, so each button plays its
			// sound once. Returning false lets the click go through.
			view.setOnTouchListener(null);
			done = false;
		}
		return done;
	}

	/**
	 * Select the breadcrumb clicked.
	 * 
	 * @param view
	 *            the clicked view, must be a breadcrumb
	 */
	@Override
	public void onClick(View view)
	{
		// Breadcrumb taps are ignored while not ready.
		if (!isReady()) return;
		for (int indx = 0; indx < this.breadcrumbs.length; indx++)
		{
			Button check = this.breadcrumbs[indx];
			if (check == view)
			{
				// Tapping the breadcrumb that is already selected does nothing.
				if (!check.isSelected())
				{
					VChooseView v = (VChooseView) findViewById(R.id.vchooseview);
					// The breadcrumb's array index is passed straight to the view as the
					// selection.
					v.select(indx);
				}
				break;
			}
		}
	}

	@Override
	void release()
	{
		BaseView f = (BaseView) findViewById(R.id.vchooseview);
		f.close();
	}

	/**
	 * Only active if ready.
	 * 
	 * @param view
	 *            ignored
	 */
	void main(View view)
	{
		if (isReady())
		{
			relinquish(AHomeActivity.class);
		}
	}

	/**
	 * Change from this view to the one appropriate.
	 * 
	 * @param view
	 *            ignored
	 */
	void back(View view)
	{
		if (isReady())
		{
			if (isPose())
			{
				relinquish(AHomeActivity.class);
			} else
			{
				relinquish(AChoosePoseActivity.class);
			}
		}
	}

	/**
	 * Change from this view to the one appropriate.
	 * 
	 * @param view
	 *            ignored
	 */
	void next(View view)
	{
		if (isReady())
		{
			if (isPose())
			{
				relinquish(AChooseBackActivity.class);
			} else
			{
				relinquish(APaintActivity.class);
			}
		}
	}

	/**
	 * Select a particular breadcrumb.
	 * 
	 * @param indx
	 *            the index to select
	 */
	void selectbreadcrumb(int indx)
	{
		for (Button b : this.breadcrumbs)
		{
			b.setSelected(false);
		}
		// An index outside 0..11, for example -1, leaves every breadcrumb deselected.
		if (indx >= 0 && indx < this.breadcrumbs.length)
		{
			this.breadcrumbs[indx].setSelected(true);
		}
	}

	/**
	 * True to configure appropriate to pose choice, else backgrounds.
	 * 
	 * @return true for poses, false for backgrounds
	 */
	abstract boolean isPose();

	/**
	 * True to configure appropriate to background choice, else poses.
	 * 
	 * @return true for backgrounds, false for poses
	 */
	abstract boolean isBack();

	/**
	 * Finds all the breadcrumbs.
	 */
	private void gatherbreadcrumbs()
	{
		this.breadcrumbs[0] = (Button) findViewById(R.id.choose_bread_0);
		this.breadcrumbs[1] = (Button) findViewById(R.id.choose_bread_1);
		this.breadcrumbs[2] = (Button) findViewById(R.id.choose_bread_2);
		this.breadcrumbs[3] = (Button) findViewById(R.id.choose_bread_3);
		this.breadcrumbs[4] = (Button) findViewById(R.id.choose_bread_4);
		this.breadcrumbs[5] = (Button) findViewById(R.id.choose_bread_5);
		this.breadcrumbs[6] = (Button) findViewById(R.id.choose_bread_6);
		this.breadcrumbs[7] = (Button) findViewById(R.id.choose_bread_7);
		this.breadcrumbs[8] = (Button) findViewById(R.id.choose_bread_8);
		this.breadcrumbs[9] = (Button) findViewById(R.id.choose_bread_9);
		this.breadcrumbs[10] = (Button) findViewById(R.id.choose_bread_A);
		this.breadcrumbs[11] = (Button) findViewById(R.id.choose_bread_B);
		// In pose mode crumbs 0-6 always show, and all twelve show when pirate is unlocked.
		// Otherwise each unlock flag reveals the next slot from 7 upward in this order. If only
		// Squint and Louis are unlocked, crumbs 7 and 8 show. With all five flags set the highest
		// slot is 11, which fits the array.
		final boolean unlocked = ModelStore.getInstance().getPirateUnlocked();
		if (this.isPose())
		{
			for (Button b : this.breadcrumbs)
			{
				b.setVisibility(unlocked ? View.VISIBLE : View.GONE);
			}
			this.breadcrumbs[0].setVisibility(View.VISIBLE);
			this.breadcrumbs[1].setVisibility(View.VISIBLE);
			this.breadcrumbs[2].setVisibility(View.VISIBLE);
			this.breadcrumbs[3].setVisibility(View.VISIBLE);
			this.breadcrumbs[4].setVisibility(View.VISIBLE);
			this.breadcrumbs[5].setVisibility(View.VISIBLE);
			this.breadcrumbs[6].setVisibility(View.VISIBLE);
			int breadcrumb = 6;
			if (ModelStore.getInstance().getGuttUnlocked())
			{
				this.breadcrumbs[++breadcrumb].setVisibility(View.VISIBLE);
			}
			if (ModelStore.getInstance().getSquintUnlocked())
			{
				this.breadcrumbs[++breadcrumb].setVisibility(View.VISIBLE);
			}
			if (ModelStore.getInstance().getPeachesUnlocked())
			{
				this.breadcrumbs[++breadcrumb].setVisibility(View.VISIBLE);
			}
			if (ModelStore.getInstance().getScratUnlocked())
			{
				this.breadcrumbs[++breadcrumb].setVisibility(View.VISIBLE);
			}
			if (ModelStore.getInstance().getLouisUnlocked())
			{
				this.breadcrumbs[++breadcrumb].setVisibility(View.VISIBLE);
			}
		} else
		{
			// In background mode exactly crumbs 0-7 show.
			for (Button b : breadcrumbs)
			{
				b.setVisibility(View.GONE);
			}
			this.breadcrumbs[0].setVisibility(View.VISIBLE);
			this.breadcrumbs[1].setVisibility(View.VISIBLE);
			this.breadcrumbs[2].setVisibility(View.VISIBLE);
			this.breadcrumbs[3].setVisibility(View.VISIBLE);
			this.breadcrumbs[4].setVisibility(View.VISIBLE);
			this.breadcrumbs[5].setVisibility(View.VISIBLE);
			this.breadcrumbs[6].setVisibility(View.VISIBLE);
			this.breadcrumbs[7].setVisibility(View.VISIBLE);
		}
		for (Button b : breadcrumbs)
		{
			// Hidden crumbs also get the listener. onClick matches a crumb by identity.
			b.setOnClickListener(this);
		}
	}
}
