/*
 * Forwards each received broadcast, whatever its intent, to the pirate() callback of the listener
 * given at construction.
 */
package fox.jargon.cws;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PirateReceiver extends BroadcastReceiver
{
	public interface PirateListener
	{
		void pirate();
	}
	
	private final PirateListener listener;
	
	public PirateReceiver(PirateListener _listener)
	{
		listener = _listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		listener.pirate();
	}

}
