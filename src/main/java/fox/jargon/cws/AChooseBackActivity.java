package fox.jargon.cws;

/**
 * Choose activity used for choosing background.
 * 
 * @see AChooseActivity
 */
public class AChooseBackActivity extends AChooseActivity
{
	/**
	 * False, this is the back activity.
	 */
	@Override
	boolean isPose()
	{
		// Background screen: back leads to pose choice, next leads to painting.
		return false;
	}

	/**
	 * true, this is the back activity.
	 */
	@Override
	boolean isBack()
	{
		return true;
	}

}
