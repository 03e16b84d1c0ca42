/*
 * Pauses eg.mp when it exists, is playing and ma.cb is checked. The pause runs when the broadcast
 * has no "state" extra and when state is TelephonyManager's idle, off-hook or ringing value; any
 * other state string does nothing.
 */
package tech.obmetia.music.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

public class CallHandeler extends BroadcastReceiver
{
    public static EgineBackground eg = new EgineBackground();
    public static MainActivity ma = new MainActivity();

    @Override
    public void onReceive(Context context, Intent intent)
    {

        String state = intent.getStringExtra("state");

        // Testing for null first keeps equals from being called on a null state.
        if(state == null)
        {
            if( ((eg.mp != null) && (eg.mp.isPlaying()))  )
                if(ma.cb.isChecked())
                    eg.mp.pause();
        }

        else if( state.equals(TelephonyManager.EXTRA_STATE_IDLE) || state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK) || state.equals(TelephonyManager.EXTRA_STATE_RINGING) )
        {
            if( ((eg.mp != null) && (eg.mp.isPlaying())) )
                if(ma.cb.isChecked())
                    eg.mp.pause();
        }

    }
}
