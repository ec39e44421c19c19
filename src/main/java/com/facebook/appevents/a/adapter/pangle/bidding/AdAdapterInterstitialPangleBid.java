/*
 * Connects Pangle's interstitial ad to a bidding flow. bidQueryPrice loads an interstitial, reads
 * its price from the media extra info, keeps the ad in interstitialAd and reports the price.
 * preload reports success at once because the ad already came with the query, and show binds the
 * interaction listener and displays it. notifyWin and notifyLoss pass the auction result to the
 * same stored ad. isQueryingPrice, isHangUp and lastQuery guard the load callbacks, as in the
 * banner adapter.
 */
package com.facebook.appevents.a.adapter.pangle.bidding;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.facebook.appevents.a.adapter.AdAdapter;
import com.facebook.appevents.a.bidding.IAdBidding;
import com.cyvebex.tool.Tool;

public class AdAdapterInterstitialPangleBid extends AdAdapter implements IAdBidding
{
	/**
	 * Set by each successful load and cleared when a new query starts; show, notifyWin and
	 * notifyLoss all act on it.
	 */
	private PAGInterstitialAd interstitialAd = null;
	private boolean isQueryingPrice = false;
	private boolean isHangUp = false;
	/** The number of the latest price query; an answer to an earlier, abandoned one is dropped. */
	private int lastQuery = 0;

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
		// Load callbacks are now dropped, and clearing isQueryingPrice lets a new query start at
		// once.
		isHangUp = true;
		isQueryingPrice = false;
	}

	@Override
	public void bidQueryPrice()
	{
		isHangUp = false;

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
		log("Query price start.");
		// Cleared so that a show or result call made during the new query finds no ad instead of
		// the previous one.
		interstitialAd = null;

		PAGInterstitialRequest request = new PAGInterstitialRequest();
		PAGInterstitialAd.loadAd(adId, request, new PAGInterstitialAdLoadListener()
		{

			@Override
			public void onAdLoaded(PAGInterstitialAd ad)
			{
				if (isHangUp || query != lastQuery)
				{
					return;
				}

				isQueryingPrice = false;

				if (ad == null)
				{
					OnSdkPriceError("interstitial null when loaded");
					log("Error. Interstitial is null");
					return;
				}

				// -1 marks an unusable price: missing, of another type or failing to cast; Double
				// 1.5 becomes 1.5f.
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

				// Stored before the price check so that notifyLoss(0.0f) below reaches this ad.
				interstitialAd = ad;
				log("start downLoad cache when queryPrice finished. ecpm is: " + ecpm);

				// A price of 0 is still reported as ready; only a negative value reports an error
				// and a loss at 0.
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
		if (interstitialAd != null)
		{
			interstitialAd.win((double)secondEcpm);
		}
	}

	@Override
	public void notifyLoss(float price)
	{
		log("notify_result Loss : " + price);
		if (interstitialAd != null)
		{
			interstitialAd.loss((double)price, null, null);
		}
	}

	@Override
	public void preload()
	{
		// Nothing is loaded here; the ad arrived with the price query, so loading and loaded are
		// reported back to back.
		isHangUp = false;
		onSdkAdStartLoading();
		onSdkAdLoaded();
	}

	@Override
	public void show()
	{
		super.show();

		// With no ad, a close is reported so the caller does not wait for a show that never comes.
		if (interstitialAd == null)
		{
			onSdkAdClosed();
			return;
		}

		// The listener is set before show so that onAdShowed and the later callbacks reach this
		// adapter.
		interstitialAd.setAdInteractionListener(new PAGInterstitialAdInteractionListener()
		{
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
				onSdkAdClosed();
				log("Closed.");
			}

		});
		interstitialAd.show(activity);
	}

	/**
	 * Every message is tagged with the adapter type and adId.
	 */
	private void log(String str)
	{
		Tool.log_v("", "Pangle Interstitial Bid : " + adId + " : " + str);
	}

}
