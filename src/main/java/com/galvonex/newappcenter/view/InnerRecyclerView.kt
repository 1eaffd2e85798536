/*
 * A RecyclerView subclass with no added behavior, built only with layout attributes.
 */
package com.galvonex.newappcenter.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class InnerRecyclerView(context: Context, attributeSet: AttributeSet) :
    RecyclerView(context, attributeSet)
