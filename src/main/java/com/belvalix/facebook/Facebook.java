/*
 * Wraps the Facebook Android SDK behind static methods for login, profile and friend lookups, link
 * sharing, profile-picture caching and app-event logging. init stores the activity and loads up to
 * five cached friend names, then initData sets up the SDK, the event logger, one shared
 * CallbackManager, the token and profile trackers and the share dialog, once for each activity,
 * since onDestroy lets the next init set them up again. All state is static and shared, and
 * almost every public method returns early, or returns null or false, until initData has run, so
 * init must come first. Results reach the game through the
 * FacebookListener given to setFacebookListener, and login and share results only arrive if the
 * host activity forwards onActivityResult here.
 */
package com.belvalix.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.LoggingBehavior;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.cyvebex.all.CyveBex;
import com.cyvebex.tool.JsonUtil;
import com.cyvebex.tool.Tool;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class Facebook {
	/**
	 * Prefix put in front of the user id in the icon file name, both when the icon is written
	 * (updateUserImage) and when it is looked up (getUserIconName); changing it leaves older saved
	 * icons unfound.
	 */
	public static String mIgnoreConfusion = "IgnoreConfusion";

	/**
	 * Set by initData and cleared by onDestroy, so initData does its setup once for each activity
	 * and every guarded method works only after it.
	 */
	private static boolean mIsInitFinished = false;
	/**
	 * Records an onResume that came before initialization, so initData can replay it at its end.
	 */
	private static boolean mIsWaitResume = false;
	public static ShareDialog mShareDialog;
	/**
	 * Shared by the login and the share callbacks; neither callback fires unless onActivityResult
	 * passes the activity result into it.
	 */
	public static CallbackManager mCallbackManager;
	public static AccessToken mAccessToken;
	public static AccessTokenTracker mAccessTokenTracker;
	public static ProfileTracker mProfileTracker;
	public static Activity mActivity;
	public static FacebookListener mFacebookListener;
	/**
	 * Width and height for the profile picture request; both must be above zero before a profile
	 * change triggers a new download.
	 */
	public static int mUserIconWidth;
	public static int mUserIconHeight;
	public static AppEventsLogger mFacebookEventsLogger;
	/**
	 * Preferences file name given to Tool for loading and saving the friend name array.
	 */
	private static String settingName = "Cocos2dxPrefsFiles";
	private static String mUserFriendNameListKey = "UserFrindNameList";
	/**
	 * Always five slots: init fills each with a stored name or "???", and a friends response
	 * overwrites only the first min(5, returned) slots.
	 */
	public static String[] mUserFriendNameList = new String[5];
	/**
	 * Lazily loaded by getUserFriendNameListStr; the empty string means it has not been read yet.
	 */
	public static String mUserFriendNameListStr = "";
	

	public static void init(final Activity activity) {
		Tool.log_v("facebook", "init");
		mActivity = activity;
		
		// Slot i takes the stored name when one exists and is non-empty, otherwise "???". Example:
		// stored ["Ann", ""] gives ["Ann", "???", "???", "???", "???"].
		String[] userFriendNameList = Tool.getStringArrayForKey(activity, settingName, mUserFriendNameListKey);
		for(int i=0;i<5;i++){
			if(i < userFriendNameList.length && !userFriendNameList[i].equals("")){
				mUserFriendNameList[i] = userFriendNameList[i];
			}else{
				mUserFriendNameList[i] = "???";
			}
			Tool.log_v("facebook", "mUserFrindNameListKey:"+mUserFriendNameList[i]);
		}
		
		initData();
	}

	/**
	 * Returns true only on a call that does the setup, and false on later calls until onDestroy. The
	 * flag is raised right after sdkInitialize, before the logger, callbacks and trackers exist, so
	 * the closing onResume replay already sees an initialized state.
	 */
	public static boolean initData() {
		if (mIsInitFinished) {
			return false;
		}
		Tool.log_v("facebook", "Facebook:initData");
		// The single-thread pool makes the SDK's background work run one task at a time; it is set
		// before sdkInitialize so initialization already uses it.
		FacebookSdk.setExecutor(Executors.newFixedThreadPool(1));
		FacebookSdk.sdkInitialize(mActivity.getApplicationContext(),CyveBex.fbInitCb);
		mIsInitFinished = true;
		mFacebookEventsLogger = AppEventsLogger.newLogger(mActivity);

		mCallbackManager = CallbackManager.Factory.create();

		// Only a successful login reaches the listener; cancel and error are just logged, so
		// callers hear nothing when a login does not complete.
		LoginManager.getInstance().registerCallback(mCallbackManager,
				new FacebookCallback<LoginResult>() {

					@Override
					public void onSuccess(LoginResult loginResult) {
						Tool.log_v("facebook", "onSuccess:" + loginResult.toString());
						
						if(mFacebookListener!=null){
							mFacebookListener.loginSuccess();
						}
					}

					@Override
					public void onCancel() {
						Tool.log_v("facebook", "onCancel");
					}

					@Override
					public void onError(FacebookException exception) {
						Log.e("facebook", "onError:" + exception.getMessage());
					}
				});

		// The tracker starts on construction and keeps running until onDestroy stops it; its
		// callback only logs.
		mAccessTokenTracker = new AccessTokenTracker() {

			@Override
			protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
				Tool.log_v("facebook", "onCurrentAccessTokenChanged");	
			}
		};
		// Snapshot taken at setup time; isLogin reads the current token again instead of using
		// this field.
		mAccessToken = AccessToken.getCurrentAccessToken();


		// On every profile change the listener is told first; the picture is refreshed only while
		// a profile exists and a positive icon size was set through setUserIconSize.
		mProfileTracker = new ProfileTracker() {

			@Override
			protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
				Tool.log_v("facebook", "onCurrentProfileChanged");
				
				if(mFacebookListener!=null){
					mFacebookListener.profileChange();
				}
				
				if(currentProfile!=null && mUserIconWidth>0 && mUserIconHeight>0){
					updateUserImage();
				}
			}

		};

		// The dialog is tied to the activity given to init, and its results return through the
		// same CallbackManager as login.
		mShareDialog = new ShareDialog(mActivity);
		mShareDialog.registerCallback(mCallbackManager,
				new FacebookCallback<Sharer.Result>() {

					@Override
					public void onCancel() {
						Tool.log_v("facebook", "ShareCancel");
					}

					@Override
					public void onError(FacebookException exception) {
						Tool.log_v("facebook", "ShareError");
					}

					@Override
					public void onSuccess(Sharer.Result result) {
						if(mFacebookListener!=null){
							mFacebookListener.shareSuccess();
						}			
						Tool.log_v("facebook", "ShareSuccess:" + result.toString());
					}
				});

		// Runs the onResume that was requested before initialization finished.
		if (mIsWaitResume) {
			onResume();
		}
		return true;
	}

	/**
	 * Toggles both Tool logging and SDK debug mode; enabling also adds the APP_EVENTS logging
	 * behavior, while disabling does not remove it.
	 */
	public static void setLogMode(boolean isLogMode) {
		Tool.isLog = isLogMode;
		FacebookSdk.setIsDebugEnabled(isLogMode);
		if (isLogMode) {
			Tool.log_v("facebook", "测试标准事件");
			FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
		}
	}

	public static void logIn() {
		if (!mIsInitFinished) {
			return;
		}
		Tool.log_v("facebook", "logIn");
		
		// The login UI must be launched from the UI thread; the outcome arrives later in the
		// callback registered in initData.
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				LoginManager.getInstance().logInWithReadPermissions(mActivity,
						Arrays.asList("public_profile", "user_friends"));	
			}
		});
	
	}

	public static void logOut() {
		if (!mIsInitFinished) {
			return;
		}
		Tool.log_v("facebook", "logOut");
		LoginManager.getInstance().logOut();
	}

	/**
	 * True whenever the SDK holds a current access token; the token's expiry is not checked here.
	 */
	public static boolean isLogin() {
		if (!mIsInitFinished) {
			return false;
		}

		return AccessToken.getCurrentAccessToken() != null;
	}

	public static void setFacebookListener(FacebookListener fBListener) {
		mFacebookListener = fBListener;
	}

	/**
	 * Any exception from the logger is swallowed, so a failed event is silently dropped.
	 */
	public static void onEvent(String name) {
		if (!mIsInitFinished) {
			return;
		}

		try {
			if (mFacebookEventsLogger != null)
				mFacebookEventsLogger.logEvent(name);
		} catch (Exception e) {

		}
	}
	
	/**
	 * Returns the shared array itself, so a caller writing into it changes the names later saved
	 * by the friends request.
	 */
	public static String[] getUserFrindList(){
		return mUserFriendNameList;
	}
	
	/**
	 * Once a non-empty value is read it is kept; while the stored value is empty, every call reads
	 * storage again.
	 */
	public static String getUserFriendNameListStr(){
		if(mUserFriendNameListStr.equals("")){
			mUserFriendNameListStr = Tool.getStringForKey(mUserFriendNameListKey);
		}
		return mUserFriendNameListStr;
	}

	/**
	 * Directory that downloadUserImage writes into; it may not exist until the first icon is
	 * saved.
	 */
	public static String getUserIconPath() {
		return mActivity.getFilesDir() + "/facebookUserIcon";
	}

	/**
	 * Returns only the file name, not the full path, and only when that file exists for the
	 * current profile; returns null before init or when no icon was saved. Example: id "42" looks
	 * for facebookUserIcon/IgnoreConfusion42.jpg.
	 */
	public static String getUserIconName() {
		if (!mIsInitFinished) {
			return null;
		}

		String sUserId = getUserId();
		String imageName = mIgnoreConfusion + sUserId + ".jpg";
		String imagePath = mActivity.getFilesDir() + "/facebookUserIcon/" + imageName;
		File f = new File(imagePath);
		if (f.exists()) {
			return imageName;
		} else {
			return null;
		}
	}

	/**
	 * Null when not initialized or when the SDK has no current profile.
	 */
	public static String getUserId() {
		if (!mIsInitFinished) {
			return null;
		}

		String userId = null;
		Profile currProfile = Profile.getCurrentProfile();
		if (currProfile != null) {
			userId = currProfile.getId();
		}
		return userId;
	}

	/**
	 * Null when not initialized or when the SDK has no current profile.
	 */
	public static String getUserName() {
		if (!mIsInitFinished) {
			return null;
		}
		Profile currProfile = Profile.getCurrentProfile();
		if (currProfile == null) {
			return null;
		}
		return currProfile.getName();
	}

	/**
	 * Must be called with positive values before profile changes will download the icon.
	 */
	public static void setUserIconSize(int w, int h) {
		mUserIconWidth = w;
		mUserIconHeight = h;
	}

	public static void sendRequestUserFriends() {
		if (!mIsInitFinished) {
			return;
		}

		Tool.log_v("facebook", "sendRequestUserFriends");
		// With no current profile the id stays empty and the request path becomes "//friends".
		String id = "";
		Profile profile = Profile.getCurrentProfile();
		if(profile!=null){
			id = profile.getId();
		}
		
		final String profileId = id;
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// The request is built on the UI thread, and executeAsync runs the network call
				// off it, with onCompleted receiving the result.
				new GraphRequest(AccessToken.getCurrentAccessToken(),
						"/"+profileId+"/friends",
						null,
						HttpMethod.GET,
						new GraphRequest.Callback() {

							@Override
							public void onCompleted(GraphResponse response) {
								if(response!=null) {
									try {
										Tool.log_v("facebook", "friends:"+response.toString());
										//解析JSON解析
										JSONObject jsonObject = response.getJSONObject();
										
										// A response without summary.total_count or data throws
										// into the catch below, so nothing is saved and the
										// listener is not called.
										int totalCount = jsonObject.getJSONObject("summary").getInt("total_count");
										JSONArray jsonArray = jsonObject.getJSONArray("data");
										int dataSize = jsonArray.length();
										// At most five names are copied. Example: 3 friends
										// returned fills slots 0 to 2, and slots 3 and 4 keep
										// their earlier names or "???".
										int friendTotalSize = dataSize > 5 ? 5 : dataSize;
										for(int i = 0; i < friendTotalSize; i++) {
											String name = jsonArray.getJSONObject(i).getString("name");
											mUserFriendNameList[i] = name;
										}
										// The names are saved before the listener is told, so a
										// listener that reads storage sees the new list.
										Tool.putStringArrayForKey(mActivity,settingName,mUserFriendNameListKey,mUserFriendNameList);
										if(mFacebookListener!=null){
											// Passes the summary total and the number of entries
											// in this response, which may be more than the five
											// names kept.
											mFacebookListener.userFriendNumCallback(totalCount,dataSize);
										}
									} catch (Exception e) {
										Tool.log_v("facebook", "friends:error");
									}
									
								}
							}
						}
						).executeAsync();
			}
		});
		
	}

	public static void share() {
		if (!mIsInitFinished) {
			return;
		}
		// When the dialog cannot show link content, the method does nothing and no callback fires.
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// The shared link is the app's store page, built from the running package
					// name.
					ShareLinkContent linkContent = new ShareLinkContent.Builder()
							.setContentUrl(
									Uri.parse("https://play.google.com/store/apps/details?id="
											+ mActivity.getPackageName()))
							.build();
					mShareDialog.show(linkContent,ShareDialog.Mode.AUTOMATIC);
				}
			});
		}

	}

	/**
	 * Only logs; no SDK work depends on pause.
	 */
	public static void onPause() {
		if (!mIsInitFinished) {
			return;
		}
		Tool.log_v("facebook", "onPause");
	}

	/**
	 * Before initialization the call is only recorded, and initData replays it once setup is done.
	 */
	public static void onResume() {
		if (!mIsInitFinished) {
			mIsWaitResume = true;
			return;
		}
		Tool.log_v("facebook", "onPause");

	}

	/**
	 * Stops both trackers, so no profile-change notifications or icon refreshes happen afterwards,
	 * until the next init sets everything up again for the new activity.
	 */
	public static void onDestroy() {
		if (!mIsInitFinished) {
			return;
		}
		Tool.log_v("facebook", "onDestroy");
		mAccessTokenTracker.stopTracking();
		mProfileTracker.stopTracking();
		mIsInitFinished = false;
	}

	/**
	 * The host activity must call this from its own onActivityResult, or the login and share
	 * callbacks never fire.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (!mIsInitFinished) {
			return;
		}
		Tool.log_v("facebook", "onActivityResult");
		mCallbackManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Does nothing without a current profile. The name passed on has no extension;
	 * downloadUserImage adds ".jpg".
	 */
	public static void updateUserImage(){
		if (!mIsInitFinished) {			
			return;
		}
		String fileName = "";
		String userId = "";
		Profile profile = Profile.getCurrentProfile();
		Uri userProfileImageUri = null;
		if (profile != null) {
			userId = profile.getId();
			userProfileImageUri = profile.getProfilePictureUri(mUserIconWidth,
					mUserIconHeight);
			
			fileName = mIgnoreConfusion + userId;
			downloadUserImage(mActivity, userProfileImageUri, fileName);
		}
	}
	
	/**
	 * Loading and saving happen on a new thread, so the listener's userIconChange is called from
	 * that background thread, not the UI thread.
	 */
	private static void downloadUserImage(final Activity activity, final Uri uri,
			final String fileName) {
		if (!mIsInitFinished) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final Bitmap bitmap = Tool.getBitmapForUri(activity, uri);
					// A missing or empty bitmap ends the thread quietly, keeping any earlier icon
					// and leaving the listener uncalled.
					if (bitmap == null || Tool.getBitmapSize(bitmap) <= 0) {
						return;
					}

					File fileDir = new File(activity.getFilesDir(),
							"facebookUserIcon");
					if (!fileDir.exists()) {
						// mkdir creates one level only, which is enough because the app files
						// directory already exists.
						fileDir.mkdir();
					}
					String imageName = fileName + ".jpg";
					File imageFile = new File(fileDir, imageName);
					FileOutputStream fos;
					fos = new FileOutputStream(imageFile);
					// Quality 100 JPEG; an existing file with the same name is overwritten.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
					fos.close();				
					if(mFacebookListener!=null){
						mFacebookListener.userIconChange();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	
	/**
	 * Asks the SDK for deferred app link data and, when some is returned, stores its argument
	 * bundle in string form through putReferrerChannel.
	 */
	private static void fetchFacebookLinkData() {
		if (!mIsInitFinished) {
			return;
		}
		try {
			AppLinkData.fetchDeferredAppLinkData(mActivity,
					new AppLinkData.CompletionHandler() {
						@Override
						public void onDeferredAppLinkDataFetched(
								AppLinkData appLinkData) {
							if(appLinkData!=null){
								try {
									String appLinkContent = appLinkData.getArgumentBundle().toString();
									putReferrerChannel(mActivity,appLinkContent);									
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes to the same preferences file named by settingName, under the key um_ReferrerChannel;
	 * apply saves in the background.
	 */
	public static void putReferrerChannel(Context context, String referrerChannel) {
		SharedPreferences sps = context.getSharedPreferences("Cocos2dxPrefsFiles", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sps.edit();
		editor.putString("um_ReferrerChannel", referrerChannel);
		editor.apply();
	}
	/**
	 * Logs the rated standard event with value 1 and fixed content parameters; logger errors are
	 * swallowed.
	 */
	public static void sendEventUserDay0Mins20() {
		if (!mIsInitFinished) {
			return;
		}
		
		try {
			if (mFacebookEventsLogger != null) {
				Bundle parameters = new Bundle();
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, "001");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, "[{\"id\": \"9527\", \"quantity\": 1}]");
				parameters.putInt(AppEventsConstants.EVENT_PARAM_MAX_RATING_VALUE, 5);
				//参数类型不能超过string或者num
				mFacebookEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_RATED, 1, parameters);
			}
			
		} catch (Exception e) {

		}
	}
	
	/**
	 * Logs the achieved-level event with a fixed level parameter and no value.
	 */
	public static void sendEventUserDay0Mins40() {
		if (!mIsInitFinished) {
			return;
		}
		
		try {
			if (mFacebookEventsLogger != null) {
				Bundle parameters = new Bundle();
				parameters.putString(AppEventsConstants.EVENT_PARAM_LEVEL, "001");
				mFacebookEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL,parameters);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Logs the completed-registration event with the registration method set to Facebook.
	 */
	public static void sendEventUserDay0Mins60() {
		if (!mIsInitFinished) {
			return;
		}
		
		try {
			if (mFacebookEventsLogger != null) {
				Bundle parameters = new Bundle();
				parameters.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, "Facebook");
				mFacebookEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION,parameters);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Logs the added-to-cart event with value 0.1 and USD as currency.
	 */
	public static void sendEventUserDay1Mins120() {
		if (!mIsInitFinished) {
			return;
		}
		
		try {
			if (mFacebookEventsLogger != null) {
				
				Bundle parameters = new Bundle();
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, "001");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, "[{\"id\": \"9527\", \"quantity\": 1}]");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
				
				mFacebookEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART,0.1,parameters);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Logs the custom "Subscribe" event with value 0.1 in USD and a fixed order id.
	 */
	public static void sendEventUserEvery10Mins() {
		if (!mIsInitFinished) {
			return;
		}
		
		try {
			if (mFacebookEventsLogger != null) {
				Bundle parameters = new Bundle();
				parameters.putString(AppEventsConstants.EVENT_PARAM_ORDER_ID, "EventEvery10m");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
				mFacebookEventsLogger.logEvent("Subscribe",0.1,parameters);
			}	
		} catch (Exception e) {

		}
	}

	/**
	 * Logs the added-to-wishlist event with value 0.1 in USD; unlike the methods above it has no
	 * try/catch, so a logger exception reaches the caller.
	 */
	public static void sendEventUserDay1Login() {
		if (!mIsInitFinished) {
			return;
		}
		
		if (mFacebookEventsLogger != null) {
			
			Bundle parameters = new Bundle();
			parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
			parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, "001");
			parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, "[{\"id\": \"9527\", \"quantity\": 1}]");
			parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
			mFacebookEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_WISHLIST,0.1,parameters);
		}
	}

	/**
	 * Logs the custom "StartTrial" event with value 0.1 in USD, without a try/catch.
	 */
	public static void sendEventUserAdWorthGet0005() {
		if (!mIsInitFinished) {
			return;
		}
		
		if (mFacebookEventsLogger != null) {
			Bundle parameters = new Bundle();
			parameters.putString(AppEventsConstants.EVENT_PARAM_ORDER_ID, "Facebook001");
			parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
			mFacebookEventsLogger.logEvent("StartTrial",0.1,parameters);
		}
	}

	/**
	 * Logs a purchase of the given worth in KRW. BigDecimal.valueOf takes a double, so the float
	 * is widened first: 0.1f becomes 0.10000000149011612.
	 */
	public static void sendEventUserAdWorthChanged(float worth) {
		if (!mIsInitFinished) {
			return;
		}
		
		try {
			if (mFacebookEventsLogger != null) {
				Bundle parameters = new Bundle();				
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, "[{\"id\": \"9527\", \"quantity\": 1}]");
				parameters.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, 1);
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, "001");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "KRW");
				
				BigDecimal bigDecimal = BigDecimal.valueOf(worth);
				mFacebookEventsLogger.logPurchase(bigDecimal, Currency.getInstance("KRW"),parameters);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Sends a named event with the given bundle; it checks only the logger, not the init flag, and
	 * swallows errors.
	 */
	private static void sendEvent(String name,Bundle bundle) {
		try {
			if(mFacebookEventsLogger == null) {
				
				 return;
			 }
			mFacebookEventsLogger.logEvent(name,bundle);
			
			
		} catch (Exception e) {
		}
	}
	
	/**
	 * Has no init check and relies on the logger being set. An empty param is sent as the text
	 * "null"; a null name or param throws and is swallowed, so nothing is logged.
	 */
	public static void logCustomerEvent(String name,String param) {
		try {
			if(mFacebookEventsLogger == null) {

				 return;
			 }
			if(name.isEmpty()) {
				
				return;
			}
			if(param.isEmpty()) {
				
				param="null";
			}

			Bundle parameters = new Bundle();
	        parameters.putString("fb_customer_event_param", param);
			mFacebookEventsLogger.logEvent(name,parameters);
			
		} catch (Exception e) {
		}
	}

	public static void payEvent(String str,double index) {
		return;
	}
	/**
	 * Each entry of the map JsonUtil builds from param becomes a string parameter, and the raw
	 * param is also sent under fb_customer_event_param, with value 1. Example: {"a":"1"} gives
	 * a="1" plus the original text. Any parsing exception is swallowed and no event is logged.
	 */
	public static void UserLogCustomerEvent(String key, String param) {
        try {
            if(mFacebookEventsLogger == null) {
                return;
            }
            if(key.isEmpty()) {
                return;
            }
            if(param.isEmpty()) {
                param="null";
            }
           
            Bundle parameters = new Bundle();
            for (Map.Entry<String, String> entry : JsonUtil.getMap4Json(param).entrySet()) {
            	parameters.putString(entry.getKey(), entry.getValue());
			}
          
            parameters.putString("fb_customer_event_param", param);
            mFacebookEventsLogger.logEvent(key, 1, parameters);
        } catch (Exception e) {

        }
    }

	/**
	 * The index picks one predefined event; any index outside 1 to 23 logs nothing. Some cases use
	 * worth as the value and others a fixed 1.0 or no value.
	 */
	public static void sendEventUserAdWorthEventAllIn1(final int index, final float worth) {
		if (!mIsInitFinished) {
			return;
		}
		
		if (mFacebookEventsLogger != null) {
			Log.v(" Flush completed ", String.format("event index = %d , send worth = %f", index, worth));
			switch (index){
			case 1:
			{
				Bundle parameters = new Bundle();
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, "001");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, "[{\"id\": \"9527\", \"quantity\": 1}]");
				parameters.putInt(AppEventsConstants.EVENT_PARAM_MAX_RATING_VALUE, 5);
				//参数类型不能超过string或者num
				mFacebookEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_RATED, 1, parameters);
			}
			break;
			case 2:
			{
				Bundle parameters = new Bundle();
				parameters.putString(AppEventsConstants.EVENT_PARAM_LEVEL, "001");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
				// worth is used as the value here, with USD given only as a parameter.
				mFacebookEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL,worth,parameters);
			}
			break;
			case 3:
			{
				Bundle parameters = new Bundle();
				parameters.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, "Facebook");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
				mFacebookEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION,worth,parameters);
			}
			break;
			case 4:
			{
				Bundle parameters = new Bundle();
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, "001");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, "[{\"id\": \"9527\", \"quantity\": 1}]");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
				mFacebookEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART,1.0,parameters);
			}
			break;
			case 5:
			{
				Bundle parameters = new Bundle();
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, "001");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, "[{\"id\": \"9527\", \"quantity\": 1}]");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
				mFacebookEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_WISHLIST,1.0,parameters);
			}
			break;
			case 6:
			{
				Bundle parameters = new Bundle();
				parameters.putString(AppEventsConstants.EVENT_PARAM_ORDER_ID, "EventEvery10m");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
				mFacebookEventsLogger.logEvent("Subscribe",1.0,parameters);
			}
			break;
			case 7:
			{
				Bundle parameters = new Bundle();
				parameters.putString(AppEventsConstants.EVENT_PARAM_ORDER_ID, "Facebook001");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
				mFacebookEventsLogger.logEvent("StartTrial",1.0,parameters);
			}
			break;
			case 8:
			{
				Bundle parameters = new Bundle();
				
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, "[{\"id\": \"9527\", \"quantity\": 1}]");
				parameters.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, 1);
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, "001");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
				
				// Same widening as in sendEventUserAdWorthChanged, but the purchase is recorded in
				// USD instead of KRW.
				BigDecimal bigDecimal = BigDecimal.valueOf(worth);
				mFacebookEventsLogger.logPurchase(bigDecimal, Currency.getInstance("USD"),parameters);
			}
			break;
			case 9:
			{
				Bundle parameters = new Bundle();
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, "001");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, "[{\"id\": \"9527\", \"quantity\": 1}]");
				parameters.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, 1);
				parameters.putInt(AppEventsConstants.EVENT_PARAM_PAYMENT_INFO_AVAILABLE, 1);
				parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
				mFacebookEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT,worth,parameters);
			}
			break;
			case 10:
			{
				Bundle parameters = new Bundle();
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
				parameters.putString(AppEventsConstants.EVENT_PARAM_SEARCH_STRING, "facebook001");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
				parameters.putInt(AppEventsConstants.EVENT_PARAM_SUCCESS, 1);
				mFacebookEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_SEARCHED,worth,parameters);
			}
			break;
			case 11:
			{
				Bundle parameters = new Bundle();
				parameters.putInt(AppEventsConstants.EVENT_PARAM_SUCCESS, 1);
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, "123456789");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, "[{\"id\": \"9527\", \"quantity\": 1}]");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
				mFacebookEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_TUTORIAL,worth,parameters);
			}
			break;
			case 12:
			{
				Bundle parameters = new Bundle();
				parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
				parameters.putInt(AppEventsConstants.EVENT_PARAM_SUCCESS, 1);
				mFacebookEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_PAYMENT_INFO,worth,parameters);
			}
			break;
			case 13:
			{
				Bundle parameters = new Bundle();
				parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, "123456789");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, "[{\"id\": \"9527\", \"quantity\": 1}]");
				mFacebookEventsLogger.logEvent("fb_mobile_spent_credits",worth,parameters);
			}
			break;
			case 14:
			{
				Bundle parameters = new Bundle();
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, "123456789");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, "[{\"id\": \"9527\", \"quantity\": 1}]");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
				mFacebookEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT,worth,parameters);
			}
			break;
			case 15:
			{
				Bundle parameters = new Bundle();
				parameters.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION, "login5days and play");
				// From here to case 19 the events carry no value; cases 18 and 19 also carry no
				// parameters.
				mFacebookEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_UNLOCKED_ACHIEVEMENT,parameters);
			}
			break;
			case 16:
			{
				Bundle parameters = new Bundle();
				parameters.putString(AppEventsConstants.EVENT_PARAM_AD_TYPE, "0005");
				mFacebookEventsLogger.logEvent("AdClick",parameters);
			}
			break;
			case 17:
			{
				Bundle parameters = new Bundle();
				parameters.putString(AppEventsConstants.EVENT_PARAM_AD_TYPE, "0005");
				mFacebookEventsLogger.logEvent("AdImpression",parameters);
			}
			break;
			case 18:{
				
				mFacebookEventsLogger.logEvent("Contact");
			}break;
			case 19:{
								
				mFacebookEventsLogger.logEvent("CustomizeProduct");
			}break;
			case 20:{
				mFacebookEventsLogger.logEvent("Donate");
			}break;
			case 21:{
				mFacebookEventsLogger.logEvent("FindLocation");
			}break;
			case 22:{
				mFacebookEventsLogger.logEvent("Schedule");
			}break;
			case 23:{
				mFacebookEventsLogger.logEvent("SubmitApplication");
			}
			break;
			default:
			break;
			}					
		}
	}
	
	/**
	 * Logs the same custom event five times in a row.
	 */
	public static void sendEventUserAdWorthTest11111() {
		if (!mIsInitFinished) {
			return;
		}

		if (mFacebookEventsLogger != null) {
			for(int i = 0; i < 5; ++i) {
				mFacebookEventsLogger.logEvent("CustomizeProduct");
			}
		}				
	}
	
	/**
	 * Logs "AdImpression" with the ad type set to interstitial and no value.
	 */
	public static void sendEventUserAdWorthTest22222() {
		if (!mIsInitFinished) {
			return;
		}
		
		if (mFacebookEventsLogger != null) {
			Bundle parameters = new Bundle();
			parameters.putString(AppEventsConstants.EVENT_PARAM_AD_TYPE, "interstitial");
			mFacebookEventsLogger.logEvent("AdImpression",parameters);
		}
	}
	
	/**
	 * Logs "AdClick" with the ad type set to interstitial and no value.
	 */
	public static void sendEventUserAdWorthTest33333() {
		if (!mIsInitFinished) {
			return;
		}
		
		if (mFacebookEventsLogger != null) {
			Bundle parameters = new Bundle();
			parameters.putString(AppEventsConstants.EVENT_PARAM_AD_TYPE, "interstitial");
			mFacebookEventsLogger.logEvent("AdClick",parameters);
		}
	}
	
	/**
	 * Logs the custom "Contact" event with no parameters.
	 */
	public static void sendEventUserAdWorthTest44444() {
		if (!mIsInitFinished) {
			return;
		}
		
		if (mFacebookEventsLogger != null) {
			
			mFacebookEventsLogger.logEvent("Contact");
		}
	}
	
	/**
	 * Logs the custom "Donate" event with no parameters.
	 */
	public static void sendEventUserAdWorthTest55555() {
		if (!mIsInitFinished) {
			return;
		}
		
		if (mFacebookEventsLogger != null) {
			
			mFacebookEventsLogger.logEvent("Donate");
		}
	}
	/**
	 * Has no init check; the parameter bundle comes from Tool.convertJsonToBundle, and an empty
	 * parm is passed on as "null". Any exception is printed and nothing is logged.
	 */
	public static void logCustomEvent(String eventName,double eventWorth,String parm) {
		try {
			if (mFacebookEventsLogger != null) {
				if (eventName.isEmpty()) {
					return;
				}
				if (parm.isEmpty()) {
					parm = "null";
				}
				Bundle bundle = Tool.convertJsonToBundle(parm);
				mFacebookEventsLogger.logEvent(eventName, eventWorth, bundle);
				Log.v("Facebook Event", "Send Event: " + eventName + " : " + eventWorth + " " + parm);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Logs ad revenue as an "AdImpression" event whose value is worth, with USD as the currency
	 * parameter.
	 */
	public static void sendFacebookIAAEvent(float worth) {
		if (!mIsInitFinished) {
			return;
		}
		if (mFacebookEventsLogger == null) {
			return;
		}

		Bundle parameters = new Bundle();
		parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");	
		mFacebookEventsLogger.logEvent("AdImpression", worth, parameters);
		Tool.log_v("Facebook Event", "Send IAA Event" + worth);

	}	
	/**
	 * Records a one-item USD purchase whose content id is productId. Example: price 0.99 and "gem"
	 * give content [{"id": "gem", "quantity": 1}] and a purchase amount of 0.99.
	 */
	public static void logIAPEventFacebook(double price,String productId) {
        if (!mIsInitFinished) {
            return;
        }
        if (mFacebookEventsLogger == null) {
            return;
        }
      
        Bundle parameters = new Bundle();
       
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, "[{\"id\": \""+productId+"\", \"quantity\": 1}]");
        parameters.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, 1);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, productId);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
       
        mFacebookEventsLogger.logPurchase(BigDecimal.valueOf(price), Currency.getInstance("USD"), parameters);
        Tool.log_v("Facebook Event", "Send IAP Event" + price);
       
    }
}
