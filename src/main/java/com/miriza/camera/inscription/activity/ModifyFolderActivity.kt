/*
 * Lets the user create or edit a folder that groups taiben records, all stored with LitePal.
 * initView reads an "Id" extra: if a TaibenFolderModel row with that id exists, folderId is set
 * and the folder's taibens are loaded through its TaibenFolderItemModel link rows; otherwise the
 * screen stays in create mode with folderId 0. The picker dialog replaces the adapter's list with
 * the user's choice, and nothing is written until the save button passes its checks and calls
 * onAdFinished. That method writes the folder, rebuilds its link rows from the adapter's current
 * list, posts a RefreshMainEvent and finishes the activity.
 */
package com.miriza.camera.inscription.activity

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.miriza.camera.inscription.ViewIds
import com.miriza.camera.inscription.ads.InterstitialActivity
import com.miriza.camera.inscription.adapter.TaibenAdapter
import com.miriza.camera.inscription.adapter.TaibenPickerAdapter
import com.miriza.camera.inscription.entity.RefreshDetailsTaibenEvent
import com.miriza.camera.inscription.entity.RefreshMainEvent
import com.miriza.camera.inscription.entity.TaibenFolderItemModel
import com.miriza.camera.inscription.entity.TaibenFolderModel
import com.miriza.camera.inscription.entity.TaibenModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.litepal.LitePal

import ti.tichi.camera.inscription.R

class ModifyFolderActivity : InterstitialActivity() {

    /**
     * start passes no "Id" extra, so initView falls back to folderId 0 and opens in create mode.
     */
    companion object LAUNCHER {
        fun start(context: Context) {
            context.startActivity<ModifyFolderActivity>()
        }

        /**
         * The id goes under the "Id" key that initView reads; an id with no matching folder row
         * also ends in create mode.
         */
        fun startWithId(context: Context, id: Long) {
            context.startActivity<ModifyFolderActivity>("Id" to id)
        }

    }

    /**
     * Only the title is set on this instance before it is saved or used to update the row in
     * onAdFinished. The local `folder` in initView is a separate object.
     */
    private val folder = TaibenFolderModel()
    /**
     * Zero means create mode. It is set only after initView finds the folder row, and onAdFinished
     * chooses between update and insert on it.
     */
    private var folderId = 0L
    private lateinit var adapter: TaibenAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_modify_folder
    }

    /**
     * The header add button is made INVISIBLE rather than GONE, so it keeps its space in the
     * layout while the empty-state add button stands in for it.
     */
    private fun updateListVisibility() {
        if (adapter.itemCount > 0) {
            findViewById<QMUIAlphaImageButton>(ViewIds.addButton).visibility = View.VISIBLE
            findViewById<QMUIAlphaImageButton>(ViewIds.emptyAddButton).visibility = View.GONE
            findViewById<RecyclerView>(ViewIds.recyclerTaiben).visibility = View.VISIBLE
        } else {
            findViewById<QMUIAlphaImageButton>(ViewIds.addButton).visibility = View.INVISIBLE
            findViewById<QMUIAlphaImageButton>(ViewIds.emptyAddButton).visibility = View.VISIBLE
            findViewById<RecyclerView>(ViewIds.recyclerTaiben).visibility = View.GONE
        }
    }

    /**
     * Resolves each link row for folderId to its TaibenModel by id, in the order the link rows
     * come back, then replaces the whole adapter list.
     */
    private fun loadTaibens() {
        val taibens = mutableListOf<TaibenModel>()
        val items = LitePal.where("folderId=?", "$folderId").find(TaibenFolderItemModel::class.java)
        for (item in items) {
            taibens.add(LitePal.find(TaibenModel::class.java, item.taibenId))
        }
        adapter.setList(taibens)
        updateListVisibility()
    }

    private fun showTaibenPicker() {
        val pickerDialog = Dialog(this, R.style.CustomDialog)
        pickerDialog.setContentView(R.layout.dialog_picker_taiben)
        // Offers every stored taiben, highest id first, not just the ones already in the folder.
        val taibens = LitePal.order("id desc").find(TaibenModel::class.java)
        val pickerAdapter = TaibenPickerAdapter(taibens)
        pickerDialog.findViewById<RecyclerView>(ViewIds.recyclerPickerTaiben).layoutManager =
                LinearLayoutManager(this)
        (pickerDialog.findViewById<RecyclerView>(ViewIds.recyclerPickerTaiben).itemAnimator
                as SimpleItemAnimator).supportsChangeAnimations = false
        // Change animations are off, so a rebind after toggling a selection does not cross-fade
        // the row.
        pickerDialog.findViewById<RecyclerView>(ViewIds.recyclerPickerTaiben).adapter = pickerAdapter
        pickerDialog.findViewById<QMUIAlphaImageButton>(ViewIds.pickerCloseButton).setOnClickListener(
                DismissClickListener(pickerDialog)
        )
        pickerDialog.findViewById<QMUIAlphaImageButton>(ViewIds.pickerConfirmButton).setOnClickListener {
            // Confirm replaces the folder's list with the picker's selection, so anything
            // unchecked there drops out. The change stays in memory until save.
            adapter.setList(pickerAdapter.selectedTaiben)
            updateListVisibility()
            pickerDialog.dismiss()
        }
        pickerDialog.show()
        // Pre-selects the taibens already in the list, so reopening the picker starts from the
        // folder's current contents.
        pickerAdapter.replaceSelection(adapter.data)
    }

    override fun initView() {
        findViewById<QMUITopBarLayout>(ViewIds.topBar).addLeftBackImageButton().setOnClickListener { finish() }
        findViewById<QMUITopBarLayout>(ViewIds.topBar).addRightTextButton(
                "保存",
                R.id.top_bar_right_text
        ).setOnClickListener {
            // The title is stored on the field instance, which onAdFinished writes, not on the
            // local folder loaded below.
            folder.title = findViewById<EditText>(ViewIds.etTitle).text.toString()
            if (folder.title.isEmpty()) {
                showTip(
                        findViewById<QMUITopBarLayout>(ViewIds.topBar),
                        "请输入标题"
                )
                return@setOnClickListener
            }
            // Both the title check and this check must pass before anything is saved; a failed
            // check shows a tip and returns.
            if (adapter.itemCount == 0) {
                showTip(
                        findViewById<QMUITopBarLayout>(ViewIds.topBar),
                        "至少要有一个台本"
                )
                return@setOnClickListener
            }
            onAdFinished()
        }
        adapter = TaibenAdapter()
        adapter.setOnItemClickListener { _, _, position ->
            val taiben = adapter.getItem(position)
            with(ModifyTaibenActivity.Companion) { startWithId(this@ModifyFolderActivity, taiben.id) }
        }
        findViewById<RecyclerView>(ViewIds.recyclerTaiben).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.recyclerTaiben).adapter = adapter
        // With no extra, the default is folderId, which is still 0 here. When LitePal finds no row
        // for the id, the result is null and the else branch leaves create mode in place.
        val id = intent.getLongExtra("Id", folderId)
        val folder = LitePal.find(TaibenFolderModel::class.java, id)
        if (folder != null) {
            folderId = id
            findViewById<EditText>(ViewIds.etTitle).setText(folder.title)
            findViewById<QMUITopBarLayout>(ViewIds.topBar).setTitle("编辑台本夹")
            loadTaibens()
        } else {
            findViewById<QMUITopBarLayout>(ViewIds.topBar).setTitle("创建台本夹")
        }
        findViewById<QMUIAlphaImageButton>(ViewIds.addButton).setOnClickListener {
            showTaibenPicker()
        }
        findViewById<QMUIAlphaImageButton>(ViewIds.emptyAddButton).setOnClickListener {
            showTaibenPicker()
        }
        val bannerAdContainer = findViewById<FrameLayout>(ViewIds.bannerContainer)
        val bannerView2Id = R.id.bannerView2
        val observeView = findViewById<ViewGroup>(bannerView2Id)
        showAdsIfDue(bannerAdContainer, observeView)
    }

    /**
     * The database work is posted to the top bar's message queue, so it runs on the main thread
     * after the current frame. In edit mode the field instance, which carries only the new title,
     * updates the existing row by id. In create mode save() assigns folder.id before the link rows
     * use it, and the event carries that new id.
     */
    override fun onAdFinished() {
        super.onAdFinished()
        findViewById<QMUITopBarLayout>(ViewIds.topBar).post {
            if (folderId != 0L) {
                folder.update(folderId)
                // All old link rows are deleted before one is reinserted per adapter item. Taibens
                // removed in the picker disappear, and repeated saves do not pile up duplicate
                // links.
                LitePal.deleteAll(TaibenFolderItemModel::class.java, "folderId=?", "$folderId")
                adapter.data.forEach {
                    val item = TaibenFolderItemModel()
                    item.folderId = folderId
                    item.taibenId = it.id
                    item.save()
                }
                EventBus.getDefault().post(RefreshMainEvent("Refresh"))
            } else {
                folder.save()
                adapter.data.forEach {
                    val item = TaibenFolderItemModel()
                    item.folderId = folder.id
                    item.taibenId = it.id
                    item.save()
                }
                EventBus.getDefault().post(RefreshMainEvent("CreateFolder", folder.id))
            }
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doRefreshDetailsTaibenEvent(event: RefreshDetailsTaibenEvent) {
        loadTaibens()
    }
}
