/*
 * Shows one saved TaibenModel's title and content full-screen, and scrolls the text by one pixel
 * per main-thread message while the play button is selected. A settings panel slides up over the
 * screen to change the text size, the scroll delay and the text color. Each choice is applied at
 * once and also written into this activity's intent extras, which initView reads, so a later
 * initView on the same intent starts with the changed values. Scrolling stops when play is
 * deselected, when the content bottom is reached, or in onDestroy.
 */
package com.miriza.camera.inscription.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.qmuiteam.qmui.arch.SwipeBackLayout
import com.miriza.camera.inscription.adapter.ColorPickerAdapter
import com.miriza.camera.inscription.base.BaseActivity
import com.miriza.camera.inscription.entity.TaibenModel
import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIViewHelper
import kotlinx.android.synthetic.main.activity_full.*
import org.jetbrains.anko.startActivity
import org.litepal.LitePal
import ti.tichi.camera.inscription.R

@SuppressLint("SetTextI18n")
class FullActivity : BaseActivity() {

    private val sizeKey = "size"
    private val speedKey = "speed"
    private val colorKey = "color"
    private val colorPositionKey = "colorPosition"
    /**
     * Delay in milliseconds between one-pixel scroll steps. The default is 45 ms, and the speed
     * seek bar replaces it with 55 - 5 * (progress + 1), so progress 0 gives 50 ms and progress 9
     * gives 5 ms.
     */
    private var speed = 45L

    companion object {
        fun start(p_Context: Context, p_Id: Long) {
            p_Context.startActivity<FullActivity>(
                "Id" to p_Id
            )
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_full

    /**
     * Drives the scroll loop on the main looper, so it can touch the views directly. Each message
     * moves the text one pixel and then reposts itself after speed milliseconds.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        fun sendScrollMessage() {
            sendEmptyMessage(0)
        }

        override fun handleMessage(p_Message: Message) {
            super.handleMessage(p_Message)
            sl_full.scrollBy(0, 1)
            // Keep scrolling while playing and the bottom of the content has not been reached
            if (qib_play.isSelected &&
                sl_full.getChildAt(0).measuredHeight > sl_full.scrollY + sl_full.height
            ) {
                postDelayed({ sendScrollMessage() }, speed)
            } else {
                // Runs when the bottom is reached or play was turned off. After a pause tap, the
                // icon switches back only when the next pending message arrives, up to speed
                // milliseconds later.
                qib_play.isSelected = false
                qib_play.setImageResource(R.mipmap.ic_full_play)
            }
        }
    }

    override fun initView() {
        // A missing Id reads as 0, which is treated as no record, so the activity closes before
        // any view is filled.
        val id = intent.getLongExtra("Id", 0L)
        if (id == 0L) {
            finish()
            return
        }
        val model = LitePal.find(TaibenModel::class.java, id)
        tv_content.text = model.title
        tv_content.append("\n")
        tv_content.append(model.content)
        // The size is in sp and defaults to 17; the size seek bar stores progress + 7.
        tv_content.textSize = intent.getFloatExtra(sizeKey, 17f)

        val textColor = intent.getIntExtra(colorKey, Color.WHITE)
        // Black text gets a white background and every other color gets a black one. The color
        // picker below applies the same rule.
        if (textColor == Color.BLACK) {
            WindowLayout_Fa_Container.setBackgroundColor(Color.WHITE)
        } else {
            WindowLayout_Fa_Container.setBackgroundColor(Color.BLACK)
        }
        tv_content.setTextColor(textColor)
        // Keeps the 45 ms default unless a speed extra was saved earlier.
        speed = intent.getLongExtra(speedKey, speed)

        (findViewById<View>(android.R.id.content) as? ViewGroup)?.let {
            // Turns off the swipe-back gesture only when the content root's first child is a
            // SwipeBackLayout.
            if (it.getChildAt(0) is SwipeBackLayout) {
                val contentLayout = (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0) as SwipeBackLayout?
                contentLayout!!.setEnableSwipeBack(false)
            }
        }
        qib_back.setOnClickListener {
            onBackPressed()
        }

        qib_play.setOnClickListener {
            // Only selecting play sends the first message. Deselecting just lets the loop see
            // isSelected false on its next step.
            qib_play.isSelected = !qib_play.isSelected
            if (qib_play.isSelected) {
                qib_play.setImageResource(R.mipmap.ic_full_pause)
                handler.sendScrollMessage()

            }
        }

        qib_setting.setOnClickListener {
            setControlsVisible(true)
        }

        ImageButton_Fa_Rotate_Landscape.setOnClickListener {
            // Closes the settings panel first. The orientation changes only if it is currently the
            // opposite fixed one, so an unspecified orientation is left as it is.
            ImageButton_Fa_Close_Configs.performClick()
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
        ImageButton_Fa_Rotate_Portrait.setOnClickListener {
            ImageButton_Fa_Close_Configs.performClick()
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }

        SeekBar_Fa_Size.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(p_SeekBar: SeekBar?, p_Progress: Int, p_FromUser: Boolean) {
                // Progress is offset by 7, so progress 0 shows 7 and sets 7 sp.
                tv_size_v.text = (p_Progress + 7).toString()
                tv_content.textSize = p_Progress + 7f
                intent.putExtra(sizeKey, p_Progress + 7f)
            }

            override fun onStartTrackingTouch(p_SeekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(p_SeekBar: SeekBar?) {
            }
        })

        SeekBar_Fa_Speed.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(p_SeekBar: SeekBar?, p_Progress: Int, p_FromUser: Boolean) {
                tv_speed_v.text = (p_Progress + 1).toString()
                // A higher speed level gives a shorter delay between scroll steps
                speed = 55L - (p_Progress + 1) * 5
                // Stores the delay itself rather than the level, which is what initView reads
                // back.
                intent.putExtra(speedKey, speed)
            }

            override fun onStartTrackingTouch(p_SeekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(p_SeekBar: SeekBar?) {
            }
        })

        // The saved picker position, defaulting to 0, is passed to the adapter as its initial
        // selection.
        val defColor = intent.getIntExtra(colorPositionKey, 0)
        val adapter = ColorPickerAdapter(defColor)
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(p_Adapter: BaseQuickAdapter<*, *>, p_View: View, p_Position: Int) {
                // A click is ignored when selectPosition returns false.
                if (!adapter.selectPosition(p_Position)) {
                    return
                }
                val itemColor = adapter.getItem(p_Position)
                if (itemColor == Color.BLACK) {
                    WindowLayout_Fa_Container.setBackgroundColor(Color.WHITE)
                } else {
                    WindowLayout_Fa_Container.setBackgroundColor(Color.BLACK)
                }
                tv_content.setTextColor(itemColor)
                // Both values are stored: the position restores the picker's selection, and the
                // color restores the text color.
                intent.putExtra(colorPositionKey, p_Position)
                intent.putExtra(colorKey, itemColor)
            }
        })

        recycler_color.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        (recycler_color.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_color.adapter = adapter

        ImageButton_Fa_Close_Configs.setOnClickListener {
            setControlsVisible(false)
        }
        ImageButton_Fa_Close_Configs2.setOnClickListener {
            setControlsVisible(false)
        }

        v_mask_top.setOnClickListener {
            setControlsVisible(false)
        }
    }

    /**
     * Slides the panel in or out over 200 ms. While it is shown, the back, play and setting
     * buttons are disabled and both masks are visible. Tapping v_mask_top or either close button
     * hides the panel again.
     */
    private fun setControlsVisible(p_Visible: Boolean) {
        if (p_Visible) {
            QMUIViewHelper.slideIn(cl_setting, 200, null, true, QMUIDirection.BOTTOM_TO_TOP)

            qib_back.isEnabled = false
            qib_play.isEnabled = false
            qib_setting.isEnabled = false
            v_mask.visibility = View.VISIBLE
            v_mask_top.visibility = View.VISIBLE
        } else {
            QMUIViewHelper.slideOut(cl_setting, 200, null, true, QMUIDirection.TOP_TO_BOTTOM)

            qib_back.isEnabled = true
            qib_play.isEnabled = true
            qib_setting.isEnabled = true
            v_mask.visibility = View.GONE
            v_mask_top.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        // Drops any pending scroll message, so the handler does not touch views after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun handleBackPress() {
        // Back closes an open settings panel first, and leaves the screen only when the panel is
        // not visible.
        if (cl_setting.visibility == View.VISIBLE) {
            ImageButton_Fa_Close_Configs.performClick()
        } else {
            super.handleBackPress()
        }
    }
}
