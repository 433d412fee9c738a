/*
 * Collects static helpers for the app's screens and data handling: string checks, money conversion
 * between fen and yuan, lenient JSON parsing, bitmap to Base64 encoding, GBK URL encoding, and
 * queries on the package, screen and OS. The methods share no state. Many of them catch exceptions
 * and return a fallback such as null, an empty value or "error", so callers must check for that
 * value rather than expect an exception.
 */
package com.aldatra.wenzhou_citycard.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Base64;

import com.aldatra.wenzhou_citycard.app.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class StringUtils {

	/*
	 * @Title: isEmpty
	 * 
	 * @Description:判断字符串为空
	 * 
	 * @param str
	 * 
	 * @return boolean
	 */
	public static boolean isEmpty(String str) {
		// The literal text "null" counts as empty, as does a string of only whitespace.
		return (str == null || "null".equals(str) || str.trim().length() == 0);
	}
	
	/*
	 * @Title: optString
	 * 
	 * @Description:获取json 返回String值,如果为空 返回空字符串
	 * 
	 * @param json
	 * @param key
	 * @return
	 * 
	 * @return String
	 */
	public static String optString(JSONObject json,String key){
		String value =  json.optString(key);
		// A value that is blank or the text "null" is folded into "", so callers only ever test
		// for "".
		if (isEmpty(value)) {
			value = "";
		}
		return value;
	}

	/*
	 * @Title: hasLetter
	 * 
	 * @Description:判断是否有字母
	 * 
	 * @param str
	 * 
	 * @return boolean
	 */
	public static boolean hasLetter(String str) {
		return str.matches(".*[a-zA-Z].*");
	}

	/*
	 * @Title: hasDigit
	 * 
	 * @Description:判断是否有数字
	 * 
	 * @param str
	 * 
	 * @return boolean
	 */
	public static boolean hasDigit(String str) {
		boolean flag = false;
		Pattern p = Pattern.compile(".*\\d+.*");
		Matcher m = p.matcher(str);
		if (m.matches())
			flag = true;
		return flag;
	}

	/*
	 * @Title: isNum
	 * 
	 * @Description:判断是数字
	 * 
	 * @param str
	 * 
	 * @return boolean
	 */
	public static boolean isNum(String str) {
		try {
			// Only text that parses as an int passes: "-3" gives true, while "12.5" or a number
			// beyond the int range makes valueOf throw and gives false.
			Integer.valueOf(str).intValue();

			return true;
		} catch (Exception localNumberFormatException) {
		}
		return false;
	}

	/*
	 * @Title: isChinese
	 * 
	 * @Description:判断是中文
	 * 
	 * @param str
	 * 
	 * @return boolean
	 */
	public static boolean isChinese(String str) {
		// String.valueOf turns null into the text "null", which fails the match, so null gives
		// false; every character must lie in U+4E00 to U+9FA5.
		return String.valueOf(str).matches("[\\u4E00-\\u9FA5]+");
	}

	/**
	 * 格式金额
	 * 
	 * @param doubleStr
	 * @return
	 * @return double
	 */
	public static String DecimalFormat(String doubleStr, String model) {
		// Nothing is caught here, so non-numeric text throws NumberFormatException; "3.456" with
		// model "#0.00" gives "3.46".
		double dbMon = Double.parseDouble(doubleStr);
		DecimalFormat myformat = new DecimalFormat(model);
		return myformat.format(Double.valueOf(dbMon));
	}

	/**
	 * 获取json
	 * 
	 * @param json
	 * @param position
	 * @return
	 * @return JSONObject
	 */
	public static JSONObject getJSONobject(JSONArray json , int position) {
		JSONObject jsonobject = null;
		try {
			// On an index out of range or an element that is not an object, the trace is printed
			// and null is returned.
			jsonobject = json.getJSONObject(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonobject;
	}

	/**
	 * 判断是否是邮箱
	 * @param mailbox
	 * @return boolean
	 */
	public static boolean isMailbox(String mailbox){	
		if(mailbox.contains("@") && !mailbox.startsWith("@") && !mailbox.endsWith("@")&&mailbox.indexOf("@") == mailbox.lastIndexOf("@")){
			String substr = mailbox.substring(mailbox.indexOf("@")+1);
			if(substr.contains(".") && !substr.startsWith(".") && !substr.endsWith(".")){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 将json字符串转成JsonObject对象
	 * @param jsonStr
	 * @return
	 */
	public static JSONObject toJsonObject(String jsonStr){
		JSONObject jsonObj = null;
		try {
			// On text that does not parse, an empty object is returned instead, so the result is
			// never null.
			jsonObj = new JSONObject(jsonStr);
		} catch (Exception e) {
			jsonObj = new JSONObject();
			e.printStackTrace();
		}
		return jsonObj;
	}
	
	/**
	 * 判断JSONArray  是不入不为空
	 * @param jsonArray
	 * @return
	 */
	public static boolean isJSONArrayNotEmpty(JSONArray jsonArray){
		if(jsonArray != null && jsonArray.length() >0 ){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 将json字符串转成jsonArray对象
	 * @param jsonStr
	 * @return
	 */
	public static JSONArray  toJsonArray(String jsonStr){
		JSONArray  jsonArray = null;
		try {
			jsonArray = new JSONArray (jsonStr);
		} catch (Exception e) {
			jsonArray = new JSONArray();
			e.printStackTrace();
		}
		return jsonArray;
	}
	
	 /**
     * bitmap转为base64
     * @param bitmap
     * @return
     */
    public static String bitmapToBase64(Bitmap bitmap) {
 
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // JPEG at quality 30, and NO_WRAP keeps the Base64 on one line; a null bitmap
                // returns null.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
 
                baos.flush();
                baos.close();
 
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 验证apk文件
     * @param context
     * @param filePath 文件路径
     * @return
     */
    public static boolean validateApk(Context context, String filePath) {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(filePath, 0);
		if (info != null) {
			return true;
		}
		return false;
	}
    
    /**
	 * 元转分
	 * 
	 * @param
	 * @return
	 */
	public static String yuan2Fen(String yuan) {
		try {
			// setScale(0) without a rounding mode throws when a fraction of a fen remains, so
			// "12.5" gives "1250" but "1.234" (123.4 fen) gives "error".
			return new BigDecimal(yuan).multiply(BigDecimal.valueOf(100)).setScale(0).toString();
		} catch (Exception e) {
		}
		return "error";
	}

	/**
	 * 格式化金额
	 * 
	 * @param fen "#0.00"
	 * @return
	 */
	public static String moneyFormat( String fen) {
		try {
			DecimalFormat df = new DecimalFormat("#0.00");
			// The input is in fen: "1234" gives "12.34" and "5" gives "0.05"; unparsable text
			// gives "error".
			return df.format(Double.parseDouble(fen) / 100);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "error";
	}
    
    
    /**
	 *获取当前日期加上一指定长度的随机数
	 * 
	 * @param strLength
	 * @param way
	 *            0 纯数字 1 数字或者字母随机
	 * @return
	 */
	public static String getRandomString(int strLength, int way) {
		try {
			String val = "";
			Random random = new Random();
			val += DateUtils.getCurrentTime("yyyyMMddHHmmssSSS");
			// The count starts at 17, the length of the timestamp pattern, so strLength of 17 or
			// less returns only the timestamp. Way 0 always adds a digit; way 1 lets the coin flip
			// k choose a digit or a letter. Digits come from nextInt(9), so 0 to 8, and letters
			// are 65 plus 0 to 25, 'A' to 'Z'.
			for (int i = 17; i < strLength; i++) {
				int k = random.nextInt(2);
				if (way == 0 || (way == 1 && k==0)) {
					// 生成的数据为数字时
					val += Integer.toString(random.nextInt(9));
				} else {
					int m = (int) (Math.random() * 26 + 65);
					val += String.valueOf((char) m);
				}
			}
			return val;
		} catch (Exception e) {
			return "";
		}
	}

	/** 
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
	 */  
	public static int  dp2px(Context context, float dpValue) {  
		final float scale = context.getResources().getDisplayMetrics().density;  
		// Adding 0.5 before the cast rounds to nearest: density 1.5 and 9dp give 13.5 + 0.5 = 14.
		return (int) (dpValue * scale + 0.5f);  
	} 
	  
	
	
	/**
	 * 获取当前应用的包信息
	 * @param context
	 * @return
	 */
	public static PackageInfo getPackageInfo(Context context) {
		PackageInfo pi = null;
		try {
			PackageManager pm = context.getPackageManager();
			// If the lookup throws, the trace is printed and null is returned.
			pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			
		} catch (Exception e) {
			e.printStackTrace();
		
		}
		
		return pi;
	}
	
	//获取安卓系统版本号
	public static String  getSystemVersion() {

		return Build.VERSION.RELEASE; // 获取手机系统版本号
		
	}
	
	//获取屏幕的宽度
	public static double  getScreenWidth(Context context) {
		
		if(context==null){
			// A null context falls back to the application context.
			context=MyApplication.mContext;
		}
		
		return  context.getResources().getDisplayMetrics().widthPixels;
	}

	public static String encode(String value) {

		String ret = "";
		try {
			// Any exception leaves "" as the result.
			ret = URLEncoder.encode(value,"GBK");
		} catch (Exception e) {
		}
		return ret;
	}

	public static String decode(String value) {

		String ret = "";
		try {
			// Any exception, such as a malformed escape, leaves "" as the result.
			ret = URLDecoder.decode(value,"GBK");
		} catch (Exception e) {
		}
		return ret;
	}
}
