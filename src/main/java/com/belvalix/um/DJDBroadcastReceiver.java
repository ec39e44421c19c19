/*
 * Keeps the Play install referrer string and derives a traffic-source id from it. onReceive stores
 * the referrer from an INSTALL_REFERRER broadcast only while nothing is stored yet.
 * putReferrerChannel saves it under um_ReferrerChannel in the Cocos2dxPrefsFiles preferences,
 * refreshes the channel in UM and Return once Return is initialized, and reports it on a
 * background thread as an act=104 GET request. pidOfTrack parses the stored string into a source
 * id that isOfferWallRef and isAdwordsFbRef compare with fixed lists, and setOfferWallTest can
 * force the offer-wall answer to true.
 */
package com.belvalix.um;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.appevents.b.AdSourceUtils;
import com.belvalix.returned.Return;
import com.cyvebex.tool.Tool;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONObject;

public class DJDBroadcastReceiver extends BroadcastReceiver {
    
    /**
     * Base address; getUrlFromParameter appends the act, data and test query parameters to it.
     */
    private static String mUrlAddress = "http://gateway.example/other/www/wwwroot/gateway.php";
    public static boolean mIsOfferWallTest = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("com.android.vending.INSTALL_REFERRER")){
			// An empty stored value means no referrer yet, so only the first non-empty referrer
			// broadcast is kept.
			if(getReferrerChannel(context).equals("")){
				String referrer = intent.getStringExtra("referrer");
				Log.d("referrer","DJDBroadcastReceiver--referrer:"+referrer+"packname:"+ context.getPackageName());
				if (!TextUtils.isEmpty(referrer)) {
					putReferrerChannel(context, referrer);
				}
			}
		}
	}
	
	public static void setOfferWallTest(boolean isTest){
		mIsOfferWallTest = isTest;
	}
	
	public static void putReferrerChannel(final Context context,final String referrer){
		// Runs before the stored-value check, so AdSourceUtils receives every referrer, even one
		// whose save is skipped below.
		AdSourceUtils.onGoogleReferrerBroadcastGot(referrer);
		// A stored referrer starting with this prefix is never replaced; the return also skips the
		// channel refresh and the report.
		if(getReferrerChannel(context).startsWith("redgame://fb.com")){
			return;
		}
		SharedPreferences.Editor editor = context.getSharedPreferences("Cocos2dxPrefsFiles",
				Context.MODE_PRIVATE).edit();
		editor.putString("um_ReferrerChannel", referrer);
		// apply writes to disk later but updates the in-memory preferences at once, so
		// getReferrerChannel called right after already returns the new referrer.
		editor.apply();
		
		//刷新渠道，判断是否需要上传数据
		if (Return.inited) {
			Log.d("referrer", "send updateUmChannel and Request...");
			UM.updateUmChannel();
			Return.setChannel(UM.getUmChannel());
			Return.handSendRequest();
		}
		
		// Read on the caller's thread into final locals so the runnable can use them.
		final String packageName = context.getPackageName();
		final String language = getLanguage();
		final int versionCode = getVersionCode(context);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					JSONObject info = new JSONObject();
					info.put("language", language);
					info.put("versionCode", versionCode);
					// The referrer is URL-encoded as UTF-8 before being placed in the JSON.
					info.put("referrer", URLEncoder.encode(new String(referrer.getBytes(),"UTF-8"),"UTF-8"));
					
					JSONObject dataJson = new JSONObject();
					dataJson.put("packname", packageName);
					dataJson.put("info", info);
					
					String url = getUrlFromParameter(104, dataJson);
					Tool.log_v("referrer", "展示请求地址(104):" + url);
					// The response body is never read; the stream is opened only to complete the
					// request, and any failure is printed and dropped without retry.
					InputStream is = getInputStreamFromUrl(url);
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		
	}
	
	public static String getReferrerChannel(Context context){
		SharedPreferences preferences = context.getSharedPreferences("Cocos2dxPrefsFiles", 
				Context.MODE_PRIVATE);
		return preferences.getString("um_ReferrerChannel", "");
	}

	//截取一段字符串
	public static String subStringFromRge(String sourceStr, String startStr, String endStr){
		String str = "";
		int start = sourceStr.indexOf(startStr);
		if(start != -1){
			if(!endStr.equals("")){
				int end = sourceStr.indexOf(endStr, start + startStr.length());
				if(end != -1){
					str = sourceStr.substring(start + startStr.length(), end);
				}
			}else{
				str = sourceStr.substring(start + startStr.length());
			}
		}
		return str;
	}
	
	//判断并返回查找内容
	public static String subStringFromFind(String sourceStr, String findStr, String resStr){
		String str = "";
		int index = sourceStr.indexOf(findStr);
		if(index == -1)
			return str;
		else
			return resStr;
	}
	
	//打点追踪的pid或者相关标示
	public static String pidOfTrack(Context context){
		String refer = getReferrerChannel(context);

		boolean isContain = false;
		if(refer.contains("?")){
			isContain = true;
		}
		// With a "?" the text before it becomes its own part; e.g. "x?pid=tapjoy_12&c=1" splits
		// into "x", "pid=tapjoy_12", "c=1".
		String [] referrerParts = refer.split(isContain?"[?&]":"&");
		String pid = "";
		for (int i = 0; i < referrerParts.length; i++) {
			String [] keyValue = referrerParts[i].split("=", -1);
			if(keyValue[0].equals("pid")){
				// Keeps the text before the first underscore, so "tapjoy_12" gives "tapjoy".
				pid = keyValue[1].split("_")[0];
				break;
			}
		}
		// Fallbacks run in order and stop at the first non-empty result; e.g.
		// "utm_source=google-play&utm_medium=organic" has no pid key and yields "google-play".
		if(pid.equals("")){
			pid = subStringFromRge(refer, "utm_source=", "&"); 
		} 
		if(pid.equals("")){
			pid = subStringFromFind(refer, "mat_click_id", "mat_click_id");
		}
		if(pid.equals("")){
			pid = subStringFromFind(refer, "adsplayload=CAE", "adsplayload");
		}
		if(pid.equals("")){
			pid = subStringFromFind(refer, "campaigntype=a&network=", "campaigntype=a");
		}
		if(pid.equals("")){
			pid = subStringFromFind(refer, "pcampaignid=inline|youtubeads", "youtubeads");		//youtubead的pid
		}
		
		Log.v("Del:", "reference:" + refer);
		Log.v("Del:", "pid:" + pid);
		
		return pid;
	}
	
	//判断是否是击墙用户
	public static Boolean isOfferWallRef(Context context){
		if(mIsOfferWallTest)
			return true;
		
		String pid = pidOfTrack(context);
		// Exact equality, so a pid such as "tapjoy2" does not match.
		String [] pids = {"supersonicads","tapjoy","sponsorpay"};
		for (int i = 0; i < pids.length; i++) {
			String targetString = pids[i];
			if(pid.equals(targetString)){
				return true;
			}
		}
		return false;
	}
	
	//判断是否是AdwordsFb用户
	public static Boolean isAdwordsFbRef(Context context){
		String pid = pidOfTrack(context);
		// Prefix matching; "campaigntype=a" is the value pidOfTrack returns when it finds the
		// campaigntype=a&network= pattern.
		String [] pids = {"adwords","fb-", "campaigntype=a"};
		for (int i = 0; i < pids.length; i++) {
			String targetString = pids[i];
			if(pid.startsWith(targetString)){
				return true;
			}
		}
		return false;
	}
	
	public static int getVersionCode(Context context){
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// 0 stands in for a version when the package lookup fails.
			return 0;
		}
	}
	
	public static String getLanguage(){
		return Locale.getDefault().getLanguage();
	}
	
	//获取url
	public static String getUrlFromParameter(int eventTypeValue, JSONObject dataJson){
		// The JSON is wrapped in square brackets and is not URL-encoded here, e.g.
		// "...?act=104&data=[{...}]&test=1".
		return mUrlAddress + "?act=" + eventTypeValue + "&data=[" + 
				dataJson.toString() + "]&test=1";
	}
	
	//获取connetWWW
	public static InputStream getInputStreamFromUrl(String urlString){	
		try {
			URL url = new URL(urlString);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			conn.connect();
			return conn.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any failure to connect or open the stream yields null.
		return null;
	}
}
