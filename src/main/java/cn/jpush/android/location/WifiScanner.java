/*
 * Looks up the platform Wi-Fi service once at construction and uses it to list nearby access
 * points as a JSON array. getAccessPointsJson calls getAccessPoints, which returns an empty list
 * unless isWifiEnabled reports true. With Wi-Fi on, the currently connected network goes first,
 * followed by each scan result whose SSID differs from it. Each entry is converted through
 * WifiAccessPoint.toJson. An exception during collection is logged, and the entries already added
 * are returned, so the array is never null.
 */
package cn.jpush.android.location;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import cn.jpush.android.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public final class WifiScanner
{
    /**
     * Service name passed to getSystemService in the constructor; it is built once by the static
     * block below.
     */
    private static final String wifiService;
    private WifiManager wifiManager;

    static 
    {
        // Decodes the obfuscated system service name
        char ac[] = "".toCharArray();
        for (int i = 0; i < ac.length;)
        {
            int j = i % 5;
            char c1 = ac[i];
            int k;
            if (j == 0)
                k = 118;
            else if (j == 1)
                k = 56;
            else if (j == 2)
                k = 117;
            else if (j == 3)
                k = 99;
            else
                k = 50;
            ac[i] = (char)(c1 ^ k);
            i++;
        }
        wifiService = new String(ac).intern();
    }

    public WifiScanner(Context paramContext)
    {
        // If this lookup yields null, the catch in isWifiEnabled turns the resulting exception
        // into false, so getAccessPoints returns an empty list.
        wifiManager = (WifiManager)paramContext.getSystemService(wifiService);
    }

    /**
     * 获取 Wifi 接入点状态与连接信息
     */
    private List<WifiAccessPoint> getAccessPoints()
    {
        if (isWifiEnabled())
        {
            WifiAccessPoint localWifiInfoWifiAccessPoint = null;
            WifiInfo wifiInfo = this.wifiManager.getConnectionInfo();
            // With no connection info, no connected entry is added and no scan result is filtered
            // out below.
            if (wifiInfo != null)
                localWifiInfoWifiAccessPoint = new WifiAccessPoint(this, wifiInfo.getBSSID(), wifiInfo.getRssi(), wifiInfo.getSSID());
            ArrayList localArrayList = new ArrayList();
            if (localWifiInfoWifiAccessPoint != null)
                localArrayList.add(localWifiInfoWifiAccessPoint);
            List<ScanResult> localList = wifiManager.getScanResults();
            if ((localList != null) && (localList.size() > 0))
            {
                Iterator localIterator = localList.iterator();
                while (localIterator.hasNext())
                {
                    WifiAccessPoint localWifiAccessPoint2 = new WifiAccessPoint(this, (ScanResult)localIterator.next());
                    // Scan entries with the connected network's SSID are skipped because that
                    // network already heads the list. The match is by SSID, not BSSID, so every
                    // access point broadcasting that name is left out.
                    if ((localWifiInfoWifiAccessPoint == null) || !localWifiAccessPoint2.ssid.equals(localWifiInfoWifiAccessPoint.ssid))
                        localArrayList.add(localWifiAccessPoint2);
                }
            }
            return localArrayList;
        }
        // Wi-Fi off, or its state unreadable, gives an empty list rather than null.
        return new ArrayList();
    }

    public final boolean isWifiEnabled()
    {
        boolean enabled;
        try
        {
            enabled = this.wifiManager.isWifiEnabled();
        }
        catch (Exception localException)
        {
            Logger.errorThrowable();
            return false;
        }
        return enabled;
    }

    public final WifiManager getWifiManager()
    {
        return wifiManager;
    }

    public final JSONArray getAccessPointsJson()
    {
        JSONArray localJSONArray = new JSONArray();
        try
        {
            // Failures thrown by getAccessPoints or toJson land in the catch below, and whatever
            // was already put is kept.
            Iterator<WifiAccessPoint> localIterator = getAccessPoints().iterator();
            while (localIterator.hasNext())
                localJSONArray.put(((WifiAccessPoint)localIterator.next()).toJson());
        }
        catch (Exception localException)
        {
            Logger.errorThrowable();
        }
        return localJSONArray;
    }
}
