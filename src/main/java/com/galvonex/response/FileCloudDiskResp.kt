package com.galvonex.response

/** The server's answer to a save into the cloud disk (SaveCloudDiskRequest); nothing reads its fields. */
class FileCloudDiskResp
