// Stands in for the Kotlin Android Extensions synthetic views of activity_full (that compiler
// plugin is not part of this build): one property per view FullActivity uses.
package kotlinx.android.synthetic.main.activity_full

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ti.tichi.camera.inscription.R

/**
 * Each property calls findViewById on every read without caching, so reading it in a loop repeats
 * the search through the view tree. The !! throws NullPointerException when the current content
 * view has no view with that id.
 */
val Activity.sl_full: ViewGroup get() = findViewById<ViewGroup>(R.id.sl_full)!!
val Activity.tv_content: TextView get() = findViewById<TextView>(R.id.tv_content)!!
/**
 * Typed as plain View, so only View methods are available without a cast.
 */
val Activity.WindowLayout_Fa_Container: View get() = findViewById<View>(R.id.WindowLayout_Fa_Container)!!
val Activity.qib_back: View get() = findViewById<View>(R.id.qib_back)!!
/**
 * The one ImageView-typed property here, so image setters work on it without a cast.
 */
val Activity.qib_play: ImageView get() = findViewById<ImageView>(R.id.qib_play)!!
val Activity.qib_setting: View get() = findViewById<View>(R.id.qib_setting)!!
/**
 * The two rotate buttons and the two close buttons for the settings are separate ids, each with
 * its own property.
 */
val Activity.ImageButton_Fa_Rotate_Landscape: View get() = findViewById<View>(R.id.ImageButton_Fa_Rotate_Landscape)!!
val Activity.ImageButton_Fa_Rotate_Portrait: View get() = findViewById<View>(R.id.ImageButton_Fa_Rotate_Portrait)!!
val Activity.ImageButton_Fa_Close_Configs: View get() = findViewById<View>(R.id.ImageButton_Fa_Close_Configs)!!
val Activity.ImageButton_Fa_Close_Configs2: View get() = findViewById<View>(R.id.ImageButton_Fa_Close_Configs2)!!
/**
 * Typed as SeekBar so callers can set progress and listeners directly.
 */
val Activity.SeekBar_Fa_Size: SeekBar get() = findViewById<SeekBar>(R.id.SeekBar_Fa_Size)!!
val Activity.SeekBar_Fa_Speed: SeekBar get() = findViewById<SeekBar>(R.id.SeekBar_Fa_Speed)!!
val Activity.tv_size_v: TextView get() = findViewById<TextView>(R.id.tv_size_v)!!
val Activity.tv_speed_v: TextView get() = findViewById<TextView>(R.id.tv_speed_v)!!
/**
 * Typed as RecyclerView so an adapter and layout manager can be set without a cast.
 */
val Activity.recycler_color: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_color)!!
val Activity.cl_setting: View get() = findViewById<View>(R.id.cl_setting)!!
val Activity.v_mask: View get() = findViewById<View>(R.id.v_mask)!!
val Activity.v_mask_top: View get() = findViewById<View>(R.id.v_mask_top)!!
