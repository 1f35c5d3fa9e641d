/*
 * Stand-ins for internals of the JPush SDK's location scanners (one file: they are used only in
 * this package): the network location fix, the Wi-Fi scan receiver, the cell signal listener and
 * the CDMA cell record.
 */
package cn.jpush.android.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// The last network location fix, as "latitude,longitude".
final class LocationProvider implements LocationListener {
	private final LocationManager manager;
	private String text;
	private long fixTime;

	LocationProvider(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	boolean isEnabled() { return manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER); }

	void requestUpdates() { manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this); }

	void stopUpdates() { manager.removeUpdates(this); }

	String getLocationText() { return text; }

	long getLastFixTime() { return fixTime; }

	@Override
	public void onLocationChanged(Location location) {
		text = location.getLatitude() + "," + location.getLongitude();
		fixTime = location.getTime();
	}
}

final class LocationHandler extends Handler {
}

// A finished Wi-Fi scan: the access points go to the scanner, which then reports.
final class WifiScanReceiver extends BroadcastReceiver {
	private final LocationScanner scanner;

	WifiScanReceiver(LocationScanner scanner, byte unused) { this.scanner = scanner; }

	@Override
	public void onReceive(Context context, Intent intent) {
		scanner.setWifiCells(scanner.wifiCollector.getAccessPointsJson());
		scanner.onScan();
	}
}

// Keeps the GSM signal in asu (0-31, 99 unknown), the unit of the neighbouring cells' getRssi().
final class CellStateListener extends PhoneStateListener {
	private final CellCollector collector;

	CellStateListener(CellCollector collector) { this.collector = collector; }

	@Override
	public void onSignalStrengthsChanged(SignalStrength strength) {
		collector.signal = strength.getGsmSignalStrength();
	}
}

final class CellRecord {
	private final JSONObject json = new JSONObject();

	void setBaseStationId(int id) { put("baseStationId", id); }

	void setNetworkId(int id) { put("networkId", id); }

	void setSystemId(int id) { put("systemId", id); }

	void setMobileCountryCode(int mcc) { put("mobileCountryCode", mcc); }

	void setType(String type) { put("type", type); }

	private void put(String key, Object value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	String describe() { return json.toString(); }

	JSONArray toJsonArray() { return new JSONArray().put(json); }

	@Override
	public String toString() { return json.toString(); }
}
