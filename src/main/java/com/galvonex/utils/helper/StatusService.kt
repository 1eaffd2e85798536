package com.galvonex.utils.helper

import network.service.BaseApi as MessageActionDialog

/**
 * Declares no members of its own; everything comes from MessageActionDialog.
 */
interface StatusService : MessageActionDialog
