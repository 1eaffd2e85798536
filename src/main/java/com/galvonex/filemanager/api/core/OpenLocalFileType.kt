package com.galvonex.filemanager.api.core

/**
 * The kinds of local file the open-file screens describe (icon and label by kind).
 */
enum class OpenLocalFileType(val value: Int) {
    PDF(0), EXCEL(1), PPT(2), ZIP(3), VIDEO(4), AUDIO(5), WORD(6), TXT(7), OTHER(8)
}
