/*
 * Connects Pangle's rewarded video ad to a bidding flow, following the same load, price and notify
 * steps as the interstitial adapter, with the ad kept in videoAd. Reward callbacks set
 * isAdRewardGot, and on dismissal that flag chooses between onSdkVideoAdRewardGot and
 * onSdkAdClosed. Each bidQueryPrice resets the flag, while isQueryingPrice, isHangUp and lastQuery
 * make stale or abandoned load callbacks return early.
 */
package com.facebook.appevents.a.adapter.pangle.bidding;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;
import com.facebook.appevents.a.adapter.AdAdapter;
import com.facebook.appevents.a.bidding.IAdBidding;
import com.cyvebex.tool.Tool;

public class AdAdapterVideoPangleBid extends AdAdapter implements IAdBidding
{
	/**
	 * Set by each successful load and cleared when a query starts; show, notifyWin and notifyLoss
	 * use it.
	 */
	private PAGRewardedAd videoAd = null;
	private boolean isQueryingPrice = false;
	private boolean isHangUp = false;
	/** The number of the latest price query; an answer to an earlier, abandoned one is dropped. */
	private int lastQuery = 0;
	/**
	 * Set to true when a reward is earned and read on dismissal; reset by each bidQueryPrice and
	 * by a failed reward.
	 */
	private boolean isAdRewardGot = false;

	@Override
	public void init(Activity activity, String adapterKey, String adId, int adType)
	{
		super.init(activity, adapterKey, adId, adType);
		log("Init.");
	}

	@Override
	public void destructCallback()
	{
		log("Destruct Callback.");
		isHangUp = true;
		isQueryingPrice = false;
	}

	@Override
	public void bidQueryPrice()
	{
		isHangUp = false;
		// Reset before the early returns, so a reward earned in an earlier showing cannot carry
		// over to the next ad.
		isAdRewardGot = false;

		if (!PAGSdk.isInitSuccess())
		{
			log("Pangle SDK isn't initiated.");
			OnSdkPriceError("Pangle SDK isn't initiated");
			return;
		}

		if (isQueryingPrice)
		{
			log("requesting, waiting for last query finish");
			return;
		}

		isQueryingPrice = true;
		final int query = ++lastQuery;
		// Cleared so that calls made during the new load do not reach the previous video.
		videoAd = null;

		log("Query price start.");
		PAGRewardedRequest request = new PAGRewardedRequest();
		PAGRewardedAd.loadAd(adId, request, new PAGRewardedAdLoadListener()
		{

			@Override
			public void onAdLoaded(PAGRewardedAd ad)
			{
				if (isHangUp || query != lastQuery)
				{
					return;
				}

				isQueryingPrice = false;

				if (ad == null)
				{
					OnSdkPriceError("video null when loaded");
					log("video is null.");
					return;
				}

				// -1 means no usable price; Integer 10 becomes 10.0f, and a missing "price" key
				// leaves -1.
				float ecpm = -1;
				Object price = ad.getMediaExtraInfo().get("price");
				try
				{
					if (price instanceof Double)
					{
						ecpm = (float)((double)(Double)price);
					}
					else if (price instanceof Float)
					{
						ecpm = (Float)price;
					}
					else if (price instanceof Integer)
					{
						ecpm = ((Integer)price).intValue();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				// Stored before the price check so that notifyLoss(0.0f) below reaches this video.
				videoAd = ad;
				log("start downLoad cache when queryPrice finished. ecpm is: " + ecpm);

				// A negative value is reported as a price error and a loss at 0; a price of 0
				// still counts as ready.
				if (ecpm < 0)
				{
					OnSdkPriceError("price is 0.");
					notifyLoss(0.0f);
				}
				else
				{
					OnSdkPriceReady(ecpm);
				}
			}

			@Override
			public void onError(int code, String message)
			{
				if (isHangUp || query != lastQuery)
				{
					return;
				}

				isQueryingPrice = false;
				OnSdkPriceError(message);
				log("preload(queryPrice) failed. errorCode: " + code + " errorMsg:" + message);
			}
		});

	}

	@Override
	public void notifyWin(float secondEcpm)
	{
		log("notify_result Win : " + secondEcpm);
		if (videoAd != null)
		{
			videoAd.win((double)secondEcpm);
		}
	}

	@Override
	public void notifyLoss(float price)
	{
		log("notify_result Loss : " + price);
		if (videoAd != null)
		{
			videoAd.loss((double)price, null, null);
		}
	}

	@Override
	public void preload()
	{
		isHangUp = false;
		onSdkAdStartLoading();
		onSdkAdLoaded();
	}

	@Override
	public void show()
	{
		super.show();

		// Without a loaded video a close is reported at once, and no reward is granted.
		if (videoAd == null)
		{
			onSdkAdClosed();
			return;
		}

		// Bound before show so that reward and show callbacks for this video are received.
		bindAdListener(videoAd);
		videoAd.show(activity);
	}

	private void bindAdListener(PAGRewardedAd ad)
	{
		ad.setAdInteractionListener(new PAGRewardedAdInteractionListener()
		{
			@Override
			public void onUserEarnedReward(PAGRewardItem item)
			{
				isAdRewardGot = true;
			}

			@Override
			public void onUserEarnedRewardFail(int code, String msg)
			{
				// A failed reward clears the flag, so dismissal then reports a plain close.
				isAdRewardGot = false;
			}

			@Override
			public void onAdShowed()
			{
				onSdkAdShowing();
				onPauseGameByAd();
				log("Show.");
			}

			@Override
			public void onAdClicked()
			{
				onSdkAdClicked();
				onPauseGameByAd();
				log("Clicked.");
			}

			@Override
			public void onAdDismissed()
			{
				// Dismissal reports exactly one event: the reward when one was earned, otherwise a
				// close.
				if (isAdRewardGot)
				{
					log("Video reward verify");
					onSdkVideoAdRewardGot();
				}
				else
				{
					log("Closed.");
					onSdkAdClosed();
				}
			}
		});
	}

	private void log(String str)
	{
		Tool.log_v("", "Pangle Video Bid : " + adId + " : " + str);
	}

}
