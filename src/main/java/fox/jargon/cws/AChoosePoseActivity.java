package fox.jargon.cws;

/**
 * Choose activity used for choosing a pose.
 * 
 * @see AChooseActivity
 */
public class AChoosePoseActivity extends AChooseActivity
{
	/**
	 * True, this is the pose activity.
	 */
	@Override
	boolean isPose()
	{
		// Pose screen: back button hidden, next leads to background choice.
		return true;
	}

	/**
	 * False, this is the pose activity.
	 */
	@Override
	boolean isBack()
	{
		return false;
	}
}
