// Stand-in for the ad SDK's dislike list view: a plain ListView.
package com.bytedance.sdk.openadsdk.dislike

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView

class TTDislikeListView(context: Context, attrs: AttributeSet?) : ListView(context, attrs)
