// Stand-in for the ad SDK (an ad service): init succeeds and every request is filled with a plain placeholder ad.
package com.bytedance.sdk.openadsdk

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

object TTAdSdk {
    @JvmStatic
    var config: TTAdConfig? = null
        private set

    @JvmStatic
    fun init(context: Context, config: TTAdConfig, callback: InitCallback?) {
        this.config = config
        callback?.success()
    }

    @JvmStatic
    fun getAdManager() = TTAdManager()

    /** Keeps the data of the given config (the personalization setting). */
    @JvmStatic
    fun updateAdConfig(update: TTAdConfig) {
        config?.data = update.data
    }

    interface InitCallback {
        fun success()
        fun fail(code: Int, msg: String?)
    }
}

class TTAdConfig private constructor(val appId: String?, var data: String?) {
    class Builder {
        private var appId: String? = null
        private var data: String? = null
        fun appId(id: String?) = apply { appId = id }
        fun data(json: String?) = apply { data = json }
        /**
         * These Builder options, like setSupportDeepLink and setOrientation on AdSlot, are ignored
         * here, while the SDK applies them.
         */
        fun directDownloadNetworkType(vararg types: Int) = this
        fun useTextureView(use: Boolean) = this
        fun allowShowNotify(allow: Boolean) = this
        fun debug(debug: Boolean) = this
        fun supportMultiProcess(support: Boolean) = this
        fun build() = TTAdConfig(appId, data)
    }
}

class TTAdManager {
    fun createAdNative(context: Context) = TTAdNative(context)
}

class AdSlot private constructor(val codeId: String?, val adCount: Int, val width: Float, val height: Float) {
    class Builder {
        private var codeId: String? = null
        private var adCount = 1
        private var width = 0f
        private var height = 0f
        fun setCodeId(id: String?) = apply { codeId = id }
        fun setAdCount(count: Int) = apply { adCount = count }
        fun setExpressViewAcceptedSize(w: Float, h: Float) = apply { width = w; height = h }
        fun setSupportDeepLink(support: Boolean) = this
        fun setOrientation(orientation: Int) = this
        fun build() = AdSlot(codeId, adCount, width, height)
    }
}

class TTAdNative(private val context: Context) {
    fun loadFullScreenVideoAd(slot: AdSlot, listener: FullScreenVideoAdListener) {
        val ad = TTFullScreenVideoAd()
        // Calls the listener synchronously inside the load call, with no network request and no
        // error path, whereas the SDK loads ads asynchronously.
        listener.onFullScreenVideoAdLoad(ad)
        listener.onFullScreenVideoCached()
        listener.onFullScreenVideoCached(ad)
    }

    fun loadBannerExpressAd(slot: AdSlot, listener: NativeExpressAdListener) =
        listener.onNativeExpressAdLoad(List(slot.adCount) { TTNativeExpressAd(context, slot) })

    interface FullScreenVideoAdListener {
        fun onError(code: Int, message: String)
        fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd)
        fun onFullScreenVideoCached()
        fun onFullScreenVideoCached(ad: TTFullScreenVideoAd)
    }

    interface NativeExpressAdListener {
        fun onError(code: Int, message: String)
        fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>)
    }
}

/** Showing reports show at once and close on the next main-thread turn. */
class TTFullScreenVideoAd {
    private var listener: FullScreenVideoAdInteractionListener? = null

    fun setFullScreenVideoAdInteractionListener(l: FullScreenVideoAdInteractionListener?) {
        listener = l
    }

    fun showFullScreenVideoAd(activity: Activity?) {
        listener?.onAdShow()
        Handler(Looper.getMainLooper()).post { listener?.onAdClose() }
    }

    interface FullScreenVideoAdInteractionListener {
        fun onAdShow()
        fun onAdVideoBarClick()
        fun onAdClose()
        fun onVideoComplete()
        fun onSkippedVideo()
    }
}

/** Renders a plain "广告" view; tapping it opens the dislike dialog when one is set. */
class TTNativeExpressAd(context: Context, private val slot: AdSlot) {
    private val view = TextView(context).apply { text = "广告 ×" }
    private var listener: ExpressAdInteractionListener? = null
    private var dislikeDialog: TTDislikeDialogAbstract? = null

    /**
     * Empty here, whereas the SDK uses this interval to rotate banner ads.
     */
    fun setSlideIntervalTime(ms: Int) {}

    fun setExpressInteractionListener(l: ExpressAdInteractionListener?) {
        listener = l
    }

    fun getDislikeInfo() = DislikeInfo(listOf(FilterWord("不感兴趣"), FilterWord("内容不合适", listOf(FilterWord("内容重复"), FilterWord("广告太多")))))

    fun setDislikeDialog(dialog: TTDislikeDialogAbstract?) {
        dislikeDialog = dialog
    }

    fun render() {
        view.setOnClickListener { listener?.onAdClicked(it, 1); dislikeDialog?.show() }
        listener?.onRenderSuccess(view, slot.width, slot.height)
        listener?.onAdShow(view, 1)
    }

    interface ExpressAdInteractionListener {
        fun onAdClicked(view: View, type: Int)
        fun onAdShow(view: View, type: Int)
        fun onRenderFail(view: View, msg: String, code: Int)
        fun onRenderSuccess(view: View, width: Float, height: Float)
    }
}

class DislikeInfo(val filterWords: List<FilterWord>, val personalizationPrompt: PersonalizationPrompt? = null)

class FilterWord(val name: String, val options: List<FilterWord>? = null) {
    fun hasSecondOptions() = !options.isNullOrEmpty()
}

class PersonalizationPrompt

/** Base of custom dislike dialogs: shows the subclass's layout. */
abstract class TTDislikeDialogAbstract(context: Context) : Dialog(context) {
    abstract fun getLayoutId(): Int
    abstract fun getTTDislikeListViewIds(): IntArray
    abstract fun getLayoutParams(): ViewGroup.LayoutParams?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Unlike the SDK, this stub never reads getTTDislikeListViewIds, so no dislike options are
        // bound into the layout.
        setContentView(getLayoutId())
    }
}
