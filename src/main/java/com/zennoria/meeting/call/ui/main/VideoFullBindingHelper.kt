package com.zennoria.meeting.call.ui.main

import androidx.viewbinding.ViewBinding

/** The binding of a room's full-screen view once its stub is inflated (rootBinding), dropped with the room's view. */
class VideoFullBindingHelper<B : ViewBinding> {

    private var binding: B? = null

    val rootBinding: B
        get() = binding ?: throw IllegalStateException("full view not inflated")

    fun bind(binding: B) {
        this.binding = binding
    }

    fun unbind() {
        binding = null
    }
}
