package com.galvonex.im.dev

import com.galvonex.request.IProguardKeeper

// 上传文件结果
data class UploadFileResp(
    val fileId: String?,
    val length: Long?,
    val fileName: String?
): IProguardKeeper
