/*
 * Lets the user pick one document from the app's storage directory and returns its absolute path
 * to the caller. initView sets up the list and requests MANAGE_EXTERNAL_STORAGE. Only a full grant
 * starts a background scan, which walks the directory tree into the shared `files` list and hands
 * a copy to the adapter on the UI thread. refreshContent starts the same scan whenever the
 * permission reports granted. Any denial replaces the list with an empty view whose button opens
 * the permission settings.
 */
package com.miriza.camera.inscription.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.miriza.camera.inscription.App
import com.miriza.camera.inscription.ViewIds
import com.miriza.camera.inscription.ads.InterstitialActivity
import com.miriza.camera.inscription.adapter.FilePickerAdapter

import external.permissions.core.OnPermissionCallback
import external.permissions.core.PermissionRequester

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

import java.io.File
import java.util.Locale

import ti.tichi.camera.inscription.R

class PickerDocumentActivity : InterstitialActivity() {
    companion object LAUNCHER {
        /**
         * The caller reads the chosen file's absolute path from the "Path" extra of the RESULT_OK
         * intent.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, PickerDocumentActivity::class.java)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_picker_document
    }

    private lateinit var adapter: FilePickerAdapter
    /**
     * collectDocuments appends to this list during a scan. Scans reach it only inside the
     * synchronized block in loadDocumentsAsync.
     */
    private val files = arrayListOf<File>()
    /**
     * Lowercase and without a dot. These are compared against the text after a file name's last
     * dot.
     */
    private var allowedExtensions = arrayListOf("txt", "doc", "docx", "ppt", "pptx")

    /**
     * Depth-first recursion. A hidden directory is skipped together with its whole subtree. When
     * listFiles returns null, as for an unreadable entry, that level adds nothing.
     */
    private fun collectDocuments(file: File) {
        file.listFiles()?.forEach {
            if (it.name.startsWith(".")) {
                return@forEach
            }
            if (it.isDirectory) {
                collectDocuments(it)
            } else {
                // The extension is everything after the last dot, so "notes.v2.txt" gives "txt".
                // Names without a dot give -1 and are ignored.
                val index = it.name.lastIndexOf(".")
                // Besides the -1 case, index 0 is also rejected; that would be a name that starts
                // with a dot.
                if (index > 0) {
                    val ext = it.name.substring(index + 1).lowercase(Locale.getDefault())
                    if (allowedExtensions.contains(ext)) {
                        files.add(it)
                    }
                }
            }
        }
    }

    private fun updateEmptyState() {
        if (adapter.itemCount > 0) {
            findViewById<QMUIEmptyView>(ViewIds.emptyView).hide()
            findViewById<RecyclerView>(ViewIds.recyclerPickerDocument).visibility = View.VISIBLE
        } else {
            findViewById<QMUIEmptyView>(ViewIds.emptyView).show(false, "暂无文档", null, null, null)
        }
    }

    private fun loadDocumentsAsync() {
        doAsync {
            // onGranted and onResume both start a scan: one at a time, each from an empty list.
            val found = synchronized(files) {
                files.clear()
                collectDocuments(App.getContext().storageDir)
                // The UI thread gets a copy, so the next scan's clear() cannot empty the list the
                // adapter is showing.
                ArrayList(files)
            }
            uiThread {
                adapter.setList(found)
                updateEmptyState()
            }
        }
    }

    /**
     * Nothing is returned until a file is selected; the tip is the only effect of an empty
     * selection.
     */
    private fun confirmSelection() {
        if (adapter.selectedFile == null) {
            showTip(findViewById<QMUITopBarLayout>(ViewIds.topBar), "请选择文档")
            return
        }
        Intent().apply {
            putExtra("Path", adapter.selectedFile.absolutePath)
            setResult(Activity.RESULT_OK, this)
            finish()
        }
    }

    private fun showPermissionRequest() {
        findViewById<QMUIEmptyView>(ViewIds.emptyView).show(
                false,
                "未授予访问存储权限，无法访问本地文档！",
                "",
                "去授权",
                View.OnClickListener {
                    // Opens the system settings page for this permission. Once it is granted,
                    // refreshContent's check passes and a rescan starts.
                    PermissionRequester.openPermissionSettings(this@PickerDocumentActivity, "android.permission.MANAGE_EXTERNAL_STORAGE")
                }
        )
    }

    override fun initView() {
        findViewById<QMUITopBarLayout>(ViewIds.topBar).setTitle("选择文档")
        findViewById<QMUITopBarLayout>(ViewIds.topBar).addLeftBackImageButton().setOnClickListener { finish() }
        findViewById<QMUITopBarLayout>(ViewIds.topBar).addRightTextButton(
                "确定", R.id.top_bar_right_text
        ).setOnClickListener {
            confirmSelection()
        }
        adapter = FilePickerAdapter()
        findViewById<RecyclerView>(ViewIds.recyclerPickerDocument).layoutManager =
                LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.recyclerPickerDocument).adapter = adapter
        (findViewById<RecyclerView>(ViewIds.recyclerPickerDocument).itemAnimator as SimpleItemAnimator)
            .apply {
                supportsChangeAnimations = false
            }
        val permissionRequest = PermissionRequester.with(this)
        permissionRequest.permission("android.permission.MANAGE_EXTERNAL_STORAGE")
        permissionRequest.request(object : OnPermissionCallback {
            // Documents are only loaded when every requested permission was granted
            override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                // A partial grant is handled like a denial.
                if (all) {
                    loadDocumentsAsync()
                } else {
                    showPermissionRequest()
                }
            }

            override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                showPermissionRequest()
            }
        })
        val bannerAdContainer = findViewById<FrameLayout>(ViewIds.bannerContainer)
        val bannerView2Id = R.id.bannerView2
        val observeView = findViewById<ViewGroup>(bannerView2Id)
        showAdsIfDue(bannerAdContainer, observeView)
    }

    override fun refreshContent() {
        super.refreshContent()
        if (PermissionRequester.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            // The loading state replaces any permission prompt before the scan starts, and
            // updateEmptyState clears it when the results arrive.
            findViewById<QMUIEmptyView>(ViewIds.emptyView).show(true, "正在加载...", null, null, null)
            loadDocumentsAsync()
        }
    }
}
