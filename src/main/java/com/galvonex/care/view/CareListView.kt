/*
 * A ListView that only calls assistPadding with its XML attributes after construction, leaving
 * child layout params to ListView.
 */
package com.galvonex.care.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView
import care.assistPadding

class CareListView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) :
    ListView(context, attr) {
    init {
        assistPadding(attr)
    }
}
