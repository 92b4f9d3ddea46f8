/*
 * Builds Android views for native ads delivered by the Huawei ad SDK and returns them unattached
 * for the caller to place in its container. The public entry checks the ad's creative type and
 * hands it to one of five private builders. Each builder inflates its own layout, fills title and
 * label text, registers the ad and its download button with the PPSNativeView root, and wires a
 * dismiss icon that empties the container and reports to the optional callback. Images load
 * asynchronously through one shared request queue, so a returned view can show its layout's
 * placeholders before the bitmaps arrive.
 */
package com.drateno.advert.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.views.AppDownloadButton;
import com.huawei.openalliance.ad.views.NativeVideoView;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.RequestQueue;
import com.drateno.nohttp.rest.Response;
import com.drateno.nohttp.rest.SimpleResponseListener;
import com.drateno.sdk.kit.RR;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state; every method is static, and the only shared state is the image queue
 * below, which all builders reach through loadImg.
 */
public class AdViewFactory {

    /** One queue serves every image, so its dispatcher threads are started once. */
    private static final RequestQueue IMAGE_QUEUE = NoHttp.newRequestQueue();

    /**
     * Each branch accepts a pair of creative type codes, for example 106 or 6 goes to the video
     * builder and 103 or 3 to the big-image builder; any code outside the five pairs leaves view
     * as null, so callers must handle a null return before adding it to a container.
     */
    public static View createNativeView(final Activity activity, INativeAd nativeAd, final ViewGroup nativeAdContainer, final Yodo1AdCallback intersititalCallback) {
        View view = null;
        if (nativeAd.getCreativeType() == 106 || nativeAd.getCreativeType() == 6) {
            view = createVideoAdView(activity, nativeAd, nativeAdContainer, intersititalCallback);
        } else if (nativeAd.getCreativeType() == 103 || nativeAd.getCreativeType() == 3) {
            view = createBigImgAdView(activity, nativeAd, nativeAdContainer, intersititalCallback);
        } else if (nativeAd.getCreativeType() == 108 || nativeAd.getCreativeType() == 8) {
            view = createThreeImgAdView(activity, nativeAd, nativeAdContainer, intersititalCallback);
        } else if (nativeAd.getCreativeType() == 107 || nativeAd.getCreativeType() == 7) {
            view = createSmallImgAdView(activity, nativeAd, nativeAdContainer, intersititalCallback);
        } else if (nativeAd.getCreativeType() == 110 || nativeAd.getCreativeType() == 10) {
            view = createIconAdView(activity, nativeAd, nativeAdContainer, intersititalCallback);
        }
        return view;
    }

    /**
     * Reads the URL from the image info and queues an image request with what set to 4; only the
     * success callback is overridden here, so the target view changes only when a bitmap arrives
     * and keeps its layout content otherwise.
     */
    private static void loadImg(ImageInfo imgInfo, final ImageView imageView) {
        String url = imgInfo.getUrl();
        Request<Bitmap> request = NoHttp.createImageRequest(url);
        IMAGE_QUEUE.add(4, request, new SimpleResponseListener<Bitmap>() {

            @Override
            public void onSucceed(int what, Response<Bitmap> response) {
                // The image view was captured when the request was queued, so a bitmap that
                // arrives after the dismiss icon is tapped is still set on the view.
                imageView.setImageBitmap(response.get());
            }
        });
    }

    /**
     * The layout is inflated with a null parent, so it is not attached and its root layout
     * parameters are not applied until the caller adds it; resource lookups use the activity,
     * while the inflater uses the container's context.
     */
    private static View createBigImgAdView(Activity activity, final INativeAd nativeAd, final ViewGroup nativeAdContainer, final Yodo1AdCallback intersititalCallback) {
        LayoutInflater inflater = LayoutInflater.from(nativeAdContainer.getContext());
        View adRootView = inflater.inflate(RR.layout(activity, "ad_item_native_big_img"), null);
        PPSNativeView adView = adRootView.findViewById(RR.id(activity, "ad_root_layout"));
        // Registering the ad with the PPSNativeView root happens before the fields are filled, and
        // the same root is then used to register the download button below.
        adView.register(nativeAd);

        TextView tvTitle = adRootView.findViewById(RR.id(activity, "ad_title_tv"));
        ImageView imgView = adRootView.findViewById(RR.id(activity, "ad_img_iv"));
        TextView tvLabel = adRootView.findViewById(RR.id(activity, "ad_label_tv"));
        AppDownloadButton appDownloadButton = adRootView.findViewById(RR.id(activity, "ad_download_btn"));
        ImageView unlikeIv = adRootView.findViewById(RR.id(activity, "unlike_iv"));

        tvTitle.setText(nativeAd.getTitle());
        tvLabel.setText(nativeAd.getLabel());

        // register returns whether the download button could be bound to this ad; refreshStatus
        // runs only on the visible path, and a failed registration hides the button without
        // reserving space.
        if (adView.register(appDownloadButton)) {
            appDownloadButton.setVisibility(View.VISIBLE);
            appDownloadButton.refreshStatus();
        } else {
            appDownloadButton.setVisibility(View.GONE);
        }

        unlikeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Besides emptying the container, this builder also sets it to GONE, while the
                // other four builders only remove its children and leave its visibility unchanged.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.setVisibility(View.GONE);
                if (intersititalCallback != null) {
                    // Event code 0 and the adapter's channel code go to the callback; the null
                    // check lets callers pass no callback at all.
                    intersititalCallback.onEvent(0, AdvertAdapterhw.CHANNEL_CODE);
                }
            }
        });

        // Expects at least one image info; a null or empty list throws here, after the view and
        // its listeners have already been set up.
        ImageInfo imageInfo = nativeAd.getImageInfos().get(0);
        loadImg(imageInfo, imgView);
        return adRootView;
    }

    /**
     * Builds the layout that contains a NativeVideoView, with a text view that shows the ad's
     * call-to-action string.
     */
    private static View createVideoAdView(Activity activity, final INativeAd nativeAd, final ViewGroup nativeAdContainer, final Yodo1AdCallback intersititalCallback) {
        LayoutInflater inflater = LayoutInflater.from(nativeAdContainer.getContext());
        View adRootView = inflater.inflate(RR.layout(activity, "ad_item_native_video"), null);
        PPSNativeView adView = adRootView.findViewById(RR.id(activity, "ad_root_layout"));
        adView.register(nativeAd);

        TextView tvTitle = adRootView.findViewById(RR.id(activity, "ad_title_tv"));
        NativeVideoView videoView = adRootView.findViewById(RR.id(activity, "ad_video"));
        TextView adShowDetailTv = adRootView.findViewById(RR.id(activity, "ad_show_detail_tv"));
        TextView tvLabel = adRootView.findViewById(RR.id(activity, "ad_label_tv"));
        AppDownloadButton appDownloadButton = adRootView.findViewById(RR.id(activity, "ad_download_btn"));
        ImageView unlikeIv = adRootView.findViewById(RR.id(activity, "unlike_iv"));

        tvTitle.setText(nativeAd.getTitle());
        tvLabel.setText(nativeAd.getLabel());
        // The call-to-action text is set before the text view is registered below as a clickable
        // view.
        adShowDetailTv.setText(nativeAd.getCta());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(adShowDetailTv);
        // The ad is registered a second time, now with the call-to-action text as its only listed
        // clickable view and the video view as the media view, after the plain registration above.
        adView.register(nativeAd, clickableViews, videoView);

        if (adView.register(appDownloadButton)) {
            appDownloadButton.setVisibility(View.VISIBLE);
            appDownloadButton.refreshStatus();
        } else {
            appDownloadButton.setVisibility(View.GONE);
        }

        ImageInfo imageInfo = nativeAd.getImageInfos().get(0);
        // The first image fills the video view's preview image, not a separate image view, so the
        // video slot shows a still picture until playback starts.
        loadImg(imageInfo, videoView.getPreviewImageView());

        unlikeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeAdContainer.removeAllViews();
                if (intersititalCallback != null) {
                    intersititalCallback.onEvent(0, AdvertAdapterhw.CHANNEL_CODE);
                }
            }
        });
        return adRootView;
    }

    /**
     * Builds the layout with three image slots filled from the first three entries of the ad's
     * image list.
     */
    private static View createThreeImgAdView(Activity activity, final INativeAd nativeAd, final ViewGroup nativeAdContainer, final Yodo1AdCallback intersititalCallback) {
        LayoutInflater inflater = LayoutInflater.from(nativeAdContainer.getContext());
        View adRootView = inflater.inflate(RR.layout(activity, "ad_item_native_three_img"), null);
        PPSNativeView adView = adRootView.findViewById(RR.id(activity, "ad_root_layout"));
        adView.register(nativeAd);

        TextView tvTitle = adRootView.findViewById(RR.id(activity, "ad_title_tv"));
        ImageView imgView1 = adRootView.findViewById(RR.id(activity, "ad_img1_iv"));
        ImageView imgView2 = adRootView.findViewById(RR.id(activity, "ad_img2_iv"));
        ImageView imgView3 = adRootView.findViewById(RR.id(activity, "ad_img3_iv"));
        TextView tvLabel = adRootView.findViewById(RR.id(activity, "ad_label_tv"));
        AppDownloadButton appDownloadButton = adRootView.findViewById(RR.id(activity, "ad_download_btn"));
        ImageView unlikeIv = adRootView.findViewById(RR.id(activity, "unlike_iv"));

        tvTitle.setText(nativeAd.getTitle());
        tvLabel.setText(nativeAd.getLabel());

        if (adView.register(appDownloadButton)) {
            appDownloadButton.setVisibility(View.VISIBLE);
            appDownloadButton.refreshStatus();
        } else {
            appDownloadButton.setVisibility(View.GONE);
        }

        unlikeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeAdContainer.removeAllViews();
                if (intersititalCallback != null) {
                    intersititalCallback.onEvent(0, AdvertAdapterhw.CHANNEL_CODE);
                }
            }
        });

        List<ImageInfo> imgs = nativeAd.getImageInfos();
        // Images load only when the list holds three or more entries; with two images none of the
        // slots is loaded, and with five only the first three are used, so the slots never mix
        // downloaded images with layout defaults.
        if (imgs != null && imgs.size() >= 3) {
            int index = 0;
            // The post-increment walks index from 0 to 2, pairing entry 0 with the first slot, 1
            // with the second and 2 with the third.
            loadImg(imgs.get(index++), imgView1);
            loadImg(imgs.get(index++), imgView2);
            loadImg(imgs.get(index++), imgView3);
        }
        return adRootView;
    }


    /**
     * Follows the same steps as the big-image builder with its own layout; its dismiss listener
     * empties the container but leaves its visibility as it was.
     */
    private static View createSmallImgAdView(Activity activity, final INativeAd nativeAd, final ViewGroup nativeAdContainer, final Yodo1AdCallback intersititalCallback) {
        LayoutInflater inflater = LayoutInflater.from(nativeAdContainer.getContext());
        View adRootView = inflater.inflate(RR.layout(activity, "ad_item_native_small_img"), null);
        PPSNativeView adView = adRootView.findViewById(RR.id(activity, "ad_root_layout"));
        adView.register(nativeAd);

        TextView tvTitle = adRootView.findViewById(RR.id(activity, "ad_title_tv"));
        ImageView imgView = adRootView.findViewById(RR.id(activity, "ad_img_iv"));
        TextView tvLabel = adRootView.findViewById(RR.id(activity, "ad_label_tv"));
        AppDownloadButton appDownloadButton = adRootView.findViewById(RR.id(activity, "ad_download_btn"));
        ImageView unlikeIv = adRootView.findViewById(RR.id(activity, "unlike_iv"));

        tvTitle.setText(nativeAd.getTitle());
        tvLabel.setText(nativeAd.getLabel());

        if (adView.register(appDownloadButton)) {
            appDownloadButton.setVisibility(View.VISIBLE);
            appDownloadButton.refreshStatus();
        } else {
            appDownloadButton.setVisibility(View.GONE);
        }

        unlikeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeAdContainer.removeAllViews();
                if (intersititalCallback != null) {
                    intersititalCallback.onEvent(0, AdvertAdapterhw.CHANNEL_CODE);
                }
            }
        });

        // The same one-image precondition applies: a null or empty image list throws here.
        ImageInfo imageInfo = nativeAd.getImageInfos().get(0);
        loadImg(imageInfo, imgView);
        return adRootView;
    }

    /**
     * Builds the layout that adds an app name text view to the title, label, image and download
     * button used by the other builders.
     */
    private static View createIconAdView(Activity activity, final INativeAd nativeAd, final ViewGroup nativeAdContainer, final Yodo1AdCallback intersititalCallback) {
        LayoutInflater inflater = LayoutInflater.from(nativeAdContainer.getContext());
        View adRootView = inflater.inflate(RR.layout(activity, "ad_item_native_icon"), null);
        PPSNativeView adView = adRootView.findViewById(RR.id(activity, "ad_root_layout"));
        adView.register(nativeAd);

        TextView tvAppName = adRootView.findViewById(RR.id(activity, "ad_app_name_tv"));
        TextView tvTitle = adRootView.findViewById(RR.id(activity, "ad_title_tv"));
        ImageView imgView = adRootView.findViewById(RR.id(activity, "ad_img_iv"));
        TextView tvLabel = adRootView.findViewById(RR.id(activity, "ad_label_tv"));
        AppDownloadButton appDownloadButton = adRootView.findViewById(RR.id(activity, "ad_download_btn"));
        ImageView unlikeIv = adRootView.findViewById(RR.id(activity, "unlike_iv"));

        tvTitle.setText(nativeAd.getTitle());
        tvLabel.setText(nativeAd.getLabel());
        // The app name is filled only when the ad carries app info; otherwise the text view keeps
        // whatever the layout defines.
        if (nativeAd.getAppInfo() != null) {
            tvAppName.setText(nativeAd.getAppInfo().getAppName());
        }

        if (adView.register(appDownloadButton)) {
            appDownloadButton.setVisibility(View.VISIBLE);
            appDownloadButton.refreshStatus();
        } else {
            appDownloadButton.setVisibility(View.GONE);
        }

        unlikeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeAdContainer.removeAllViews();
                if (intersititalCallback != null) {
                    intersititalCallback.onEvent(0, AdvertAdapterhw.CHANNEL_CODE);
                }
            }
        });

        // The first image info is loaded into the single image view, with the same non-empty list
        // requirement as the other single-image builders.
        ImageInfo imageInfo = nativeAd.getImageInfos().get(0);
        loadImg(imageInfo, imgView);
        return adRootView;
    }
}
