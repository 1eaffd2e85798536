package com.galvonex.PermissionDialogUtils

/**
 * 一条权限说明：标题与内容。
 */
class PermTipItem @JvmOverloads constructor(var title: String? = null, var content: String? = null)
