/*
 * Reads the current mobile cell from TelephonyManager and turns it into JSON for location
 * reporting. The constructor registers CellStateListener for cell-location and signal changes when
 * the permission in STRINGS[7] is held. Without that permission telephonyManager stays null, and
 * the readers give zero, empty or null results. GSM cells are read by refresh into cellId, lac,
 * mcc and mnc, with neighbors taken from getNeighboringCellInfo. CDMA cells go through
 * CdmaCellLocation or, for other location classes, reflection. The getters call refresh on each
 * use until a CDMA read sets cdmaPhone; after that they return the stored fields.
 */
package cn.jpush.android.location;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import cn.jpush.android.util.Logger;
import cn.jpush.android.util.PermissionChecker;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CellCollector {
	/**
	 * Filled once by the static block. Index 0 is the CDMA record type and 1–6 are JSON keys.
	 * Index 7 is a permission name, 8 a system service name, and 9–13 method names looked up by
	 * reflection.
	 */
	private static final String[] STRINGS;
	/**
	 * Copied into slot 1 of the getCellIds result as the serving cell's signal; this class only
	 * reads it.
	 */
	int signal;
	private int baseStationId;
	private int cellId;
	private boolean cdmaFound;
	private boolean gsmFound;
	private int lac;
	private double latitude;
	private double longitude;
	private int mcc;
	private int mnc;
	private int networkId;
	private int systemId;
	/**
	 * Set true once queryCdmaCell or getCellJsonArray sees a CDMA phone. While it stays true, the
	 * getters skip refresh and return the last stored values.
	 */
	boolean cdmaPhone;
	private String cellDescription;
	/**
	 * Grows by one CellRecord on each successful CDMA read; nothing in this class removes entries.
	 */
	private ArrayList<CellRecord> records = new ArrayList<>();
	private PhoneStateListener phoneStateListener;
	private TelephonyManager telephonyManager;

	public CellCollector(Context context) {
		if (!PermissionChecker.hasPermission(context, STRINGS[7])) {
			return;
		}
		this.phoneStateListener = new CellStateListener(this);
		this.telephonyManager = (TelephonyManager) context.getSystemService(STRINGS[8]);
		// LISTEN_CELL_LOCATION | LISTEN_SIGNAL_STRENGTH
		this.telephonyManager.listen(this.phoneStateListener, 18);
	}

	/**
	 * Clears cdmaPhone so later getters go back to calling refresh; the flag passed in is not
	 * read, and false is always returned.
	 */
	static boolean access$3900(CellCollector collector, boolean value) {
		collector.cdmaPhone = false;
		return false;
	}

	/**
	 * Returns the CellRecord text for a CDMA cell. It returns null when the phone isn't CDMA, when
	 * the location isn't a CdmaCellLocation, or when anything throws, such as an operator string
	 * too short for substring(0, 3). It leaves cdmaFound untouched; only refresh sets that flag.
	 */
	private String queryCdmaCell() {
		CellLocation cl = this.telephonyManager == null ? null : this.telephonyManager.getCellLocation();
		try {
			String operator = this.telephonyManager.getNetworkOperator();
			int opl = operator.length();
			// Only a five-digit operator is split, three digits then two: "46001" gives mcc 460
			// and mnc 1. Other lengths keep the mcc and mnc from before.
			if (opl == 5) {
				this.mcc = Integer.parseInt(operator.substring(0, 3));
				this.mnc = Integer.parseInt(operator.substring(3, opl));
			}
			// Type 2 is TelephonyManager.PHONE_TYPE_CDMA.
			if (this.telephonyManager.getPhoneType() == 2) {
				this.cdmaPhone = true;
				if ((cl instanceof CdmaCellLocation) && cl != null) {
					CdmaCellLocation cdma = (CdmaCellLocation) cl;
					// coordinates are reported in quarter seconds
					this.latitude = (cdma.getBaseStationLatitude() / 14400.0d);
					this.longitude = (cdma.getBaseStationLongitude() / 14400.0d);
					this.systemId = cdma.getSystemId();
					this.baseStationId = cdma.getBaseStationId();
					this.networkId = cdma.getNetworkId();
					new StringBuilder().append(this.systemId);
					Logger.verbose();
					new StringBuilder().append(this.baseStationId);
					Logger.verbose();
					new StringBuilder().append(this.networkId);
					Logger.verbose();
					CellRecord record = new CellRecord();
					record.setBaseStationId(this.baseStationId);
					record.setNetworkId(this.networkId);
					record.setSystemId(this.systemId);
					record.setMobileCountryCode(Integer.parseInt(operator.substring(0, 3)));
					record.setType(STRINGS[0]);
					this.records.add(record);
					new StringBuilder().append(record.describe());
					Logger.debug();
					// The record text is kept in cellDescription and returned; buildCellArray
					// parses it as a JSON object.
					this.cellDescription = record.toString();
					return this.cellDescription;
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Gives 0 when no valid GSM cell was found, and getCellIds then returns an empty array.
	 */
	private int getCellId() {
		if (!this.cdmaPhone) {
			refresh();
		}
		return this.cellId;
	}

	/**
	 * Resets the GSM flags and ids, then reads the current cell again. A null telephonyManager or
	 * location returns at once with the GSM ids at zero and both flags false. The CDMA ids and
	 * coordinates are not reset, so they keep their last values until a CDMA read replaces them.
	 */
	private void refresh() {
		this.gsmFound = false;
		this.cdmaFound = false;
		this.cellId = 0;
		this.lac = 0;
		this.mcc = 0;
		this.mnc = 0;
		CellLocation cl = this.telephonyManager == null ? null : this.telephonyManager.getCellLocation();
		if (cl == null) {
			return;
		}
		// Type 1 is PHONE_TYPE_GSM. A cid of 0 or less, or 65535, leaves cellId and lac at 0 while
		// gsmFound is still set.
		if (this.telephonyManager.getPhoneType() == 1 && (cl instanceof GsmCellLocation)) {
			this.gsmFound = true;
			GsmCellLocation gsm = (GsmCellLocation) cl;
			int cid = gsm.getCid();
			// 65535 stands for an unknown cell id
			if (cid > 0 && cid != 65535) {
				this.cellId = cid;
				this.lac = gsm.getLac();
			}
		}
		try {
			String operator = this.telephonyManager.getNetworkOperator();
			int opl = operator.length();
			if (opl == 5) {
				this.mcc = Integer.parseInt(operator.substring(0, 3));
				this.mnc = Integer.parseInt(operator.substring(3, opl));
			}
			if (this.telephonyManager.getPhoneType() == 2) {
				// If a CDMA phone's location isn't a CdmaCellLocation, it is read through
				// no-argument methods looked up by name, and the coordinates are stored unscaled.
				// cdmaFound is set only after all five calls succeed. A missing method or a
				// non-Integer result ends in the catch with cdmaFound still false.
				if (!(cl instanceof CdmaCellLocation)) {
					Class<?> locationClass = cl.getClass();
					Class<?>[] noParams = new Class<?>[0];
					Method baseStation = locationClass.getMethod(STRINGS[12], noParams);
					Method subsystem = locationClass.getMethod(STRINGS[11], noParams);
					Method siteid = locationClass.getMethod(STRINGS[13], noParams);
					Object[] argObject = new Object[0];
					this.baseStationId = ((Integer) baseStation.invoke(cl, argObject)).intValue();
					this.systemId = ((Integer) subsystem.invoke(cl, argObject)).intValue();
					this.networkId = ((Integer) siteid.invoke(cl, argObject)).intValue();
					Method network = locationClass.getMethod(STRINGS[10], noParams);
					Method longitude = locationClass.getMethod(STRINGS[9], noParams);
					this.latitude = (double) ((Integer) network.invoke(cl, argObject)).intValue();
					this.longitude = (double) ((Integer) longitude.invoke(cl, argObject)).intValue();
					this.cdmaFound = true;
				} else if (cl != null) {
					CdmaCellLocation cdma = (CdmaCellLocation) cl;
					this.latitude = (cdma.getBaseStationLatitude() / 14400.0d);
					this.longitude = (cdma.getBaseStationLongitude() / 14400.0d);
					this.systemId = cdma.getSystemId();
					this.baseStationId = cdma.getBaseStationId();
					this.networkId = cdma.getNetworkId();
					new StringBuilder().append(this.systemId);
					Logger.verbose();
					new StringBuilder().append(this.baseStationId);
					Logger.verbose();
					new StringBuilder().append(this.networkId);
					Logger.verbose();
					CellRecord record = new CellRecord();
					record.setBaseStationId(this.baseStationId);
					record.setNetworkId(this.networkId);
					record.setSystemId(this.systemId);
					if (!(operator == null || operator.length() < 3)) {
						record.setMobileCountryCode(Integer.parseInt(operator.substring(0, 3)));
					}
					record.setType(STRINGS[0]);
					this.records.add(record);
					new StringBuilder().append(record.describe());
					Logger.debug();
					this.cellDescription = record.toString();
					this.cdmaFound = true;
					return;
				}
			}
			return;
		} catch (Exception ex) {
			Logger.error();
		}
	}

	/**
	 * Refreshes only on non-CDMA phones; on CDMA it returns the id stored by the last CDMA read.
	 */
	public final int getBaseStationId() {
		if (!this.cdmaPhone) {
			refresh();
		}
		return this.baseStationId;
	}

	/**
	 * The same read as queryCdmaCell, but it returns the record through toJsonArray. It returns
	 * null for non-CDMA phones and on any exception.
	 */
	public final JSONArray getCellJsonArray() {
		CellLocation cl = this.telephonyManager == null ? null : this.telephonyManager.getCellLocation();
		try {
			String operator = this.telephonyManager.getNetworkOperator();
			int opl = operator.length();
			if (opl == 5) {
				this.mcc = Integer.parseInt(operator.substring(0, 3));
				this.mnc = Integer.parseInt(operator.substring(3, opl));
			}
			if (this.telephonyManager.getPhoneType() == 2) {
				this.cdmaPhone = true;
				if ((cl instanceof CdmaCellLocation) && cl != null) {
					CdmaCellLocation cdma = (CdmaCellLocation) cl;
					this.latitude = (cdma.getBaseStationLatitude() / 14400.0d);
					this.longitude = (cdma.getBaseStationLongitude() / 14400.0d);
					this.systemId = cdma.getSystemId();
					this.baseStationId = cdma.getBaseStationId();
					this.networkId = cdma.getNetworkId();
					new StringBuilder().append(this.systemId);
					Logger.verbose();
					new StringBuilder().append(this.baseStationId);
					Logger.verbose();
					new StringBuilder().append(this.networkId);
					Logger.verbose();
					CellRecord record = new CellRecord();
					record.setBaseStationId(this.baseStationId);
					record.setNetworkId(this.networkId);
					record.setSystemId(this.systemId);
					record.setMobileCountryCode(Integer.parseInt(operator.substring(0, 3)));
					record.setType(STRINGS[0]);
					this.records.add(record);
					return record.toJsonArray();
				}
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	/**
	 * Builds up to three cell objects from the [id, signal, id, signal, ...] list of getCellIds. A
	 * list shorter than two is replaced by the current cellId paired with -60, which lies outside
	 * 0..31 and so reports signal 0. If a CDMA cell was found, the result is replaced by a
	 * one-element array holding the parsed CDMA record.
	 */
	public final JSONArray buildCellArray() {
		JSONArray cellArray = new JSONArray();
		int[] rawcell = getCellIds();
		if (!this.cdmaPhone) {
			refresh();
		}
		// Each refresh reads the phone again, so lac, mcc and mnc come from separate reads.
		double lac = this.lac;
		if (!this.cdmaPhone) {
			refresh();
		}
		int mcc = this.mcc;
		if (!this.cdmaPhone) {
			refresh();
		}
		int mnc = this.mnc;
		if (rawcell.length < 2) {
			rawcell = new int[]{this.cellId, -60};
		}
		// idx stops at 4, so at most three cells are written: a list of 8 values gives entries for
		// idx 0, 2 and 4. idx + 1 stays in range because by this point the list always holds whole
		// pairs.
		for (int idx = 0; idx < rawcell.length && idx <= 4; idx += 2) {
			// Values 0..31 map linearly: 10 becomes 10*2-113 = -93 and 31 becomes -51. Anything
			// else, including the -60 fallback, becomes 0.
			int signal = (rawcell[idx + 1] < 0 || rawcell[idx + 1] > 31) ? 0 : rawcell[idx + 1] * 2 - 113;
			try {
				JSONObject cell = new JSONObject();
				cell.put(STRINGS[4], rawcell[idx]);
				cell.put(STRINGS[3], lac);
				cell.put(STRINGS[5], mcc);
				cell.put(STRINGS[1], mnc);
				cell.put(STRINGS[6], signal);
				cell.put(STRINGS[2], 0);
				cellArray.put(cell);
			} catch (Exception e2) {
				// A failed put drops only that cell; the loop goes on.
				e2.getMessage();
				Logger.warn();
			}
		}
		// isReflected refreshes once more and reports cdmaFound from that refresh.
		if (!isReflected()) {
			return cellArray;
		}
		try {
			JSONArray jsonArray = new JSONArray();
			jsonArray.put(new JSONObject(queryCdmaCell()));
			return jsonArray;
		} catch (JSONException | NullPointerException e3) {
			return cellArray;
		}
	}

	/**
	 * Returns [servingCid, signal, neighborCid, rssi, ...] cut to the filled length. It returns
	 * [servingCid] when there are no neighbors and an empty array when getCellId is 0. getCellId
	 * is called for each use, and each call can refresh again.
	 */
	public final int[] getCellIds() {
		if (getCellId() != 0) {
			List cells = this.telephonyManager.getNeighboringCellInfo();
			if (cells == null || cells.size() == 0) {
				return new int[]{getCellId()};
			}
			int i;
			NeighboringCellInfo cell;
			// Sized for every neighbor plus the serving pair. Neighbors with a cid of 0 or less,
			// or 65535, are skipped, so index can stop short and the copy below trims the tail.
			// Example: three neighbors, one of them with cid 65535, give 8 slots but index 6.
			int[] ret = new int[((cells.size() * 2) + 2)];
			ret[0] = getCellId();
			ret[1] = this.signal;
			Iterator iterator = cells.iterator();
			int index = 2;
			while (iterator.hasNext()) {
				cell = (NeighboringCellInfo) iterator.next();
				i = cell.getCid();
				if ((i > 0) && (i != 65535)) {
					int index2 = index + 1;
					ret[index] = i;
					index = index2 + 1;
					ret[index2] = cell.getRssi();
				}
			}
			i = 0;
			int[] buf = new int[index];
			while (i < index) {
				buf[i] = ret[i];
				i++;
			}
			return buf;
		}
		return new int[0];
	}

	/**
	 * Refreshes on non-CDMA phones and reports whether that refresh read a CDMA cell.
	 */
	public final boolean isReflected() {
		if (!this.cdmaPhone) {
			refresh();
		}
		return this.cdmaFound;
	}

	public final boolean isGsm() {
		if (!this.cdmaPhone) {
			refresh();
		}
		return this.gsmFound;
	}

	/**
	 * Both branches return the same constant; the GSM branch calls getCellIds only for the
	 * refreshes it makes.
	 */
	public final float getSignalScore() {
		if (!isReflected()) {
			if (isGsm()) {
				getCellIds();
			}
			return 1.065353216E9f;
		}
		return 1.065353216E9f;
	}

	static {
		// Fills the 14 slots in order, one per pass. Each pass XORs the characters of key, stores
		// the result at index, then moves state and index on by one. State -1 writes slot 0; state
		// 12 writes slot 13 and leaves the loop.
		String[] decoded = new String[14];
		String key = "";
		int state = -1;
		int index = 0;
		decode:
		while (true) {
			char[] chars = key.toCharArray();
			// every character is XORed with a repeating five-value key
			for (int pos = 0; pos < chars.length; pos++) {
				int ch = chars[pos];
				switch (pos % 5) {
					case 0:
						ch = (char) (ch ^ 70);
						break;
					case 1:
						ch = (char) (ch ^ 108);
						break;
					case 2:
						ch = (char) (ch ^ 77);
						break;
					case 3:
						ch = (char) (ch ^ 2);
						break;
					default:
						ch = (char) (ch ^ 12);
						break;
				}
				chars[pos] = (char) ch;
			}
			// Interned, so equal strings share one instance.
			String temp = new String(chars).intern();
			switch (state) {
				case 0:
					decoded[index] = temp;
					state = 1;
					index = 2;
					key = "";
					break;
				case 1:
					decoded[index] = temp;
					state = 2;
					index = 3;
					key = "";
					break;
				case 2:
					decoded[index] = temp;
					state = 3;
					index = 4;
					key = "";
					break;
				case 3:
					decoded[index] = temp;
					state = 4;
					index = 5;
					key = "";
					break;
				case 4:
					decoded[index] = temp;
					state = 5;
					index = 6;
					key = "";
					break;
				case 5:
					decoded[index] = temp;
					state = 6;
					index = 7;
					key = "";
					break;
				case 6:
					decoded[index] = temp;
					state = 7;
					index = 8;
					key = "";
					break;
				case 7:
					decoded[index] = temp;
					state = 8;
					index = 9;
					key = "";
					break;
				case 8:
					decoded[index] = temp;
					state = 9;
					index = 10;
					key = "";
					break;
				case 9:
					decoded[index] = temp;
					state = 10;
					index = 11;
					key = "";
					break;
				case 10:
					decoded[index] = temp;
					state = 11;
					index = 12;
					key = "";
					break;
				case 11:
					decoded[index] = temp;
					state = 12;
					index = 13;
					key = "";
					break;
				case 12:
					decoded[index] = temp;
					break decode;
				default:
					decoded[index] = temp;
					state = 0;
					index = 1;
					key = "";
					break;
			}
		}
		STRINGS = decoded;
	}
}
