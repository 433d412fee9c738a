/*
 * Measures time since construction. isTimeOut is true only once more than the threshold has passed
 * (5000 ms by default), so at exactly 5000 ms it is still false.
 */
package com.aldatra.wenzhou_citycard.nfc.util;

public class TimeOutUtil {

	long initTime;
	private final long DEFAULT_TIME_OUT = 5000;

	public TimeOutUtil(){
		this.initTime =  System.currentTimeMillis();
	}

	/**
	 * 判断是否超时，阈值为默认值
	 * @return
	 */
	public boolean isTimeOut(){
		return isTimeOut(DEFAULT_TIME_OUT);
	}

	/**
	 * 判断是否超时
	 * @param timeOut  超时时间阈值
	 * @return
	 */
	public boolean isTimeOut(long timeOut){
		if(System.currentTimeMillis() - initTime > timeOut){
			return true;
		}else{
			return false;
		}
	}
}
