/*
 * Holds one Wi-Fi access point's BSSID, signal level and SSID, taken either from a scan result or
 * from explicit values, and turns it into a JSON object. Points sort strongest signal first
 * through compareTo. Two points are equal when both signal level and BSSID match, and hashCode
 * mixes the same two fields so it agrees with equals.
 */
package cn.jpush.android.location;

import android.net.wifi.ScanResult;

import cn.jpush.android.util.Logger;

import org.json.JSONObject;

public final class WifiAccessPoint
  implements Comparable
{
  /**
   * Three JSON key names used by toJson, built once by the static block below.
   */
  private static final String[] strings;
  final WifiScanner scanner;
  public final String bssid;
  public final int rssi;
  public final String ssid;

  static
  {
    // Decodes the obfuscated JSON keys
    String[] arrayOfString = new String[3];
    for (int j = 0; j < arrayOfString.length; j++)
    {
      char[] s1 = "".toCharArray();
      for (int k = 0; k < s1.length; k++)
      {
        char c = s1[k];
        // The XOR key repeats every five characters: positions 0 and 2 use 32, 1 uses 90, 3 uses
        // 106, and position 4 falls to the default 96.
        int m = k % 5;
        int n;
        switch (m)
        {
        default:
          n = 96;
          break;
        case 0:
        case 2:
          n = 32;
          break;
        case 1:
          n = 90;
          break;
        case 3:
          n = 106;
          break;
        }
        s1[k] = (char)(c ^ n);
      }
      arrayOfString[j] = new String(s1).intern();
    }
    strings = arrayOfString;
  }

  public WifiAccessPoint(WifiScanner paramWifiScanner, ScanResult paramScanResult)
  {
    this.scanner = paramWifiScanner;
    this.bssid = paramScanResult.BSSID;
    this.rssi = paramScanResult.level;
    this.ssid = paramScanResult.SSID;
  }

  public WifiAccessPoint(WifiScanner paramWifiScanner, String paramString1, int paramInt, String paramString2)
  {
    this.scanner = paramWifiScanner;
    this.bssid = paramString1;
    this.rssi = paramInt;
    this.ssid = paramString2;
  }

  public final JSONObject toJson()
  {
    JSONObject localJSONObject = new JSONObject();
    try
    {
      localJSONObject.put(strings[0], this.bssid);
      localJSONObject.put(strings[2], this.rssi);
      // The third key always gets the constant 0, not a field of this point.
      localJSONObject.put(strings[1], 0);
      return localJSONObject;
    }
    catch (Exception localException)
    {
      // A failed put is logged, and the partly filled object is still returned below, so callers
      // never receive null.
      Logger.errorThrowable();
    }
    return localJSONObject;
  }

  public final int compareTo(Object paramObject)
  {
    WifiAccessPoint localWifiAccessPoint = (WifiAccessPoint)paramObject;
    // Subtracting this level from the other's orders points from strong to weak: this at -40 and
    // the other at -70 gives -70 - (-40) = -30, so this point sorts first.
    return localWifiAccessPoint.rssi - this.rssi;
  }

  public final boolean equals(Object paramObject)
  {
    if (paramObject == this)
      return true;
    if ((paramObject instanceof WifiAccessPoint))
    {
      WifiAccessPoint localWifiAccessPoint = (WifiAccessPoint)paramObject;
      // SSID plays no part in equality, and the other point's bssid must be non-null for this call
      // to succeed.
      if ((localWifiAccessPoint.rssi == this.rssi) && (localWifiAccessPoint.bssid.equals(this.bssid)))
        return true;
    }
    return false;
  }

  public final int hashCode()
  {
    // Needs a non-null bssid, and uses the same two fields that equals compares, so equal points
    // hash alike.
    return this.rssi ^ this.bssid.hashCode();
  }
}
