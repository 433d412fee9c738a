/*
 * Static helpers that check NFC availability, prepare foreground-dispatch settings for an
 * activity, and read a city card from a tag delivered in an NFC intent. readNFCData must run
 * first: it stores the tag and its IsoDep in static fields that getInfo, isCard and readNFCCharge
 * reuse, so all callers share one current card. Each read wraps the IsoDep in a CardUtil and uses
 * its readCardInfo or sendApdu.
 */
package com.aldatra.wenzhou_citycard.nfc.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcA;
import android.util.Log;

import com.android.jieyi.nfc.Iso7816;
import com.aldatra.wenzhou_citycard.nfc.bean.CardInfo;
import com.aldatra.wenzhou_citycard.nfc.impl.NFCCardHelper;

public class NFCUtil {
	public static IsoDep isodep;
	public static NfcAdapter nfcAdapter;
	public static int ERROR_NFC_NOT_OPEN = 1;
	public static int ERROR_NFC_UNSUPPORT = 2;
	public static int ERROR_NFC_OPEN = 0;
	public static PendingIntent mPendingIntent;
	public static IntentFilter[] intentFiltersArray;
	public static String[][] techListsArray;
	/**
	 * Replaced by readNFCData for any of the three NFC actions, even with null; other intents
	 * leave it unchanged.
	 */
	public static Tag tagFromIntent;

	public static void initNFC(Context context) {
		nfcAdapter = NfcAdapter.getDefaultAdapter(context);

		// The pending intent targets the context's own class with single-top, so a discovered tag
		// goes to the running activity when it is on top.
		Intent mIntent = new Intent(context, context.getClass());
		mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		mPendingIntent = PendingIntent.getActivity(context, 0, mIntent, 0);
		IntentFilter ndefDetected = new IntentFilter(
				NfcAdapter.ACTION_NDEF_DISCOVERED);
		try {
			ndefDetected.addDataType("*/*");
		} catch (IntentFilter.MalformedMimeTypeException e) {
			throw new RuntimeException("fail", e);
		}
		intentFiltersArray = new IntentFilter[] { ndefDetected, };
		// Matches NDEF messages of any MIME type, and tags offering NfcA.
		techListsArray = new String[][] { new String[] { NfcA.class.getName() } };
	}

	public static int checkNFC(Context context) {
		initNFC(context);

		// Codes: 2 with no adapter, 1 when NFC is switched off, 0 when ready.
		if (nfcAdapter == null)
			return ERROR_NFC_UNSUPPORT;
		else if (!nfcAdapter.isEnabled())
			return ERROR_NFC_NOT_OPEN;
		else
			return ERROR_NFC_OPEN;

	}


	public static CardInfo readNFCData(Intent mIntent) {
		CardInfo cardInfo = null;
		String action = mIntent.getAction();

		if ("android.nfc.action.TAG_DISCOVERED".equals(action)
				|| "android.nfc.action.TECH_DISCOVERED".equals(action)
				|| "android.nfc.action.NDEF_DISCOVERED".equals(action)) {
			tagFromIntent = (Tag) mIntent.getParcelableExtra("android.nfc.extra.TAG");
			if (tagFromIntent != null) {
				try {
					isodep = IsoDep.get(tagFromIntent);
					Iso7816.Tag mTag = new Iso7816.Tag(isodep);
					mTag.connect();
					CardUtil cardMyNfcUtil = new CardUtil(new NFCCardHelper(isodep));

					boolean isRead = cardMyNfcUtil.readCardInfo();
					Log.e("读取卡片信息", isRead + "");
					// On success the connection stays open for later commands; on failure it is
					// closed and null is returned. Any exception is printed and also yields null.
					if (isRead) {
						cardInfo = cardMyNfcUtil.getCardInfo();
					} else {
						mTag.close();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return cardInfo;
	}

	public static CardInfo getInfo() {
		CardInfo cardInfo = null;
		// Requires readNFCData to have set isodep first.
		Iso7816.Tag mTag = new Iso7816.Tag(isodep);
		mTag.connect();
		CardUtil cardMyNfcUtil = new CardUtil(new NFCCardHelper(isodep));

		boolean isRead = cardMyNfcUtil.readCardInfo();
		Log.e("读取卡片信息", isRead + "");
		if (isRead) {
			cardInfo = cardMyNfcUtil.getCardInfo();
		} else {
			mTag.close();
		}
		return cardInfo;
	}

	public static boolean isCard() {
		boolean isRead;
		// Closes the connection after the read and returns only whether the read worked.
		Iso7816.Tag mTag = new Iso7816.Tag(isodep);
		mTag.connect();
		CardUtil cardMyNfcUtil = new CardUtil(new NFCCardHelper(isodep));

		isRead = cardMyNfcUtil.readCardInfo();
		mTag.close();
		return isRead;
	}

	public static String readNFCCharge(String[] order) {
		String info = "";
		String tempInfo = "";
		if (tagFromIntent != null) {
			try {
				for (int i = 0; i < order.length; i++) {
					tempInfo = "";
					// A fresh IsoDep and connection is made from the stored tag for each command.
					// An empty array returns an empty string, not null.
					IsoDep isodep = IsoDep.get(tagFromIntent);
					Iso7816.Tag mTag = new Iso7816.Tag(isodep);
					mTag.connect();
					CardUtil cardMyNfcUtil = new CardUtil(new NFCCardHelper(isodep));
					boolean sendOrder = cardMyNfcUtil.sendApdu(order[i], "9000");
					if (sendOrder) {
						tempInfo = cardMyNfcUtil.sRespData;
					}
					// A failed command adds an empty slot so positions stay aligned: with three
					// commands and the second failing, the result is "r1,,r3". An exception ends
					// the loop and returns null, as with no tag, not the part joined so far.
					if (i == order.length - 1) {
						info += tempInfo;
					} else {
						info += tempInfo + ",";
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
		return info;
	}

}
