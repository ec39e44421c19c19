/*
 * Gathers install-source signals on the Android side and hands each one to native code through the
 * native receive methods. The advertising id is read from the shared preferences file or, when
 * none is stored, fetched on a background thread, encoded and stored. Facebook deferred app links,
 * the Play Install Referrer API, a referrer broadcast and the Facebook or Instagram
 * install-referrer content provider each feed their own native callback. init must run first,
 * because the preference helpers and the SDK clients all use the stored activity. Native code
 * marks itself ready through the request methods; before that, the native calls after an id fetch
 * are skipped and broadcast referrers are held.
 */
package com.facebook.appevents.b;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.facebook.appevents.a.AdUtils;
import com.facebook.applinks.AppLinkData;
import com.belvalix.libbulldog.R;
import com.belvalix.returned.Return;
import com.cyvebex.tool.Tool;

import java.net.URLDecoder;

import org.json.JSONObject;

public class AdSourceUtils {
	private static final String PREFS_NAME = "Cocos2dxPrefsFile";
	private static final String SP_KEY_LOG = "adsource_logs3";
	private static final String SP_KEY_IDFA = "adsource_idfa";
	private static final String SP_KEY_IDFA_REAL = "adsource_idfa_real";
	private static final String SP_KEY_isLogSynched = "asd213_d1";

	/**
	 * Set by init and read by both preference helpers and by each request below, so none of them
	 * may run before init.
	 */
	private static Activity _activity = null;

	/**
	 * Becomes true once native code asks for any source. It gates the native calls in
	 * onGoogleIDFARequestFinished, onServerDataRequestFinished and onGoogleReferrerBroadcastGot,
	 * and nothing here sets it back to false.
	 */
	private static boolean _isCocosEngineReady = false;

	// 初始化
	public static void init(Activity activity) {
		_activity = activity;
		_requestGoogleIDFA();
	}

	// 请求谷歌的idfa
	private static String _googleIDFA = null;

	/**
	 * A cached encoded id in preferences skips the fetch. Only when none is stored does a thread
	 * fetch the id and keep the raw value under SP_KEY_IDFA_REAL. It then substitutes
	 * Return.getRandomUUID when the value is empty, encodes it with Tool.getRedEncode and stores
	 * it under SP_KEY_IDFA. An exception inside the thread is swallowed and the remaining steps
	 * are skipped.
	 */
	private static void _requestGoogleIDFA() {
		_googleIDFA = getStringForKey(SP_KEY_IDFA, null);
		Log.v(
			"AdSourceUtils Logs : ", "get Google IDFA 2 = " +
			getStringForKey(SP_KEY_IDFA_REAL, "do not get")
		);
		Log.v("AdSourceUtils Logs : ", "get Google IDFA 3 = " + _googleIDFA);
		if (_googleIDFA == null) {
			Thread thread = new Thread(
				new Runnable() {
					@Override
					public void run() {
						try {
							String idfa = Tool.getIdThread(_activity);
							// The raw value is stored before the empty check, so an empty result
							// is kept as empty under this key.
							setStringForKey(SP_KEY_IDFA_REAL, idfa);

							if (idfa.equals("")) {
								Tool.log_v("adsource", "GoogleAdId不存在");
								idfa = Return.getRandomUUID();
							}
							Log.v("AdSourceUtils Logs : ", "get Google IDFA 1 = " + idfa);
							idfa = Tool.getRedEncode(idfa);
							setStringForKey(SP_KEY_IDFA, idfa);
							// This runs on the worker thread, so any native calls it makes also
							// run off the main thread.
							onGoogleIDFARequestFinished();
						} catch (Exception e) {}
					}
				}
			);
			thread.start();
		}
	}

	/**
	 * Runs nativeCallS2S and then nativeSendLog, but only after native code has signalled
	 * readiness. An id fetched earlier is still stored; only the calls are skipped.
	 */
	public static void onGoogleIDFARequestFinished() {
		if (!_isCocosEngineReady) {
			return;
		}
		nativeCallS2S();
		nativeSendLog();
	}

	/**
	 * The date argument is not read here; the method only triggers nativeSendLog once native code
	 * is ready.
	 */
	public static void onServerDataRequestFinished(long date) {
		Log.i("adsource", "服务器时间获取完成");
		if (!_isCocosEngineReady) {
			return;
		}
		nativeSendLog();
	}

	/**
	 * Each flag records one side's request. The lookup starts only after both sides have asked, in
	 * either order. _callFacebookApi clears both flags, so a second lookup needs another pair of
	 * calls.
	 */
	private static boolean _isFacebookApiCalled_cocos = false;
	private static boolean _isFacebookApiCalled_java = false;

	public static void callFacebookApi_cocos() {
		Log.i("adsource", "请求facebook来源信息 cocos");
		if (!_isFacebookApiCalled_cocos) {
			_isFacebookApiCalled_cocos = true;
		}
		if (_isFacebookApiCalled_java) {
			_callFacebookApi();
		}
	}

	public static void callFacebookApi_java() {
		Log.i("adsource", "请求facebook来源信息 java");
		if (!_isFacebookApiCalled_java) {
			_isFacebookApiCalled_java = true;
		}
		if (_isFacebookApiCalled_cocos) {
			_callFacebookApi();
		}
	}

	/**
	 * Marks native code ready, clears both flags and then asks the Facebook SDK for deferred link
	 * data. The handler passes the target_url argument, with its quotes removed, to
	 * receiveFacebookApi.
	 */
	private static void _callFacebookApi() {
		_isCocosEngineReady = true;
		Log.i("adsource", "请求facebook来源信息 正式开始");
		_isFacebookApiCalled_cocos = false;
		_isFacebookApiCalled_java = false;

		AppLinkData.fetchDeferredAppLinkData(
			_activity, new AppLinkData.CompletionHandler() {
				@Override
				public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
					Log.i("adsource", "请求facebook来源信息 请求结束");
					// When there is no deferred link, or it has no target url, native code
					// receives the literal text "null".
					String data = "null";
					if (appLinkData != null) {
						data = _processStringForJson(appLinkData.getArgumentBundle().getString("target_url", "null"));
					}
					receiveFacebookApi(data);
				}
			}
		);
	}

	public static void callGoogleReferrerApi() {
		_isCocosEngineReady = true;
		Log.i("adsource", "Requesting GoogleReferrerAPI begins");
		// The client is set up on its own thread, and its result arrives later through
		// handleReferrerSetupFinished.
		new Thread(AdSourceUtils::initializeReferrerClient).start();
	}

	private static void initializeReferrerClient() {
		final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(_activity).build();
		try {
			referrerClient.startConnection(
				new InstallReferrerStateListener() {
					@Override
					public void onInstallReferrerSetupFinished(int responseCode) {
						handleReferrerSetupFinished(responseCode, referrerClient);
					}

					@Override
					public void onInstallReferrerServiceDisconnected() {
						Log.w("adsource", "InstallReferrer service disconnected");
					}
				}
			);
		} catch (Exception e) {
			Log.e("adsource", "Failed to start connection", e);
		}
	}

	/**
	 * Only OK keeps the connection open, for the read in fetchReferrerDetails. Every other code is
	 * logged and the connection is ended at once.
	 */
	private static void handleReferrerSetupFinished(int responseCode, InstallReferrerClient referrerClient) {
		Log.i("adsource", "GoogleReferrerAPI response received");
		switch (responseCode) {
			case InstallReferrerClient.InstallReferrerResponse.OK:
				// fetchReferrerDetails ends the connection after its read.
				fetchReferrerDetails(referrerClient);
				return;
			case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
				Log.e("adsource", "Feature not supported on this device");
				break;
			case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
				Log.e("adsource", "Service unavailable");
				break;
			default:
				Log.e("adsource", "Unhandled response code: " + responseCode);
		}
		referrerClient.endConnection();
	}

	private static void fetchReferrerDetails(InstallReferrerClient referrerClient) {
		// The read and the native call happen inside the task given to AdUtils.runTaskInThread.
		AdUtils.runTaskInThread(() -> {
			try {
				if (referrerClient.isReady()) {
					final ReferrerDetails response = referrerClient.getInstallReferrer();
					if (response != null) {
						// Quotes are stripped before the value goes to native code; a null
						// response sends nothing.
						String referrerString = _processStringForJson(response.getInstallReferrer());
						sendReferrerToNative(referrerString);
					}
				} else {
					Log.e("adsource", "Referrer client not ready");
				}
			} catch (RemoteException e) {
				Log.e("adsource", "Error fetching referrer details", e);
			} finally {
				// The connection is ended after every attempt, read or not.
				referrerClient.endConnection();
			}
		});
	}

	private static void sendReferrerToNative(String referrerString) { receiveGoogleReferrerApi(referrerString); }

	/**
	 * Holds one broadcast referrer that arrived before native code was ready. A later broadcast
	 * overwrites it, and requestGoogleReferrerBroadcast delivers it and then clears it.
	 */
	private static String _googleInstallReferrer = null;

	public static void onGoogleReferrerBroadcastGot(String referrer) {
		referrer = _processStringForJson(referrer);
		Log.i("adsource", "Broadcast获得回调" + referrer);
		if (_isCocosEngineReady) {
			receiveGoogleReferrerBroadcast(referrer);
		} else {
			_googleInstallReferrer = referrer;
		}
	}

	/**
	 * Readiness is set first, so later broadcasts go straight to native code. Then any pending
	 * referrer is flushed once.
	 */
	public static void requestGoogleReferrerBroadcast() {
		Log.i("adsource", "c++请求获取broadcast");
		_isCocosEngineReady = true;

		if (_googleInstallReferrer != null) {
			receiveGoogleReferrerBroadcast(_googleInstallReferrer);
			_googleInstallReferrer = null;
		}
	}

	/**
	 * Returns at once if init has not run. Otherwise a thread picks the Facebook app's provider,
	 * else Instagram's, else stops, and reads install_referrer from the first row. The utm_content
	 * JSON's source object yields hex data and a nonce, which are decrypted with the app's
	 * referral key. Campaign id and group name go to native code only when the name is non-empty.
	 * Any exception is printed and nothing is sent.
	 */
	public static void callFacebookContentProvider() {
		Log.i("adsource", "请求Facebook Content provoder 来源信息");
		if (_activity == null) {
			return;
		}
		new Thread(
			() -> {
				Cursor cursor = null;
				try {
					final String[] PROJECTION = {"install_referrer", "is_ct", "actual_timestamp"};
					final String appId = _activity.getString(R.string.facebook_app_id);
					final Uri uri;
					final String referralKey = _activity.getString(R.string.facebook_referral_key);

					if
					(_activity.getPackageManager().resolveContentProvider(
							 "com.facebook.katana.provider.InstallReferrerProvider", 0
						 ) != null) {
						uri = Uri.parse(
							"content://com.facebook.katana.provider.InstallReferrerProvider/" + appId
						);
					} else {
						if
						(_activity.getPackageManager().resolveContentProvider(
								 "com.instagram.contentprovider.InstallReferrerProvider", 0
							 ) == null) {
							return;
						}
						uri = Uri.parse(
							"content://com.instagram.contentprovider.InstallReferrerProvider/" +
							appId
						);
					}
					cursor = _activity.getContentResolver().query(uri, PROJECTION, null, null, null);
					if (cursor == null || !cursor.moveToFirst()) {
						return;
					}

					final String installReferrer = cursor.getString(cursor.getColumnIndex("install_referrer")
					);

					// Prefixing "?" lets the raw referrer parse as a query string, so
					// utm_source=x&utm_content=y yields y for utm_content.
					final Uri referrerUri =
						Uri.parse("?" + installReferrer);

					final String referralContentJson =
						referrerUri.getQueryParameter("utm_content");

					// A second URL decode follows the one done by getQueryParameter. A missing
					// parameter gives null here, and the exception it raises is caught below.
					final String referralContentJsonDecoded =
						URLDecoder.decode(referralContentJson, "UTF-8");
					Log.d("ReferrerParser", "Decoded Content: " + referralContentJsonDecoded);

					final JSONObject referralContent =
						new JSONObject(referralContentJsonDecoded).getJSONObject("source");
					final String encryptedReferralContent = referralContent.getString("data");
					final String nonce = referralContent.getString("nonce");
					final String decrypted = FacebookReferralDecryptionUtils.decrypt(
						encryptedReferralContent, nonce, referralKey
					);
					final JSONObject decryptedObject = new JSONObject(decrypted);
					final String campaignId = decryptedObject.getString("campaign_id");

					final String campaignGroupName = decryptedObject.getString("campaign_group_name");

					// An empty group name sends nothing to native code.
					if (!campaignGroupName.isEmpty()) {
						receiveFacebookContentProvider(campaignId, campaignGroupName);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		)
			.start();
	}

	/**
	 * Removes every single and double quote, so it's "x" becomes its x.
	 */
	private static String _processStringForJson(String string) {
		string = string.replaceAll("'", "");
		string = string.replaceAll("'", "");
		string = string.replaceAll("\"", "");
		return string;
	}

	/**
	 * Only logs; nothing is sent.
	 */
	public static void sendUserRetain() {
		Log.i("adsource", "留存数据发送调用");
	}

	public static void requestServerDate() {}

	/**
	 * Replaces each non-overlapping match from left to right, with no regex. For example,
	 * replace("a--b--","--","+") finds matches at 1 and 4, which leaves i at 6, equal to the
	 * length, so no tail is appended and the result is "a+b+".
	 */
	public static String replace(String strSource, String strFrom, String strTo) {
		StringBuffer buf = new StringBuffer();
		int sourceLength = strSource.length();
		int len = strFrom.length();
		int i = 0;
		int index;
		// 继续查找字符串中相同字符串
		while ((index = strSource.indexOf(strFrom, i)) >= 0) {
			buf.append(strSource.substring(i, index));
			buf.append(strTo);
			i = index + len;
		}
		if (i < sourceLength) {
			buf.append(strSource.substring(i));
		}
		return buf.toString();
	}

	/**
	 * Falls back to the stored value's toString when getString throws, as it does when the key
	 * holds a value that is not a string.
	 */
	private static String getStringForKey(String key, String defaultValue) {
		SharedPreferences prefs = _activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		try {
			return prefs.getString(key, defaultValue);
		} catch (Exception e) {
			e.printStackTrace();
			return prefs.getAll().get(key).toString();
		}
	}

	/**
	 * apply writes to disk later, but reads in this process see the new value at once.
	 */
	private static void setStringForKey(String key, String value) {
		SharedPreferences prefs = _activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.apply();
	}

	/**
	 * These are bound to native code at runtime. Calling one before its library is loaded throws
	 * UnsatisfiedLinkError.
	 */
	public static native void nativeCallS2S();
	public static native void nativeSendLog();

	public static native void receiveFacebookApi(String url);
	public static native void receiveFacebookContentProvider(String campaignId, String campaignGroupName);
	public static native void receiveGoogleReferrerBroadcast(String referringParams);
	public static native void receiveGoogleReferrerApi(String referringParams);

	public static native void receiveAdjustAdSource(
		String network, String campaign, String customString, double value
	);
}
