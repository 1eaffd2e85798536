package com.galvonex.utils.helper

import network.MessageActionDialog

/**
 * Declares no members of its own; everything comes from MessageActionDialog.
 */
interface StatusService : MessageActionDialog
