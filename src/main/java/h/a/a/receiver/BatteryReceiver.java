/*
 * Updates a BatteryLevelView from battery broadcasts. Both the charging and the full status count
 * as charging, and the level is scaled to a percentage: level 45 of scale 50 gives 90.
 */
package h.a.a.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import videoplayer.maxplayer.exoplayerview.widget.BatteryLevelView;

public class BatteryReceiver extends BroadcastReceiver {

	public final BatteryLevelView batteryView;

	public BatteryReceiver(BatteryLevelView view) {
		batteryView = view;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		BatteryLevelView.setCharging(batteryView, status == BatteryManager.BATTERY_STATUS_CHARGING
				|| status == BatteryManager.BATTERY_STATUS_FULL);

		// If either extra is missing, its -1 default goes straight into the division.
		float percent = (float) (intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100)
				/ intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		batteryView.setPower(percent);
	}
}
