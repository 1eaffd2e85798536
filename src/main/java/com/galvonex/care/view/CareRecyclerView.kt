/*
 * A RecyclerView that only calls assistPadding with its XML attributes after construction, leaving
 * child layout params to RecyclerView.
 */
package com.galvonex.care.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import care.assistPadding

class CareRecyclerView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) :
    RecyclerView(context, attr) {
    init {
        assistPadding(attr)
    }
}
