/*
 * Sorts shared-file models into five buckets by status and by whether the current user owns them,
 * then pushes one combined list to the listener after each change. loadFiles rebuilds every bucket
 * from a full list, updateFile moves one file to its new bucket, and removeFile drops a file by
 * bizId. Each change runs inside NamedHelper's execute.
 */
package file.upload

import com.zennoria.meeting.call.ui.file.ShareFileCtoModel

import meeting.NamedHelper

import util.StringUtils2

class UploadFileDataHelper : NamedHelper("UploadFileDataHelper") {
    var listener: UploadFileListener? = null
    /**
     * Only the current user's failed files are kept; others' failed files are dropped by both
     * loadFiles and updateFile.
     */
    private val failedList: MutableList<ShareFileCtoModel> = ArrayList()
    private val convertingList: MutableList<ShareFileCtoModel> = ArrayList()
    private val successList: MutableList<ShareFileCtoModel> = ArrayList()
    private val otherConvertingList: MutableList<ShareFileCtoModel> = ArrayList()
    private val otherSuccessList: MutableList<ShareFileCtoModel> = ArrayList()

    fun loadFiles(allList: List<ShareFileCtoModel>) {
        execute(allList) {
            failedList.clear()
            convertingList.clear()
            successList.clear()
            otherConvertingList.clear()
            otherSuccessList.clear()
            // Checks run converting, then success, then fail, so a file flagged both converting
            // and success lands in a converting bucket, and a file with no flag set is skipped.
            for (f in it) {
                when {
                    f.isConverting -> {
                        if (StringUtils2.isCurrentUser(f.userId)) {
                            convertingList.add(f)
                        } else {
                            otherConvertingList.add(f)
                        }
                    }
                    f.isSuccess -> {
                        if (StringUtils2.isCurrentUser(f.userId)) {
                            successList.add(f)
                        } else {
                            otherSuccessList.add(f)
                        }
                    }
                    else -> {
                        if (f.isFail && StringUtils2.isCurrentUser(f.userId)) {
                            failedList.add(f)
                        }
                    }
                }
            }
            notifyListener()
        }
    }

    fun updateFile(shareFileCtoModel: ShareFileCtoModel) {
        execute(shareFileCtoModel) {
            // Clears every bucket first so the file moves rather than duplicates; others' failed
            // files are not kept.
            failedList.remove(shareFileCtoModel)
            convertingList.remove(shareFileCtoModel)
            successList.remove(shareFileCtoModel)
            otherConvertingList.remove(shareFileCtoModel)
            otherSuccessList.remove(shareFileCtoModel)
            val own = StringUtils2.isCurrentUser(it.userId)
            // Unlike loadFiles, fail is checked first here, and the file goes in at index 0 so the
            // latest change heads its bucket.
            if (it.isFail) {
                if (own) failedList.add(0, it)
            } else if (it.isConverting) {
                (if (own) convertingList else otherConvertingList).add(0, it)
            } else if (it.isSuccess) {
                (if (own) successList else otherSuccessList).add(0, it)
            }
            notifyListener()
        }
    }

    fun removeFile(bizId: String) {
        execute(bizId) {
            // Removal matches by ShareFileCtoModel equality against a model built from bizId
            // alone.
            val model = ShareFileCtoModel(bizId)
            // The || chain stops at the first bucket that held the file, and an unknown bizId
            // changes nothing and notifies no one.
            if (failedList.remove(model) || convertingList.remove(model) || successList.remove(
                    model
                ) || otherConvertingList.remove(model)
                || otherSuccessList.remove(model)
            ) {
                notifyListener()
            }
        }
    }

    private fun notifyListener() {
        val l = listener
        if (l != null) {
            // Order sent is own failed, own converting, own success, others converting, others
            // success, in a fresh list rather than the buckets themselves.
            val allList: MutableList<ShareFileCtoModel> = ArrayList()
            allList.addAll(failedList)
            allList.addAll(convertingList)
            allList.addAll(successList)
            allList.addAll(otherConvertingList)
            allList.addAll(otherSuccessList)
            l.onFilesChanged(allList)
        }
    }
}
