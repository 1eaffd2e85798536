package com.zennoria.meeting.call.ui.file

import com.zennoria.meeting.call.request.BaseCallRequest

/**
 * 取消分享文件的请求回调
 *
 */
internal class CancelShareCallback : BaseCallRequest()
