/*
 * Lazy singleton that loads ads through the ad SDK and shows them on whichever Activity was last
 * passed to withActivity, so callers chain getInstance().withActivity(this) before each show call.
 * It covers three flows: a full-screen video shown as soon as it loads, a banner rendered into a
 * given container, and a confirm dialog. The dialog shows a full-screen video kept from an earlier
 * load, or loads one on demand. Results reach screens only through EventBus: AdCloseEvent when a
 * dialog-driven ad closes, fails to load or is skipped, and AdDialogEvent when a direct
 * full-screen request is skipped.
 */
package com.miriza.camera.inscription.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.miriza.camera.inscription.App;

import java.util.List;

import ti.tichi.camera.inscription.R;

public class AdManager {

    private TTAdNative adNative;
    /**
     * Every show and dialog call displays on this Activity, so it has to be set first; the
     * reference stays after that screen closes, until the next withActivity call.
     */
    private Activity activity;
    private static AdManager instance;

    /**
     * Holds an ad preloaded by loadFullScreenAd(false) until showCachedFullScreenAd shows it; the
     * field is cleared when that ad closes.
     */
    private TTFullScreenVideoAd fullScreenAd;

    private AdManager() {
        adNative = AdSdkManager.getAdManager().createAdNative(App.getContext());
    }

    //通知广告关闭
    private void notifyAdClosed() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new AdCloseEvent());
    }

    //通知广告对话框关闭
    private void notifyAdDialogDone() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new AdDialogEvent());
    }

    /**
     * Builds the instance on first use, and on each call retries creating the SDK handle if an
     * earlier attempt left it null.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        if (instance.adNative == null) {
            instance.adNative = AdSdkManager.getAdManager().createAdNative(App.getContext());
        }
        return instance;
    }

    /**
     * With nothing preloaded, it loads and shows immediately instead. Either way, closing the ad
     * posts AdCloseEvent and starts preloading the next one, so the screen that asked continues.
     */
    private void showCachedFullScreenAd() {
        if (fullScreenAd == null) {
            loadFullScreenAd(true);
        } else {
            //  拉取到广告后展示
            fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdShow() {
                    Log.d("广告TAG", "Callback --> FullVideoAd show");
                }

                @Override
                public void onAdVideoBarClick() {
                    Log.d("广告TAG", "Callback --> FullVideoAd bar click");
                }


                @Override
                public void onAdClose() {
                    Log.d("广告TAG", "Callback --> FullVideoAd close");
                    // Cleared before the reload so a closed ad is not shown a second time; the
                    // background load refills the field when it arrives.
                    fullScreenAd = null;
                    notifyAdClosed();
                    loadFullScreenAd(false);
                }

                @Override
                public void onVideoComplete() {
                    Log.d("广告TAG", "Callback --> FullVideoAd complete");
                }

                @Override
                public void onSkippedVideo() {
                    Log.d("广告TAG", "Callback --> FullVideoAd skipped");
                }
            });
            fullScreenAd.showFullScreenVideoAd(activity);
        }
    }

    /**
     * Uses the full-screen placement id and shows the ad as soon as it loads. No interaction
     * listener is set on it, so closing it posts no event, and a load error is only logged.
     */
    public void showFullScreenAd() {
        // Posting AdDialogEvent lets a screen that set adPending before calling clear that flag.
        if (adNative == null || !AdConfig.adsEnabled || AdConfig.adsRemoved) {
            notifyAdDialogDone();
            return;
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getFullScreenCodeId())
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(1)
                .build();

        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("广告TAG", "插屏广告，" + code + " : " + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                ad.showFullScreenVideoAd(activity);
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            }

            @Override
            public void onFullScreenVideoCached() {
            }
        });
    }

    /**
     * With showImmediately true, the ad is shown on load and a failure is reported as a close, so
     * a waiting screen still moves on. With false, the ad is only stored in fullScreenAd for
     * showCachedFullScreenAd. The request uses the interstitial placement id.
     */
    public void loadFullScreenAd(boolean showImmediately) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getInterstitialCodeId())
                .build();

        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("广告TAG", "全屏视频广告，" + code + " : " + message);

                // Only the immediate path has a screen waiting for AdCloseEvent; a failed
                // background preload posts nothing and leaves fullScreenAd as it was.
                if (showImmediately) {
                    notifyAdClosed();
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                if (!showImmediately) {
                    // Replaces any ad kept from an earlier preload.
                    fullScreenAd = ad;
                } else {
                    //  拉取到广告后展示
                    ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            Log.d("广告TAG", "Callback --> FullVideoAd show");
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            Log.d("广告TAG", "Callback --> FullVideoAd bar click");
                        }


                        @Override
                        public void onAdClose() {
                            Log.d("广告TAG", "Callback --> FullVideoAd close");
                            notifyAdClosed();
                            // After an immediate show, the next ad is preloaded so the following
                            // dialog can show it without a network wait.
                            loadFullScreenAd(false);
                        }

                        @Override
                        public void onVideoComplete() {
                            Log.d("广告TAG", "Callback --> FullVideoAd complete");
                        }

                        @Override
                        public void onSkippedVideo() {
                            Log.d("广告TAG", "Callback --> FullVideoAd skipped");
                        }
                    });
                    ad.showFullScreenVideoAd(activity);
                }
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            }

            @Override
            public void onFullScreenVideoCached() {
            }
        });
    }

    /**
     * Returns this for chaining; the Activity stays set for all later calls until replaced.
     */
    public AdManager withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public void showBannerAd(final ViewGroup viewGroup) {
        // Disabled ads return silently and leave the container untouched.
        if (adNative == null || !AdConfig.adsEnabled || AdConfig.adsRemoved) return;

        // Requests three express ads sized 600 by 90; only the first ad in the result is used.
        AdSlot adSlot = new AdSlot.Builder()

                .setCodeId(AdConfig.getBannerCodeId())                      // 广告位id
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(600, 90)
                .build();

        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", "showBannerBottom code==" + code + ", message = " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.get(0) == null) {
                    return;
                }
                TTNativeExpressAd expressAd = ads.get(0);
                // The slide interval is in milliseconds: 3 * 1000 = 3000, that is three seconds.
                expressAd.setSlideIntervalTime(3 * 1000);

                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The container is emptied before the view is added, so repeated calls
                        // leave one banner; only a successful render changes it.
                        if (viewGroup != null) {
                            viewGroup.removeAllViews();
                            viewGroup.addView(view);
                        }

                    }
                });

                DislikeInfo dislikeInfo = expressAd.getDislikeInfo();
                // A custom dislike dialog is attached only when the SDK supplies at least one
                // reason; choosing a reason empties the container, which removes the banner.
                if (dislikeInfo != null && dislikeInfo.getFilterWords() != null && !dislikeInfo.getFilterWords().isEmpty()) {
                    DislikeDialog dislikeDialog = new DislikeDialog(activity, dislikeInfo);
                    dislikeDialog.setFilterWordListener(new DislikeDialog.FilterWordListener() {
                        @Override
                        public void onFilterSelected(FilterWord filterWord) {
                            viewGroup.removeAllViews();
                        }
                    });
                    dislikeDialog.setDismissCallback(new DislikeDialog.DislikeCallback() {
                    });
                    expressAd.setDislikeDialog(dislikeDialog);
                }

                // Rendering reports back through the listener above; the container is filled only
                // from onRenderSuccess.
                expressAd.render();

            }
        });
    }

    /**
     * When ads are unavailable or the dialog has already been accepted, AdCloseEvent is posted at
     * once, so the waiting screen carries on as if an ad had closed. Otherwise a non-cancelable
     * dialog offers the ad, and its negative button only dismisses it without posting anything.
     */
    public void showWatchAdDialog() {
        if (adNative == null || !AdConfig.adsEnabled || AdConfig.adsRemoved || !InterstitialActivity.adDialogEnabled) {
            notifyAdClosed();
        } else {
            new AlertDialog.Builder(activity)
                    .setTitle("提示").setMessage("观看广告可以解锁所有功能哦！").setIcon(R.mipmap.ic_launcher)
                    .setCancelable(false)
                    .setPositiveButton("观看广告", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Cleared before the ad is shown, so later calls skip the dialog and
                            // post AdCloseEvent directly for as long as the flag stays false.
                            InterstitialActivity.adDialogEnabled = false;
                            showCachedFullScreenAd();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            }).create().show();
        }
    }

}
