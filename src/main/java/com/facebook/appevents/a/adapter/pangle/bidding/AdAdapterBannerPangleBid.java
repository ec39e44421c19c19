/*
 * Connects Pangle's banner ad to a bidding flow. bidQueryPrice loads a banner, reads its price
 * from the media extra info, keeps the banner in bannerAdCache and reports the price through
 * OnSdkPriceReady or OnSdkPriceError. swap moves the cached banner into bannerAd, and
 * showCurrentAd puts bannerAd into one of two layouts. notifyWin and notifyLoss send the auction
 * result to bannerAdCache. isQueryingPrice allows one load at a time, and isHangUp and lastQuery
 * make a load callback that arrives after destructCallback, or for an older query, return without
 * effect.
 */
package com.facebook.appevents.a.adapter.pangle.bidding;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.facebook.appevents.a.adapter.AdAdapterBanner;
import com.facebook.appevents.a.bidding.IAdBidding;
import com.cyvebex.tool.Tool;

public class AdAdapterBannerPangleBid extends AdAdapterBanner implements IAdBidding
{
	/**
	 * The banner on screen; only swap assigns it, so it stays null until the first swap.
	 */
	private PAGBannerAd bannerAd = null;
	/**
	 * The banner from the latest successful load; it gets the win or loss result and the
	 * interaction listener.
	 */
	private PAGBannerAd bannerAdCache = null;
	/**
	 * True from the start of a load until its callback or destructCallback; while it is true,
	 * bidQueryPrice returns without loading.
	 */
	private boolean isQueryingPrice = false;
	/**
	 * Set by destructCallback and cleared by bidQueryPrice and preloadCacheAd; while it is set,
	 * load callbacks are dropped.
	 */
	private boolean isHangUp = false;
	/** The number of the latest price query; an answer to an earlier, abandoned one is dropped. */
	private int lastQuery = 0;
	/**
	 * A fixed 320x50 request, built once in init and reused by every query.
	 */
	PAGBannerRequest bannerRequest = null;

	@Override
	public void init(Activity activity, String adapterKey, String adId, int adType)
	{
		super.init(activity, adapterKey, adId, adType);
		initialPangleBanner();
	}

	private void initialPangleBanner()
	{
		bannerRequest = new PAGBannerRequest(PAGBannerSize.BANNER_W_320_H_50);
		hideBanner();
		log("Init.");
	}

	protected void addView()
	{
		// Only one container holds the banner view; removeAllViews first keeps an earlier banner
		// from staying next to the new one.
		if (!isBannerWithBackgroundImage())
		{
			adViewLayout.removeAllViews();
			adViewLayout.addView(bannerAd.getBannerView());
		}
		else
		{
			adViewBgLayout.removeAllViews();
			adViewBgLayout.addView(bannerAd.getBannerView());
		}
	}

	@Override
	public void destructCallback()
	{
		log("Destruct Callback.");
		// Clearing isQueryingPrice here lets the next bidQueryPrice start a load at once instead
		// of waiting for the abandoned one.
		isHangUp = true;
		isQueryingPrice = false;
	}

	@Override
	public void bidQueryPrice()
	{
		// Cleared before the early returns, so a query after destructCallback is accepted even
		// when it then fails on the SDK check.
		isHangUp = false;

		if (!PAGSdk.isInitSuccess())
		{
			log("Pangle SDK isn't init success.");
			OnSdkPriceError("Pangle SDK isn't initiated");
			return;
		}

		if (isQueryingPrice)
		{
			log("requesting, waiting for last query finish.");
			return;
		}

		isQueryingPrice = true;
		// Example: query 1 is abandoned by destructCallback and query 2 starts, so lastQuery is 2;
		// query 1's late callback compares 1 with 2 and returns.
		final int query = ++lastQuery;
		log("query price start.");

		PAGBannerAd.loadAd(adId, bannerRequest, new PAGBannerAdLoadListener()
		{
			@Override
			public void onAdLoaded(PAGBannerAd banner)
			{
				// An answer after destructCallback, or to an earlier query, leaves isQueryingPrice
				// alone: destructCallback has already cleared it.
				if (isHangUp || query != lastQuery)
				{
					return;
				}

				isQueryingPrice = false;

				if (banner == null)
				{
					OnSdkPriceError("banner null when loaded");
					log("Loaded banner is null.");
					return;
				}

				// After a swap this is the banner that was shown before; it is destroyed here
				// before the new one takes its place.
				if (bannerAdCache != null)
				{
					bannerAdCache.destroy();
				}
				bannerAdCache = banner;
				// -1 stays when the price is missing, of another type or fails to cast; an Integer
				// 25 becomes 25.0f, while a String "25" leaves -1.
				float ecpm = -1;
				Object price = bannerAdCache.getMediaExtraInfo().get("price");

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

				// Only a negative value counts as no price, so a price of exactly 0 is still
				// reported as ready; a banner without a price is reported as lost at 0 and gets no
				// listener.
				if (ecpm < 0)
				{
					OnSdkPriceError("price is 0.");
					notifyLoss(0.0f);
				}
				else
				{
					OnSdkPriceReady(ecpm);
					bindAdListener(bannerAdCache);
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
	protected void preloadCacheAd()
	{
		// No load happens here, because the banner was already loaded during the price query, so
		// loading and loaded are reported together.
		isHangUp = false;
		onSdkAdStartLoading();
		onSdkAdLoaded();
		log("Preloaded");
	}

	@Override
	protected void swap()
	{
		log("Swap.");
		// The banner that was on screen becomes bannerAdCache until the next successful load
		// replaces and destroys it.
		PAGBannerAd tmpBanner = bannerAd;
		bannerAd = bannerAdCache;
		bannerAdCache = tmpBanner;
	}

	@Override
	protected void showCurrentAd()
	{
		if (bannerAd == null)
		{
			log("Banner is Null.");
			return;
		}

		addView();
		adLayout.setVisibility(View.VISIBLE);
		log("Show.");
		onSdkAdShowing();
	}

	private void bindAdListener(PAGBannerAd bannerAd)
	{
		bannerAd.setAdInteractionListener(new PAGBannerAdInteractionListener()
		{
			@Override
			public void onAdShowed()
			{
				log("Showing.");
			}

			@Override
			public void onAdClicked()
			{
				onSdkAdClicked();
				// A click also pauses the game, as a full-screen ad would.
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
	}

	@Override
	public void notifyWin(float secondEcpm)
	{
		log("notify_result Win : " + secondEcpm);
		// The result goes to the banner from the latest load, which after a swap is the one moved
		// out of view.
		if (bannerAdCache != null)
		{
			bannerAdCache.win((double)secondEcpm);
		}
	}

	@Override
	public void notifyLoss(float price)
	{
		log("notify_result Loss : " + price);
		if (bannerAdCache != null)
		{
			bannerAdCache.loss((double)price, null, null);
		}
	}

	@Override
	public void onDestroy()
	{
		// Both banners are destroyed and set to null, so later null checks skip them.
		if (bannerAd != null)
		{
			bannerAd.destroy();
			bannerAd = null;
		}

		if (bannerAdCache != null)
		{
			bannerAdCache.destroy();
			bannerAdCache = null;
		}
	}

	private void log(String str)
	{
		Tool.log_v("", "Pangle Banner Bid : " + adId + " : " + str);
	}

}
