/*
 * Receives the outcome of Pangle initialization for one banner request. On error it passes the
 * error to the banner loader's callback; on success it maps the requested ad size to a Pangle
 * banner size and starts the load. Matching tries the fixed 320x50, 300x250 and 728x90 sizes, then
 * the anchored adaptive size for the width, and finally an inline adaptive size. The load result
 * goes to a PangleBannerLoadListener built around this object.
 */
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;

public final class PangleBannerLoader implements PangleInitListener {
    public final PangleBanner loader;
    public final Context context;
    public final String adString;
    public final String slotId;

    public PangleBannerLoader(PangleBanner loader, Context context, String adString, String slotId) {
        this.loader = loader;
        this.context = context;
        this.adString = adString;
        this.slotId = slotId;
    }

    @Override
    public final void onError(LoadError error) {
        PangleBanner loader = this.loader;
        error.toString();
        loader.callback.onFailure(error);
    }

    @Override
    public final void onSuccess() {
        PangleBanner loader = this.loader;

        MediationConfig mediationAdConfiguration = loader.config;
        AdDimensions adSize = mediationAdConfiguration.adSize;
        int height = adSize.height;
        int width = adSize.width;

        PAGBannerSize pagBannerSize = PAGBannerSize.BANNER_W_320_H_50;
        Context context = this.context;
        // Example: a 300x250 request fails this check, then matches the second, so
        // BANNER_W_300_H_250 is used.
        if (width == pagBannerSize.getWidth() && height == pagBannerSize.getHeight()) {
            // do nothing
        } else {
            pagBannerSize = PAGBannerSize.BANNER_W_300_H_250;
            if (width == pagBannerSize.getWidth() && height == pagBannerSize.getHeight()) {
                // do nothing
            } else {
                pagBannerSize = PAGBannerSize.BANNER_W_728_H_90;
                if (width == pagBannerSize.getWidth() && height == pagBannerSize.getHeight()) {
                    // do nothing
                } else {
                    // The anchored adaptive size is taken only if its own width and height equal
                    // the requested ones exactly.
                    PAGBannerSize bannerSize = PAGBannerSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, width);
                    if (width == bannerSize.getWidth() && height == bannerSize.getHeight()) {
                        pagBannerSize = bannerSize;
                    } else {
                        // Every size not matched above becomes an inline adaptive size with the
                        // requested width and height.
                        pagBannerSize = PAGBannerSize.getInlineAdaptiveBannerAdSize(width, height);
                    }
                }
            }
        }

        // A null size produces error code 102 on the same callback as an initialization failure,
        // and no load starts.
        if (pagBannerSize == null) {
            String errorMessage = "Failed to request banner ad from Pangle. Invalid banner size.";
            LoadError error = ErrorFactory.create(102, errorMessage);
            error.toString();
            loader.callback.onFailure(error);
            return;
        }

        // A new container is created for each successful initialization and stored on the shared
        // loader.
        loader.container = new FrameLayout(context);
        // getClass() throws if requestFactory is null, before the request is built.
        loader.requestFactory.getClass();
        PAGBannerRequest pagBannerRequest = new PAGBannerRequest(pagBannerSize);
        String adString = this.adString;
        pagBannerRequest.setAdString(adString);

        // The ad string is set on the request and also handed, with the mediation config, to
        // RequestConfigurator.
        RequestConfigurator.configure(pagBannerRequest, adString, mediationAdConfiguration);

        loader.sdkWrapper.getClass();
        PAGBannerAd.loadAd(this.slotId, pagBannerRequest, new PangleBannerLoadListener(this));
    }
}
