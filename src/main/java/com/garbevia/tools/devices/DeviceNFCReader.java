/*
 * Reads NFC tag ids through Android foreground dispatch. setupForegroundDispatch routes
 * ACTION_TAG_DISCOVERED intents back to the given activity, handleIntent turns such an intent's id
 * bytes into one uppercase hex string, and stopForegroundDispatch ends the routing for that
 * activity.
 */
package com.garbevia.tools.devices;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;

public class DeviceNFCReader {

	public static String handleIntent(Intent intent) {
		if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction())) {
			byte[] tagId = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);

			// Example: id bytes {0x04, 0xA1} give "04 A1 ", and removing the whitespace returns
			// "04A1".
			String rawId = getTagUID(tagId, tagId.length);
			return rawId.replaceAll("\\s+", "");
		}

		// We're not interested in this kind of intent.
		return null;
	}

	public static void setupForegroundDispatch(final Activity activity, NfcAdapter adapter) {

		final Intent intent = new Intent(activity.getApplicationContext(), activity.getClass());
		// SINGLE_TOP delivers the tag intent to the activity instance already on top instead of
		// starting a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		final PendingIntent pendingIntent = PendingIntent.getActivity(activity.getApplicationContext(), 0, intent, 0);

		IntentFilter[] filters = new IntentFilter[1];
		String[][] techList = new String[][] {};

		filters[0] = new IntentFilter();
		filters[0].addAction(NfcAdapter.ACTION_TAG_DISCOVERED);
		filters[0].addCategory(Intent.CATEGORY_DEFAULT);

		adapter.enableForegroundDispatch(activity, pendingIntent, filters, techList);
	}

	public static void stopForegroundDispatch(final Activity activity, NfcAdapter adapter) {
		adapter.disableForegroundDispatch(activity);
	}

	private static String toHexString(byte[] buffer, int bytes) {
		StringBuilder buf = new StringBuilder();
		
		for (int i = 0; i < bytes; i++) {
			// Masking with 0xFF maps a signed byte to 0..255, so -95 becomes 161, "a1", then "A1";
			// a value such as 4 gives "4", padded to "04".
			String x = Integer.toHexString(0xFF & buffer[i]);
			if (x.length() == 1) {
				x = '0' + x;
			}
			buf.append(x.toUpperCase());
			buf.append(' ');
		}

		return buf.toString();
	}

	private static void reverseArray(byte[] array, int bytes) {
		if (array != null) {
			byte temp;
			int neighbor = 0;
			int target = bytes - 1;
			final int stopAt = bytes / 2;

			while (neighbor < stopAt) {
				temp = array[neighbor];
				array[neighbor] = array[target];
				array[target] = temp;
				neighbor++;
				target--;
			}
		}
	}

	private static String getTagUID(byte[] readResponse, int bytes) {
		return toHexString(readResponse, bytes);
	}
}
