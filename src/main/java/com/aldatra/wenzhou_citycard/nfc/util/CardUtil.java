/*
 * Talks to a card through a CardHelper by sending hex command strings, checking that each reply
 * ends with an expected four-character status, and filling a CardInfo from the replies. Every
 * command goes through sendApdu, which stores the reply in sRespData. readCardInfo reads that
 * field right after each successful call, so each command overwrites the last reply. readCardInfo
 * runs restCard first, then three reads in a fixed order, and stops at the first failure.
 */
package com.aldatra.wenzhou_citycard.nfc.util;

import com.aldatra.wenzhou_citycard.nfc.CardHelper;
import com.aldatra.wenzhou_citycard.nfc.bean.CardInfo;
import com.aldatra.wenzhou_citycard.nfc.bean.ExecOrderInput;
import com.aldatra.wenzhou_citycard.nfc.bean.Input;
import com.aldatra.wenzhou_citycard.nfc.callback.ConnectDeviceCallback;
import com.aldatra.wenzhou_citycard.nfc.exceptions.CardHelperException;
import com.aldatra.wenzhou_citycard.utils.LogUtils;

public class CardUtil {

	CardHelper helper;
	
	/**
	 * Reply of the latest sendApdu call. It is cleared when the call starts, then set to the
	 * helper's reply even when the status check fails.
	 */
	String sRespData = "";
	CardInfo cardInfo;

	public CardInfo getCardInfo() {
		return cardInfo;
	}

	public void setCardInfo(CardInfo cardInfo) {
		this.cardInfo = cardInfo;
	}

	public CardUtil(CardHelper helper) {
		this.helper = helper;
		this.cardInfo = new CardInfo();

	}

	/**
	 * A missing helper or a CardHelperException is reported through onFailed; any other outcome is
	 * left to the helper.
	 */
	public void openDevice(Input connectDevInput, ConnectDeviceCallback connectDevCallback) {
		if (null == this.helper) {
			System.out.println("openDevice -----> [实例对象为空]");
			connectDevCallback.onFailed("[实例对象为空]");
			return;
		}

		try {
			this.helper.connectDevice(connectDevInput, connectDevCallback);
		} catch (CardHelperException e) {
			System.out.println(e.toString());
			connectDevCallback.onFailed(e.getDesc());
		}
	}
	public boolean openDevice(Input connectDevInput) {
		if (null == this.helper) {
			System.out.println("openDevice -----> [实例对象为空]");
			return false;
		}

		try {
			return this.helper.connectDevice(connectDevInput);
		} catch (CardHelperException e) {
			System.out.println(e.toString());
			return false;
		}
	}

	public boolean closeDevice() {
		if (null == this.helper) {
			System.out.println("openDevice -----> [实例对象为空]");
			return false;
		}

		try {
			this.helper.disConnectDevice();
			return true;
		} catch (CardHelperException e) {
			System.out.println(e.toString());
			return false;
		}
	}

	/**
	 * 重置卡片
	 * 
	 * @return boolean
	 */
	public boolean restCard() {

		String sApduData = "00A4040008A000000632010105";
		String sRespStatus = "9000";

		if (!sendApdu(sApduData, sRespStatus)) {
			System.out.println("sendApdu Err! APDU:" + sApduData);
			return false;
		}

		return true;
	}

	/**
	 * 读卡基本信息
	 * 
	 * @return boolean
	 */
	public boolean readCardInfo() {
		// If this fails, cardInfo is left untouched; a failure further down can leave it partly
		// filled.
		if (!restCard()) {
			System.out.println("RestCard Err!");
			return false;
		}

		String sApduData = "00B0850000";
		String sRespStatus = "9000";
		if (!sendApdu(sApduData, sRespStatus)) {
			System.out.println("sendApdu Err! APDU:" + sApduData);
			return false;
		}
		LogUtils.log("读卡基本信息", sRespData);
		this.cardInfo.setCardHairpin(this.sRespData.substring(0, 2));

		// The fields come from the last 64 characters of the reply. They use 16 + 2 + 2 + 20 + 8 +
		// 8 = 56 of them, and the final eight, which end with the four-character status, are not
		// read. For a 100-character reply, iPos starts at 36.
		int iPos = sRespData.length() - 64;

		if (iPos < 0) {
			System.out.println("The card is back in length Err! APDU:" + sApduData);
			return false;
		}

		cardInfo.setCardHairpin(this.sRespData.substring(iPos, iPos + 16));

		iPos += 16;
		cardInfo.setCardState(this.sRespData.substring(iPos, iPos + 2));
		iPos += 2;
		cardInfo.setCardVer(this.sRespData.substring(iPos, iPos + 2));
		iPos += 2;
		// The 20-character number field holds the 19-digit card number after one padding digit.
		cardInfo.setCardNo(this.sRespData.substring(iPos + 1, iPos + 20));
		iPos += 20;
		cardInfo.setCardSaleDate(this.sRespData.substring(iPos, iPos + 8));
		iPos += 8;
		cardInfo.setCardExpDate(this.sRespData.substring(iPos, iPos + 8));

		sApduData = "00B0851F02";
		sRespStatus = "9000";
		if (!sendApdu(sApduData, sRespStatus)) {
			System.out.println("sendApdu Err! APDU:" + sApduData);
			return false;
		}
		LogUtils.log("测试读卡类型", sRespData);
		// The type is the first four characters; the whole reply, status included, is kept as the
		// ATS value.
		cardInfo.setCardType(this.sRespData.substring(0, 4));
		cardInfo.setCardAts(this.sRespData);

		sApduData = "805C000204";
		sRespStatus = "9000";
		if (!sendApdu(sApduData, sRespStatus)) {
			System.out.println("sendApdu Err! APDU:" + sApduData);
			return false;
		}
		LogUtils.log("测试读卡余额", sRespData);
		// The balance is the reply minus its four-character status, read as hexadecimal:
		// "000003E89000" gives "000003E8", stored as "1000". A reply that is only a status leaves
		// an empty string, which makes parseLong throw.
		cardInfo.setCardBal(String.valueOf(Long.parseLong(this.sRespData.substring(0,
				this.sRespData.length() - 4), 16)));
		return true;
	}

	/**
	 * Returns true only for a non-empty helper reply ending in sRespStatus. An empty command, or a
	 * status that is not exactly four characters long, fails before anything is sent.
	 */
	public boolean sendApdu(String sApduData, String sRespStatus) {
		sRespData = "";
		if ((sApduData.length() <= 0) || (sRespStatus.length() != 4)) {
			System.out.println("Incoming parameter Err!");
			return false;
		}

		if (null == this.helper) {
			System.out.println("sendApdu -----> [实例对象为空]");
			return false;
		}

		try {
			ExecOrderInput execOrderInput = new ExecOrderInput();
			execOrderInput.setOrder(sApduData);

			this.sRespData = this.helper.execOrder(execOrderInput);
			System.out.println("sendApdu->sApduData------> [" + sApduData + "]");
			System.out.println("sendApdu->sRespData------> [" + this.sRespData + "]");

			if ((this.sRespData == null) || (this.sRespData.length() <= 0)) {
				return false;
			}

			return this.sRespData.endsWith(sRespStatus);
		} catch (CardHelperException e) {
			System.out.println(e.toString());
		}
		return false;
	}
}
