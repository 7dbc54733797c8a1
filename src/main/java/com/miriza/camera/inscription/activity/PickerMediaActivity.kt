/*
 * Lets the user pick pictures, videos or audio from local storage and hands the chosen items back
 * to the caller. initView reads the PickerMediaOptions parameter, derives the media-type word used
 * in every message, seeds a four-column grid adapter with any items passed in PickerMedia, then
 * asks for MANAGE_EXTERNAL_STORAGE. A full grant runs loadMedia, which picks the MediaUtil loader
 * for the type; its callback fills the adapter and updates the empty view. refreshContent repeats
 * the load whenever the permission is granted. confirmSelection checks the selection count before
 * setResult and finish.
 */
package com.miriza.camera.inscription.activity

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.miriza.camera.inscription.ViewIds
import com.miriza.camera.inscription.ads.InterstitialActivity
import com.miriza.camera.inscription.adapter.MediaPickerAdapter
import com.miriza.camera.inscription.entity.MediaModel
import com.miriza.camera.inscription.entity.PickerMediaParameter
import com.miriza.camera.inscription.util.MediaUtil
import external.permissions.core.OnPermissionCallback
import external.permissions.core.PermissionRequester
import ti.tichi.camera.inscription.R

class PickerMediaActivity : InterstitialActivity() {
    private lateinit var adapter: MediaPickerAdapter
    private lateinit var pickerMediaParameter: PickerMediaParameter
    private lateinit var title: String
    override fun getLayoutId(): Int =
        R.layout.activity_picker_media

    override fun initView() {
        findViewById<QMUITopBarLayout>(ViewIds.topBar).addLeftBackImageButton().setOnClickListener { finish() }
        findViewById<QMUITopBarLayout>(ViewIds.topBar).addRightTextButton("确定", R.id.top_bar_right_text)
            .setOnClickListener { confirmSelection() }
        // With no extra, a default PickerMediaParameter supplies type, max and min.
        pickerMediaParameter = intent.getParcelableExtra("PickerMediaOptions") ?: PickerMediaParameter()
        title = when (pickerMediaParameter.type) {
            PickerMediaParameter.TYPE_PICTURE -> "图片"
            PickerMediaParameter.TYPE_VIDEO -> "视频"
            else -> {
                "音频"
            }
        }
        findViewById<QMUITopBarLayout>(ViewIds.topBar).setTitle("选择$title")
        val contexts = intent.getParcelableArrayListExtra<MediaModel>("PickerMedia")
        // The adapter starts with an empty list and is filled later by setList. The earlier picks
        // are passed as a third argument only when the list is non-null and non-empty.
        adapter = if (contexts.isNullOrEmpty()) {
            MediaPickerAdapter(ArrayList(), pickerMediaParameter.max)
        } else {
            MediaPickerAdapter(ArrayList(), pickerMediaParameter.max, contexts)
        }
        adapter.setOnSelectLimitListener(object : MediaPickerAdapter.OnSelectLimitListener {
            override fun onLimitReached() {
                // This local holds the measure word, not the type word. For pictures with max 9,
                // the tip reads 最多9张图片.
                val title = if (pickerMediaParameter.type == PickerMediaParameter.TYPE_PICTURE) "张" else "个"
                showTip(
                    findViewById<QMUITopBarLayout>(ViewIds.topBar),
                    "最多${pickerMediaParameter.max}$title" + this@PickerMediaActivity.title
                )
            }
        })
        findViewById<RecyclerView>(ViewIds.recyclerPickerMedia)
            .setLayoutManager(GridLayoutManager(this, 4)) // 4列布局
        findViewById<RecyclerView>(ViewIds.recyclerPickerMedia).setAdapter(adapter)
        // 关闭 Item 变化动画
        (findViewById<RecyclerView>(ViewIds.recyclerPickerMedia).getItemAnimator() as SimpleItemAnimator)
            .setSupportsChangeAnimations(false)

        val permissionRequester = PermissionRequester.with(this)
        permissionRequester.permission("android.permission.MANAGE_EXTERNAL_STORAGE")
        permissionRequester.request(object : OnPermissionCallback {
            override fun onGranted(
                permissions: MutableList<String>,
                allGranted: Boolean
            ) {
                // A partial grant is handled like a denial, by showing the authorise prompt.
                if (allGranted) {
                    loadMedia()
                } else {
                    showStoragePermissionRequest()
                }
            }

            override fun onDenied(
                noPermission: MutableList<String>,
                neverAskAgain: Boolean
            ) {
                showStoragePermissionRequest()
            }
        })
        showAdsIfDue(
            findViewById<FrameLayout>(ViewIds.bannerContainer),
            findViewById<ViewGroup>(R.id.bannerView2)
        )
    }

    override fun refreshContent() {
        super.refreshContent()
        // Without the permission nothing changes, so the authorise prompt stays on screen. A later
        // call after a grant shows the loading state and reloads.
        if (PermissionRequester.isGranted(
                this,
                "android.permission.MANAGE_EXTERNAL_STORAGE"
            )
        ) {
            findViewById<QMUIEmptyView>(ViewIds.emptyView)
                .show(true, "正在加载...", null, null, null)
            // The loading text set just above stays until the loader's callback runs
            // updateContentVisibility.
            loadMedia()
        }
    }

    private fun loadMedia() {
        // Only TYPE_PICTURE and TYPE_VIDEO have their own branches, so every other value loads
        // audio.
        when (pickerMediaParameter.type) {
            PickerMediaParameter.TYPE_PICTURE -> {
                loadImages()
            }

            PickerMediaParameter.TYPE_VIDEO -> {
                loadVideos()
            }

            else -> {
                // Any type other than 1 or 2 loads audio, matching the audio title set in
                // initView.
                loadAudio()
            }
        }
    }

    private fun loadImages() {
        MediaUtil.loadImage(
            this,
            object : MediaUtil.MediaLoadListener {
                override fun onLoaded(list: ArrayList<MediaModel>) {
                    // Each loader's callback replaces the whole adapter list, so a reload from
                    // refreshContent does not append duplicates.
                    adapter.setList(list)
                    updateContentVisibility()
                }
            }
        )
    }

    private fun loadVideos() {
        MediaUtil.loadVideo(
            this,
            object : MediaUtil.MediaLoadListener {
                override fun onLoaded(list: ArrayList<MediaModel>) {
                    adapter.setList(list)
                    updateContentVisibility()
                }
            }
        )
    }

    private fun loadAudio() {
        MediaUtil.loadAudio(
            this,
            object : MediaUtil.MediaLoadListener {
                override fun onLoaded(list: ArrayList<MediaModel>) {
                    adapter.setList(list)
                    updateContentVisibility()
                }
            }
        )
    }

    private fun updateContentVisibility() {
        // When items exist, the empty view is hidden and the grid is made visible. With none, only
        // the empty view changes and shows 暂无 plus the type word.
        if (adapter.itemCount > 0) {
            findViewById<QMUIEmptyView>(ViewIds.emptyView).hide()
            findViewById<RecyclerView>(ViewIds.recyclerPickerMedia)
                .setVisibility(View.VISIBLE)
        } else {
            findViewById<QMUIEmptyView>(ViewIds.emptyView)
                .show(false, "暂无$title", null, null, null)
        }
    }

    private fun confirmSelection() {
        // An empty selection is always refused, even when min is 0.
        if (adapter.getSelectedMedia().isEmpty()) {
            showTip(findViewById<QMUITopBarLayout>(ViewIds.topBar), "请选择$title")
            return
        }
        // Example: with min 3 and two videos picked, the tip reads 最少3个视频 and the activity stays
        // open.
        if (adapter.getSelectedMedia().size < pickerMediaParameter.min) {
            val title =
                if (pickerMediaParameter.type == PickerMediaParameter.TYPE_PICTURE) "张" else "个"
            showTip(
                findViewById<QMUITopBarLayout>(ViewIds.topBar),
                "最少${pickerMediaParameter.min}$title" + this@PickerMediaActivity.title
            )
            return
        }
        val intent = Intent()
        // The result reuses the key PickerMediaOptions, but its value is the selected media, not
        // the parameter object.
        intent.putExtra("PickerMediaOptions", adapter.getSelectedMedia())
        // The caller must check for PickerMediaParameter.RESULT_OK, not Activity.RESULT_OK.
        setResult(PickerMediaParameter.RESULT_OK, intent)
        finish()
    }

    private fun showStoragePermissionRequest() {
        // The empty view's button sends the user to the system settings for the storage
        // permission. After that, loading depends on refreshContent finding the permission
        // granted.
        findViewById<QMUIEmptyView>(ViewIds.emptyView)
            .show(
                false,
                "未授予访问存储权限，无法访问本地$title！",
                "",
                "去授权",
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        PermissionRequester.openPermissionSettings(
                            this@PickerMediaActivity,
                            "android.permission.MANAGE_EXTERNAL_STORAGE"
                        )
                    }
                })
    }
}
