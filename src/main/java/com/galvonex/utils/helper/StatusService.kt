package com.galvonex.utils.helper

import network.service.BaseApi

/**
 * Declares no members of its own; everything comes from BaseApi.
 */
interface StatusService : BaseApi
