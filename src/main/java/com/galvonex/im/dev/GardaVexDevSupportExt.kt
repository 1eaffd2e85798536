package com.galvonex.im.dev

import com.galvonex.request.IProguardKeeper

/**
 * Wraps GardaVexDevSupport so it nests under a gardavexDevSupport field.
 */
data class GardaVexDevSupportExt(
    val gardavexDevSupport: GardaVexDevSupport
) : IProguardKeeper
