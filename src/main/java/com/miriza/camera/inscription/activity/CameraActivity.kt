/*
 * Shows a saved TaibenModel's title and content as a movable, resizable text overlay above a
 * GLCameraView preview, and records video while that text scrolls. initView loads the record by
 * the "Id" extra and fills the overlay. It then wires the settings and filter panels, whose toggle
 * buttons use their selected state as the open flag and close each other before opening. The start
 * button's selected state is the recording flag: it drives the chronometer, the ScrollHandler loop
 * and the recorder, and it decides what back press and onStop do. Text size, scroll speed, color,
 * filter and preview aspect ratio all change live from the panels.
 */
package com.miriza.camera.inscription.activity

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Chronometer
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.atech.glcamera.views.GLCameraView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.miriza.camera.inscription.App
import com.miriza.camera.inscription.ViewIds
import com.miriza.camera.inscription.ads.InterstitialActivity
import com.miriza.camera.inscription.adapter.ColorPickerAdapter
import com.miriza.camera.inscription.adapter.FilterAdapter
import com.miriza.camera.inscription.util.DocumentTextExtractor
import com.miriza.camera.inscription.util.MediaUtil
import com.miriza.camera.inscription.entity.TaibenModel
import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIViewHelper
import org.jetbrains.anko.startActivity
import org.litepal.LitePal
import ti.tichi.camera.inscription.R
import java.io.File

@SuppressLint("SetTextI18n", "ClickableViewAccessibility")
class CameraActivity : InterstitialActivity() {
    companion object {
        /**
         * The extra key "Id" must match the one read in initView. There, a missing extra reads as
         * 0 and closes the screen.
         */
        fun start(context: Context, id: Long) {
            context.startActivity<CameraActivity>(
                "Id" to id
            )
        }
    }

    /**
     * Milliseconds between one-pixel scroll steps. The speed seek bar sets it to 55 - 5 × label,
     * so 45 is the value for a label of 2.
     */
    private var scrollDelay = 45L
    /**
     * Bound to the main looper, so every scroll step runs on the UI thread and can touch views
     * directly.
     */
    private val scrollHandler = ScrollHandler()
    /**
     * Assigned in setupFilterPanel, which initView calls; reading it before then throws.
     */
    private lateinit var mFilterAdapter: FilterAdapter

    /**
     * 录制时自动滚动文本
     */
    private inner class ScrollHandler : Handler(Looper.getMainLooper()) {
        /**
         * Each message moves the text down one pixel. While recording continues and content
         * remains below the visible area, it queues the next step after scrollDelay, so the loop
         * ends by itself at the end of the text or once recording stops.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val scrollView = findViewById<ScrollView>(ViewIds.scrollView)
            // The pixel is scrolled before the recording check, so the message that arrives after
            // recording stops still moves the text once.
            scrollView.scrollBy(0, 1)

            if (findViewById<QMUIAlphaImageButton>(ViewIds.startButton).isSelected) {
                val childView = scrollView.getChildAt(0)
                // The child's full measured height is compared with the bottom edge of the visible
                // window. For example, content 3000 px, scrollY 2200 and height 800 give 3000,
                // which is not greater, so no further step is queued.
                val childHeight = childView.measuredHeight
                val scrollDistance = findViewById<ScrollView>(ViewIds.scrollView).scrollY + findViewById<ScrollView>(ViewIds.scrollView).height

                if (childHeight > scrollDistance) {
                    // scrollDelay is read anew for each step, so moving the speed bar during
                    // recording takes effect from the next pixel.
                    postDelayed({ scheduleScroll() }, scrollDelay)
                }
            }
        }

        /**
         * Sends an empty message so handleMessage runs as soon as the main looper reaches it; it
         * starts the loop and also triggers each later step.
         */
        fun scheduleScroll() {
            sendEmptyMessage(0)
        }
    }

    /**
     * 设置滤镜布局
     */
    private fun setupFilterPanel() {
        // Opening the filter panel first closes an open settings panel, then waits 200 ms, the
        // length of the slide-out, before sliding in, so the two slides don't overlap.
        findViewById<QMUIAlphaImageButton>(ViewIds.filterButton).setOnClickListener {
            val slideupTime = if (findViewById<QMUIAlphaImageButton>(ViewIds.settingButton).isSelected) {
                findViewById<QMUIAlphaImageButton>(ViewIds.settingButton).performClick()
                200L
            } else {
                0L
            }

            // The button's selected state is the only record of whether the panel is open. Back
            // press, the start button and the mask all read it or toggle it through performClick.
            findViewById<QMUIAlphaImageButton>(ViewIds.filterButton).isSelected = !findViewById<QMUIAlphaImageButton>(ViewIds.filterButton).isSelected

            if (findViewById<QMUIAlphaImageButton>(ViewIds.filterButton).isSelected) {
                findViewById<QMUIAlphaImageButton>(ViewIds.filterButton).setImageResource(R.mipmap.ic_camera_filter_check)
                showWithDelay(findViewById(ViewIds.filterLayout), slideupTime)
                findViewById<View>(ViewIds.filterMask).visibility = View.VISIBLE
            } else {
                findViewById<QMUIAlphaImageButton>(ViewIds.filterButton).setImageResource(R.mipmap.ic_camera_filter)
                slideOutTopToBottom(findViewById(ViewIds.filterLayout))
                findViewById<View>(ViewIds.filterMask).visibility = View.GONE
            }
        }

        // Tapping the dimmed mask behind the panel closes it by running the same toggle.
        findViewById<View>(ViewIds.filterMask).setOnClickListener { findViewById<QMUIAlphaImageButton>(ViewIds.filterButton).performClick() }

        mFilterAdapter = FilterAdapter().apply {
            setOnItemClickListener { _, _, position ->
                if (selectPosition(position)) {
                    findViewById<GLCameraView>(ViewIds.cameraView).updateFilter(getItem(position).filterType)
                }
            }
        }

        with(findViewById<RecyclerView>(ViewIds.filterRecycler)) {
            layoutManager = LinearLayoutManager(this@CameraActivity, RecyclerView.HORIZONTAL, false)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = mFilterAdapter
        }
    }

    /**
     * 滑出动画
     */
    private fun slideOutTopToBottom(view: View) {
        // Slides the view out downward over 200 ms; the 200 ms delay in the panel toggles matches
        // this duration.
        QMUIViewHelper.slideOut(view, 200, null, true, QMUIDirection.TOP_TO_BOTTOM)
    }

    /**
     * Fills the overlay and installs its three controls: the visibility toggle, the drag handle
     * and the resize handle. Each touch listener keeps its last-seen pointer position in its own
     * pair of captured locals.
     */
    private fun bindContent(taibenModel: TaibenModel) {
        // The text starts at 17 sp; the size seek bar later replaces this with progress + 7.
        findViewById<TextView>(ViewIds.contentText).textSize = 17F
        findViewById<TextView>(ViewIds.contentText).text = taibenModel.title
        findViewById<TextView>(ViewIds.contentText).append("\n")
        findViewById<TextView>(ViewIds.contentText).append(taibenModel.content)

        // The overlay starts visible, so the button starts selected to match.
        findViewById<QMUIAlphaImageButton>(ViewIds.showButton).isSelected = true
        findViewById<QMUIAlphaImageButton>(ViewIds.showButton).setOnClickListener {
            findViewById<QMUIAlphaImageButton>(ViewIds.showButton).isSelected = !findViewById<QMUIAlphaImageButton>(ViewIds.showButton).isSelected

            if (findViewById<QMUIAlphaImageButton>(ViewIds.showButton).isSelected) {
                findViewById<QMUIAlphaImageButton>(ViewIds.showButton).setImageResource(R.mipmap.ic_camera_show)
                findViewById<LinearLayout>(ViewIds.cameraLayout).visibility = View.VISIBLE
            } else {
                findViewById<QMUIAlphaImageButton>(ViewIds.showButton).setImageResource(R.mipmap.ic_camera_hide)
                findViewById<LinearLayout>(ViewIds.cameraLayout).visibility = View.GONE
            }
        }


        // Margin kept above and below the overlay; for example, 90 dp is 270 px at density 3.
        val topPadding = QMUIDisplayHelper.dp2px(this, 90).toFloat()
        var downX = 0F
        var downY = 0F
        // 拖动调整文本框位置
        findViewById<QMUIAlphaImageButton>(ViewIds.moveButton).setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX
                    downY = event.rawY
                }
                MotionEvent.ACTION_MOVE -> {

                    val moveX = event.rawX
                    val moveY = event.rawY

                    // Deltas are measured from the previous event, not from the first touch, and
                    // the baseline is reset below, so each move is incremental.
                    val dtX = moveX - downX
                    val dtY = moveY - downY

                    downX = moveX
                    downY = moveY

                    var x = findViewById<LinearLayout>(ViewIds.cameraLayout).x + dtX
                    var y = findViewById<LinearLayout>(ViewIds.cameraLayout).y + dtY


                    // Clamps the top-left corner so the overlay stays on screen: x stays within
                    // 0..screen width - width, and y within topPadding..screen height - height -
                    // topPadding. With a 2340 px screen, a 600 px overlay and 270 px padding, y
                    // ends between 270 and 1470. If maxY falls below topPadding, the later max
                    // check wins.
                    val maxX = QMUIDisplayHelper.getScreenWidth(this).toFloat() - findViewById<LinearLayout>(ViewIds.cameraLayout).width
                    val maxY = QMUIDisplayHelper.getScreenHeight(this) - findViewById<LinearLayout>(ViewIds.cameraLayout).height - topPadding

                    if (x < 0) {
                        x = 0f
                    }

                    if (x > maxX) {
                        x = maxX
                    }

                    if (y < topPadding) {
                        y = topPadding
                    }

                    if (y > maxY) {
                        y = maxY
                    }

                    findViewById<LinearLayout>(ViewIds.cameraLayout).x = x
                    findViewById<LinearLayout>(ViewIds.cameraLayout).y = y
                }

            }
            // Returning false passes the event on to the button's own touch handling. As a
            // clickable button it claims the gesture, so later MOVE events keep arriving here.
            false
        }

        // The same LayoutParams object is changed on every move, and reassigning it triggers a new
        // layout.
        val layoutParams = findViewById<LinearLayout>(ViewIds.cameraLayout).layoutParams
        // Half the screen width is the minimum for both the width and the height of the overlay.
        val defaultSize = QMUIDisplayHelper.getScreenWidth(this).toFloat() / 2
        var downRX = 0F
        var downRY = 0F
        // 拖动调整文本框大小
        findViewById<QMUIAlphaImageButton>(ViewIds.resizeButton).setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downRX = event.rawX
                    downRY = event.rawY
                }
                MotionEvent.ACTION_MOVE -> {

                    val moveX = event.rawX
                    val moveY = event.rawY

                    val dtX = moveX - downRX
                    val dtY = moveY - downRY

                    downRX = moveX
                    downRY = moveY

                    // Size is limited so the layout stays within the screen width and height bounds from
                    // its current position.
                    val maxWidth = QMUIDisplayHelper.getScreenWidth(this).toFloat() - findViewById<LinearLayout>(ViewIds.cameraLayout).x
                    // Height uses the same topPadding margin as the drag bounds, so resizing keeps
                    // the overlay's bottom out of the bottom margin.
                    val maxHeight = QMUIDisplayHelper.getScreenHeight(this).toFloat() - findViewById<LinearLayout>(ViewIds.cameraLayout).y - topPadding
                    var width = findViewById<LinearLayout>(ViewIds.cameraLayout).width + dtX
                    var height = findViewById<LinearLayout>(ViewIds.cameraLayout).height + dtY

                    // Minimum first, maximum last. For example, if the screen width is 1080, defaultSize
                    // is 540. At x = 700, maxWidth is 380, so width ends at 380 despite the
                    // minimum.
                    if (width < defaultSize) {
                        width = defaultSize
                    }

                    if (height < defaultSize) {
                        height = defaultSize
                    }

                    if (width > maxWidth) {
                        width = maxWidth
                    }

                    // Height follows the same order. For example, screen height 2340, y 1500 and
                    // padding 270 give a maxHeight of 570, so height stays between 540 and 570.
                    if (height > maxHeight) {
                        height = maxHeight
                    }

                    // Fractions are dropped when the float size goes into the integer params.
                    layoutParams.width = width.toInt()
                    layoutParams.height = height.toInt()
                    findViewById<LinearLayout>(ViewIds.cameraLayout).layoutParams = layoutParams
                }
            }
            false
        }
    }

    /**
     * Mirrors setupFilterPanel for the settings panel, then wires its two tabs, the text controls
     * and the preview aspect-ratio choices.
     */
    private fun setupSettingPanel() {
        findViewById<QMUIAlphaImageButton>(ViewIds.settingButton).setOnClickListener {
            // An open filter panel is closed first, and the slide-in waits out its 200 ms
            // slide-out.
            val slideupTime = if (findViewById<QMUIAlphaImageButton>(ViewIds.filterButton).isSelected) {
                findViewById<QMUIAlphaImageButton>(ViewIds.filterButton).performClick()
                200L
            } else {
                0L
            }

            findViewById<QMUIAlphaImageButton>(ViewIds.settingButton).isSelected = !findViewById<QMUIAlphaImageButton>(ViewIds.settingButton).isSelected

            if (findViewById<QMUIAlphaImageButton>(ViewIds.settingButton).isSelected) {
                findViewById<QMUIAlphaImageButton>(ViewIds.settingButton).setImageResource(R.mipmap.ic_camera_setting_check)
                showWithDelay(findViewById(ViewIds.settingLayout), slideupTime)
                findViewById<View>(ViewIds.settingMask).visibility = View.VISIBLE
            } else {
                findViewById<QMUIAlphaImageButton>(ViewIds.settingButton).setImageResource(R.mipmap.ic_camera_setting)
                slideOutTopToBottom(findViewById(ViewIds.settingLayout))
                findViewById<View>(ViewIds.settingMask).visibility = View.GONE
            }
        }

        findViewById<View>(ViewIds.settingMask).setOnClickListener { findViewById<QMUIAlphaImageButton>(ViewIds.settingButton).performClick() }

        // The first tab shows the text controls and the second shows the aspect-ratio group; only
        // one is visible at a time.
        findViewById<RadioGroup>(ViewIds.settingTabs).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_setting1 -> {
                    findViewById<ConstraintLayout>(ViewIds.textPanel).visibility = View.VISIBLE
                    findViewById<RadioGroup>(ViewIds.sizeGroup).visibility = View.GONE
                }
                R.id.rb_setting2 -> {
                    findViewById<ConstraintLayout>(ViewIds.textPanel).visibility = View.GONE
                    findViewById<RadioGroup>(ViewIds.sizeGroup).visibility = View.VISIBLE
                }
            }
        }

        setupTextControls()

        findViewById<RadioGroup>(ViewIds.sizeGroup).setOnCheckedChangeListener { _, checkedId ->
            val layoutParams = findViewById<GLCameraView>(ViewIds.cameraView).layoutParams as ConstraintLayout.LayoutParams
            when (checkedId) {
                R.id.rb_size1 -> {
                    layoutParams.dimensionRatio = "1:1"
                    // 0 is ConstraintLayout's parent id, so these ratios pin the preview to both
                    // the parent's top and its bottom.
                    layoutParams.topToTop = 0
                    layoutParams.bottomToBottom = 0
                }
                R.id.rb_size2 -> {
                    layoutParams.dimensionRatio = "2:3"
                    layoutParams.topToTop = 0
                    layoutParams.bottomToBottom = 0
                }
                R.id.rb_size3 -> {
                    layoutParams.dimensionRatio = "3:4"
                    layoutParams.topToTop = 0
                    layoutParams.bottomToBottom = 0
                }
                R.id.rb_size4 -> {
                    layoutParams.dimensionRatio = "9:16"
                    layoutParams.topToTop = 0
                    // -1 is the unset value, so 9:16 drops the bottom constraint and the preview
                    // hangs from the parent's top.
                    layoutParams.bottomToBottom = -1
                }
            }

            // Reassigning the params makes the new ratio and constraints take effect.
            findViewById<GLCameraView>(ViewIds.cameraView).layoutParams = layoutParams
        }
    }

    private fun setupTextControls() {
        findViewById<SeekBar>(ViewIds.sizeSeekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Maps progress to sp starting at 7; progress 10 gives 17, the size bindContent
                // starts with.
                findViewById<TextView>(ViewIds.sizeValue).text = (progress + 7).toString()
                findViewById<TextView>(ViewIds.contentText).textSize = progress + 7f
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })

        findViewById<SeekBar>(ViewIds.speedSeekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                findViewById<TextView>(ViewIds.speedValue).text = (progress + 1).toString()
                // The label is progress + 1 and the delay is 55 - 5 × label ms. Progress 0 gives
                // 50 ms, progress 1 gives 45 ms (the initial value) and progress 8 gives 10 ms, so
                // a higher speed means a shorter wait per pixel.
                scrollDelay = 55 - (progress + 1) * 5L
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })

        val colorPickerAdapter = ColorPickerAdapter().apply {
            setOnItemClickListener { _, _, position ->
                if (selectPosition(position)) {
                    // Each item is a color value passed straight to setTextColor. As with filters,
                    // nothing changes unless selectPosition returns true.
                    val itemData = getItem(position)
                    findViewById<TextView>(ViewIds.contentText).setTextColor(itemData)
                }
            }
        }

        with(findViewById<RecyclerView>(ViewIds.colorRecycler)) {
            layoutManager = LinearLayoutManager(this@CameraActivity, RecyclerView.HORIZONTAL, false)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = colorPickerAdapter
        }
    }

    private fun slideInFromBottom(view: View) {
        QMUIViewHelper.slideIn(view, 200, null, true, QMUIDirection.BOTTOM_TO_TOP)
    }

    /**
     * Shows a panel at once, or after delay ms when the other panel must finish sliding out first;
     * the delayed slide is posted on the view itself.
     */
    private fun showWithDelay(view: View, delay: Long) {
        if (delay > 0L) {
            view.postDelayed({ slideInFromBottom(view) }, delay)
        } else {
            slideInFromBottom(view)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_camera
    }

    override fun initView() {
        val bookId = intent.getLongExtra("Id", 0)
        if (bookId == 0L) {
            finish()
            return
        }

        // LitePal looks up the row by this id, and bindContent then reads its title and content.
        val taibenModel = LitePal.find(TaibenModel::class.java, bookId)
        bindContent(taibenModel)

        findViewById<QMUIAlphaImageButton>(ViewIds.backButton).setOnClickListener { onBackPressed() }

        findViewById<QMUIAlphaImageButton>(ViewIds.captureButton).setOnClickListener {
            // Switches between cameras; recording is handled by the start button.
            findViewById<GLCameraView>(ViewIds.cameraView).switchCamera()
        }

        setupSettingPanel()
        setupFilterPanel()

        // The recorder reports the finished file through this callback. runOnUiThread makes the
        // view work run on the UI thread, whichever thread delivers the file.
        findViewById<GLCameraView>(ViewIds.cameraView).setRecordFinishedListener { file ->
            runOnUiThread {
                println(file.absolutePath)
                // The saved path is handed to MediaUtil.scanFile, then a tip is shown anchored at
                // the back button.
                MediaUtil.scanFile(this@CameraActivity, file.absolutePath)
                showTip(findViewById<QMUIAlphaImageButton>(ViewIds.backButton), "视频已保存至相册")
            }
        }

        // Open panels are closed first, then the selected state flips and becomes the new
        // recording flag.
        findViewById<QMUIAlphaImageButton>(ViewIds.startButton).setOnClickListener {
            if (findViewById<QMUIAlphaImageButton>(ViewIds.settingButton).isSelected) {
                findViewById<QMUIAlphaImageButton>(ViewIds.settingButton).performClick()
            }

            if (findViewById<QMUIAlphaImageButton>(ViewIds.filterButton).isSelected) {
                findViewById<QMUIAlphaImageButton>(ViewIds.filterButton).performClick()
            }

            findViewById<QMUIAlphaImageButton>(ViewIds.startButton).isSelected = !findViewById<QMUIAlphaImageButton>(ViewIds.startButton).isSelected

            if (findViewById<QMUIAlphaImageButton>(ViewIds.startButton).isSelected) {
                findViewById<QMUIAlphaImageButton>(ViewIds.startButton).setImageResource(R.mipmap.ic_camera_stop)
                // The output file is set before the changeRecordingState call at the end of this listener receives
                // true. Each recording gets a new name.
                findViewById<GLCameraView>(ViewIds.cameraView).setOutputMP4File(File("${App.getContext().getMoviesPath()}/${DocumentTextExtractor.createFileName()}.mp4"))

                // Hiding the panel buttons keeps panels from opening mid-take; they return when
                // recording stops.
                with(findViewById<QMUIAlphaImageButton>(ViewIds.settingButton)) { visibility = View.INVISIBLE }
                with(findViewById<QMUIAlphaImageButton>(ViewIds.filterButton)) { visibility = View.INVISIBLE }
                with(findViewById<Chronometer>(ViewIds.chronometer)) {
                    visibility = View.VISIBLE
                    // Resetting base to now makes the chronometer count from zero for each take.
                    base = SystemClock.elapsedRealtime()
                }

                findViewById<Chronometer>(ViewIds.chronometer).start()
                // Starts the ScrollHandler loop, which ends by itself once this button is
                // unselected.
                scrollHandler.scheduleScroll()
            } else {
                findViewById<QMUIAlphaImageButton>(ViewIds.startButton).setImageResource(R.mipmap.ic_camera_start)

                with(findViewById<QMUIAlphaImageButton>(ViewIds.settingButton)) { visibility = View.VISIBLE }
                with(findViewById<QMUIAlphaImageButton>(ViewIds.filterButton)) { visibility = View.VISIBLE }

                findViewById<Chronometer>(ViewIds.chronometer).stop()
                findViewById<Chronometer>(ViewIds.chronometer).visibility = View.GONE
            }

            // Runs in both branches with the new state, so recording starts only after the output
            // file is set, and stops after the UI is reset.
            findViewById<GLCameraView>(ViewIds.cameraView).changeRecordingState(findViewById<QMUIAlphaImageButton>(ViewIds.startButton).isSelected)
        }

        // showAdsIfDue receives the two containers it may fill once the rest of the screen is set
        // up.
        showAdsIfDue(findViewById<FrameLayout>(ViewIds.bannerContainer), findViewById<ViewGroup>(R.id.bannerView2))
    }

    /**
     * Turns off the base class's ad dialog for this screen.
     */
    override fun isAdDialogEnabled() = false

    /**
     * Leaving the screen while recording stops it through the same click path. The recorder thus
     * gets changeRecordingState(false), and the UI is reset as for a normal stop.
     */
    override fun onStop() {
        super.onStop()
        if (findViewById<QMUIAlphaImageButton>(ViewIds.startButton).isSelected) findViewById<QMUIAlphaImageButton>(ViewIds.startButton).performClick()
    }

    /**
     * Back is handled in priority order. A running recording asks for confirmation, an open
     * settings panel or filter panel is closed, and only otherwise does the base class handle it.
     */
    override fun handleBackPress() {
        when {
            findViewById<QMUIAlphaImageButton>(ViewIds.startButton).isSelected -> {
                // DismissClickListener here refers to its companion object, which only dismisses
                // the dialog for the cancel action.
                QMUIDialog.MessageDialogBuilder(this@CameraActivity).setMessage("正在录制视频，确定要退出？").addAction("取消", DismissClickListener).addAction("确定") { dialog, _ ->
                    dialog.dismiss()
                    // Recording is stopped through its usual click path before leaving the screen.
                    findViewById<QMUIAlphaImageButton>(ViewIds.startButton).performClick()
                    super.handleBackPress()
                }.show()
            }
            findViewById<QMUIAlphaImageButton>(ViewIds.settingButton).isSelected -> findViewById<QMUIAlphaImageButton>(ViewIds.settingButton).performClick()
            findViewById<QMUIAlphaImageButton>(ViewIds.filterButton).isSelected -> findViewById<QMUIAlphaImageButton>(ViewIds.filterButton).performClick()
            else -> super.handleBackPress()
        }
    }
}
