/*
 * Draws the home screen over the background from BaseView and turns taps into navigation, browser
 * links or progress in a hidden three-tap sequence. open loads every sprite, picks the normal
 * button images, restores the secret frame from the shared easter state and starts the animator;
 * close cancels the animator and recycles the button and panel sprites. down, move and up swap
 * each button between its normal and selected sprite and act on release. Taps outside the buttons
 * go to easteregg, which counts hits on the blue secret area, resets the count on any miss and
 * unlocks pirate mode on the third hit.
 */
package fox.jargon.cws;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;

public class VHomeView extends BaseView
{
	private final Sprite homecolorn = new Sprite.HomeButtonColorNormal();
	private final Sprite homecolors = new Sprite.HomeButtonColorSelected();
	private final Sprite homepartyn = new Sprite.HomeButtonPartyNormal();
	private final Sprite homepartys = new Sprite.HomeButtonPartySelected();
	private final Sprite homeinfo = new Sprite.HomeImageInfo();
	private final Sprite homecongrats = new Sprite.HomeImageCongrats();
	/**
	 * Frame of the secret animation now shown, or null when none; easteregg, easterfail, open,
	 * close and onDraw all replace it.
	 */
	private volatile Sprite homesecretA;
	private final Sprite homesecretblue00 = new Sprite.HomeSecretBlue00();
	private final Sprite homesecretblue01 = new Sprite.HomeSecretBlue01();
	private final Sprite homesecretblue02 = new Sprite.HomeSecretBlue02();
	private final Sprite homesecretblue03 = new Sprite.HomeSecretBlue03();
	private final Sprite homesecretblue04 = new Sprite.HomeSecretBlue04();
	private final Sprite homesecretblue05 = new Sprite.HomeSecretBlue05();
	private final Sprite homesecretblue06 = new Sprite.HomeSecretBlue06();
	private final Sprite homesecretblue07 = new Sprite.HomeSecretBlue07();
	private final Sprite homesecretgreen00 = new Sprite.HomeSecretGreen00();
	private final Sprite homesecretgreen01 = new Sprite.HomeSecretGreen01();
	private final Sprite homesecretgreen02 = new Sprite.HomeSecretGreen02();
	private final Sprite homesecretgreen03 = new Sprite.HomeSecretGreen03();
	private final Sprite homesecretgreen04 = new Sprite.HomeSecretGreen04();
	private final Sprite homesecretgreen05 = new Sprite.HomeSecretGreen05();
	private final Sprite homesecretgreen06 = new Sprite.HomeSecretGreen06();
	private final Sprite homesecretgreen07 = new Sprite.HomeSecretGreen07();
	private final Sprite homesecretyellow00 = new Sprite.HomeSecretYellow00();
	private final Sprite homesecretyellow01 = new Sprite.HomeSecretYellow01();
	private final Sprite homesecretyellow02 = new Sprite.HomeSecretYellow02();
	private final Sprite homesecretyellow03 = new Sprite.HomeSecretYellow03();
	private final Sprite homesecretyellow04 = new Sprite.HomeSecretYellow04();
	private final Sprite homesecretyellow05 = new Sprite.HomeSecretYellow05();
	private final Sprite homesecretyellow06 = new Sprite.HomeSecretYellow06();
	private final Sprite homesecretyellow07 = new Sprite.HomeSecretYellow07();
	private final Sprite homemessage = new Sprite.HomeExtraPanel();
	private final Sprite homedigital = new Sprite.HomeDigitalHd();
	private final InvalidateTask animator = new InvalidateTask(this);
	/**
	 * Result of Device.isSupported, read once at construction; it decides both whether the party
	 * button is drawn and whether a release over it acts.
	 */
	private final boolean rentatix;
	/**
	 * Sprites now shown for the two buttons, either the normal or the selected variant as swapped
	 * by the touch handlers; null before open and after close.
	 */
	private Sprite homecolor;
	private Sprite homeparty;

	public VHomeView(Context con, AttributeSet atts)
	{
		super(con, atts);
		this.rentatix = Device.isSupported();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		boolean unlocked = ModelStore.getInstance().getPirateUnlocked();
		Model.EasterState easter = ModelStore.getInstance().getEaster();

		// After the third hit the congrats image is drawn with its bottom edge on the top edge of
		// the message panel, shifted by the home_congrats_adjust resource; once the deadline has
		// passed the secret frame is dropped.
		if (easter.active)
		{
			if (easter.time <= System.currentTimeMillis())
			{
				homesecretA = null;
			}
			// For a panel at y 900, a congrats image 120 high and an adjust of 10, the image is
			// drawn at y 790.
			int offset = homemessage.y - homecongrats.height + getResources().getInteger(R.integer.home_congrats_adjust);
			canvas.drawBitmap(homecongrats.bitmap, homecongrats.x, offset, paint);
		}

		// Later draws cover earlier ones, so the message panel and the digital image end up on top
		// of the secret frame and the buttons.
		canvas.drawBitmap(homecolor.bitmap, homecolor.x, homecolor.y, paint);

		if (rentatix)
		{
			canvas.drawBitmap(homeparty.bitmap, homeparty.x, homeparty.y, paint);
		}

		// The info image shows only while no unlock has been earned, either in this session or in
		// the stored model.
		if (!easter.active && !unlocked)
		{
			canvas.drawBitmap(homeinfo.bitmap, homeinfo.x, homeinfo.y, paint);
		}

		// The frame shows only before the deadline set by the last hit; when the sequence is not
		// active the frame stays assigned but is skipped. Each draw steps to the next of eight
		// frames in the colour chosen by the hit count and wraps 07 back to 00, so the animation
		// speed follows how often the view is redrawn. A count outside 1 to 3 leaves the frame
		// unchanged.
		if (homesecretA != null && System.currentTimeMillis() < easter.time)
		{
			canvas.drawBitmap(homesecretA.bitmap, homesecretA.x, homesecretA.y, paint);
			switch (ModelStore.getInstance().getEaster().count)
			{
				case 1:
					if (homesecretA.equals(homesecretblue00))
					{
						homesecretA = homesecretblue01;
					}
					else if (homesecretA.equals(homesecretblue01))
					{
						homesecretA = homesecretblue02;
					}
					else if (homesecretA.equals(homesecretblue02))
					{
						homesecretA = homesecretblue03;
					}
					else if (homesecretA.equals(homesecretblue03))
					{
						homesecretA = homesecretblue04;
					}
					else if (homesecretA.equals(homesecretblue04))
					{
						homesecretA = homesecretblue05;
					}
					else if (homesecretA.equals(homesecretblue05))
					{
						homesecretA = homesecretblue06;
					}
					else if (homesecretA.equals(homesecretblue06))
					{
						homesecretA = homesecretblue07;
					}
					else if (homesecretA.equals(homesecretblue07))
					{
						homesecretA = homesecretblue00;
					}
					break;
				case 2:
					if (homesecretA.equals(homesecretgreen00))
					{
						homesecretA = homesecretgreen01;
					}
					else if (homesecretA.equals(homesecretgreen01))
					{
						homesecretA = homesecretgreen02;
					}
					else if (homesecretA.equals(homesecretgreen02))
					{
						homesecretA = homesecretgreen03;
					}
					else if (homesecretA.equals(homesecretgreen03))
					{
						homesecretA = homesecretgreen04;
					}
					else if (homesecretA.equals(homesecretgreen04))
					{
						homesecretA = homesecretgreen05;
					}
					else if (homesecretA.equals(homesecretgreen05))
					{
						homesecretA = homesecretgreen06;
					}
					else if (homesecretA.equals(homesecretgreen06))
					{
						homesecretA = homesecretgreen07;
					}
					else if (homesecretA.equals(homesecretgreen07))
					{
						homesecretA = homesecretgreen00;
					}
					break;
				case 3:
					if (homesecretA.equals(homesecretyellow00))
					{
						homesecretA = homesecretyellow01;
					}
					else if (homesecretA.equals(homesecretyellow01))
					{
						homesecretA = homesecretyellow02;
					}
					else if (homesecretA.equals(homesecretyellow02))
					{
						homesecretA = homesecretyellow03;
					}
					else if (homesecretA.equals(homesecretyellow03))
					{
						homesecretA = homesecretyellow04;
					}
					else if (homesecretA.equals(homesecretyellow04))
					{
						homesecretA = homesecretyellow05;
					}
					else if (homesecretA.equals(homesecretyellow05))
					{
						homesecretA = homesecretyellow06;
					}
					else if (homesecretA.equals(homesecretyellow06))
					{
						homesecretA = homesecretyellow07;
					}
					else if (homesecretA.equals(homesecretyellow07))
					{
						homesecretA = homesecretyellow00;
					}
					break;
			}
		}

		canvas.drawBitmap(homemessage.bitmap, homemessage.x, homemessage.y, paint);
		canvas.drawBitmap(homedigital.bitmap, homedigital.x, homedigital.y, paint);
	}

	@Override
	int getBackgroundDrawableID()
	{
		return R.drawable.home_image_bkgpanel;
	}

	/**
	 * In portrait or square views the content is raised by half the extra panel's height, which is
	 * read from the resource bounds without decoding pixels: a 200 pixel panel gives -100, while
	 * landscape gives 0.
	 */
	@Override
	int yoffset()
	{
		int yoff = 0;
		// not landscape: shift up by half the extra panel's height
		if (getWidth() <= getHeight())
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			options.inDither = false;
			BitmapFactory.decodeResource(getResources(), R.drawable.home_image_extrapanel, options);
			yoff = -options.outHeight / 2;
		}
		Log.d("CWS", "YOFFSET: " + yoff);
		return yoff;
	}

	@Override
	void open(float vw, float vh, int scaletype)
	{
		super.open(vw, vh, scaletype);

		// Sprites load from the application context, and both buttons start in their normal state.
		Context con = getContext().getApplicationContext();
		homecolorn.load(con);
		homecolors.load(con);
		homepartyn.load(con);
		homepartys.load(con);
		homeinfo.load(con);
		homecongrats.load(con);
		homecolor = homecolorn;
		homeparty = homepartyn;
		homemessage.load(con);
		homedigital.load(con);
		homesecretblue00.load(con);
		homesecretblue01.load(con);
		homesecretblue02.load(con);
		homesecretblue03.load(con);
		homesecretblue04.load(con);
		homesecretblue05.load(con);
		homesecretblue06.load(con);
		homesecretblue07.load(con);
		homesecretgreen00.load(con);
		homesecretgreen01.load(con);
		homesecretgreen02.load(con);
		homesecretgreen03.load(con);
		homesecretgreen04.load(con);
		homesecretgreen05.load(con);
		homesecretgreen06.load(con);
		homesecretgreen07.load(con);
		homesecretyellow00.load(con);
		homesecretyellow01.load(con);
		homesecretyellow02.load(con);
		homesecretyellow03.load(con);
		homesecretyellow04.load(con);
		homesecretyellow05.load(con);
		homesecretyellow06.load(con);
		homesecretyellow07.load(con);
		// The secret frame is rebuilt from the stored hit count, so reopening the view resumes at
		// frame 00 of the matching colour; any other count leaves it empty.
		homesecretA = null;

		Model.EasterState easter = ModelStore.getInstance().getEaster();
		switch (easter.count)
		{
			case 1:
				homesecretA = homesecretblue00;
				break;
			case 2:
				homesecretA = homesecretgreen00;
				break;
			case 3:
				homesecretA = homesecretyellow00;
				break;
		}

		// Started last, after every sprite that onDraw reads is loaded and the first frame is
		// chosen.
		animator.start();
	}

	/**
	 * A press highlights at most one button, and the colour button wins where both hit tests pass.
	 */
	@Override
	void down(int x, int y)
	{
		if (homecolorn.hitTest(x, y))
		{
			homecolor = homecolors;
		}
		else if (homepartyn.hitTest(x, y))
		{
			homeparty = homepartys;
		}
	}

	/**
	 * Dragging off a button restores its normal sprite; dragging back onto it does not bring the
	 * highlight back.
	 */
	@Override
	void move(int x, int y)
	{
		if (!homecolorn.hitTest(x, y))
		{
			homecolor = homecolorn;
		}
		if (!homepartys.hitTest(x, y))
		{
			homeparty = homepartyn;
		}
	}

	/**
	 * The release action goes to the first hit in this order: colour button, party button (only
	 * when supported), digital image, message panel; any other spot counts toward the secret
	 * sequence. Both buttons clear the easter state before handing over to the next activity, and
	 * both links stop the song before the browser opens.
	 */
	@Override
	void up(int x, int y)
	{
		if (homecolorn.hitTest(x, y))
		{
			homecolor = homecolorn;

			// reset easter egg
			Model.EasterState easter = ModelStore.getInstance().getEaster();
			easter.reset();

			SoundPlayer.getInstance().play(SoundPlayer.letsColor);
			((ABaseActivity) getContext()).relinquish(AChoosePoseActivity.class);
		}
		else if (homepartyn.hitTest(x, y) && rentatix)
		{
			homeparty = homepartyn;

			SoundPlayer.getInstance().play(SoundPlayer.party);

			// reset easter egg
			Model.EasterState easter = ModelStore.getInstance().getEaster();
			easter.reset();

			((ABaseActivity) getContext()).relinquish(APirateActivity.class);
		}
		else if (homedigital.hitTest(x, y))
		{
			SongPlayer.getInstance().stop();
			SharingUtil.openInBrowser(getContext(), getResources().getString(R.string.digitallink));
		}
		else if (homemessage.hitTest(x, y))
		{
			SongPlayer.getInstance().stop();
			SharingUtil.openInBrowser(getContext(), getResources().getString(R.string.weblink));
		}
		else
		{
			easteregg(x, y);
		}
	}

	/**
	 * Cancels the animator first, then clears the sprite references that onDraw dereferences; only
	 * the button and panel sprites are recycled here, before BaseView's own teardown.
	 */
	@Override
	void close()
	{
		animator.cancelTimer();
		homesecretA = null;
		homecolor = null;
		homeparty = null;
		homecongrats.recycle();
		homeinfo.recycle();
		homemessage.recycle();
		homedigital.recycle();
		homecolors.recycle();
		homecolorn.recycle();
		homepartys.recycle();
		homepartyn.recycle();
		super.close();
	}

	/**
	 * Does nothing once unlocked. A hit on the blue area raises the count and sets the display
	 * deadline five seconds ahead, while a miss resets the sequence through easterfail. The new
	 * count then picks the sound and the first frame: 1 gives blue, 2 gives green, and 3 gives
	 * yellow plus congrats. After a miss the count is 0, so nothing plays.
	 */
	private void easteregg(int x, int y)
	{
		if (!ModelStore.getInstance().getPirateUnlocked())
		{
			Model.EasterState easter = ModelStore.getInstance().getEaster();
			if (homesecretblue00.hitTest(x, y))
			{
				easter.count++;
				easter.time = System.currentTimeMillis() + 5000L; // five seconds
			}
			else
			{
				easterfail();
			}
			switch (easter.count)
			{
				case 1:
					SoundPlayer.getInstance().play(SoundPlayer.secret00);
					homesecretA = homesecretblue00;
					break;
				case 2:
					SoundPlayer.getInstance().play(SoundPlayer.secret01);
					homesecretA = homesecretgreen00;
					break;
				case 3:
					homesecretA = homesecretyellow00;
					congrats();
					break;
			}
		}
	}

	/**
	 * Marks the sequence complete, stores the unlock through the home activity's preferences and
	 * plays the congrats sound; the cast requires the context to be an AHomeActivity.
	 */
	private void congrats()
	{
		Model.EasterState easter = ModelStore.getInstance().getEaster();

		easter.active = true;
		ModelStore.getInstance().setPirateUnlocked(true);
		((AHomeActivity) getContext()).savePreferences();
		SoundPlayer.getInstance().play(SoundPlayer.congrats);
	}

	/**
	 * Clears the hit count, hides the secret frame and ends the congrats display, but leaves the
	 * stored unlock as it is.
	 */
	void easterfail()
	{
		Model.EasterState easter = ModelStore.getInstance().getEaster();

		easter.count = 0;
		homesecretA = null;
		easter.active = false;
	}
}
