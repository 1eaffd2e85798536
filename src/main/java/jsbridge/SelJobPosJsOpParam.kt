package jsbridge

import android.os.Parcel
import android.os.Parcelable

/**
 * What a web page asks of the job position picker (JS selectPosition): SelectJobPositionOperation
 * fills it from the request, JobPositionSelectActivity carries it in its intent ("params") and its
 * fragments read it from the shared view model.
 */
class SelJobPosJsOpParam() : Parcelable {
    var isMulti = true
    /** The positions already chosen, as the JSON the picker returns ("" when the page gives none). */
    var selected: String? = null
    var hideOrg = false
    /** The JSON array of org ids the choice is limited to ("" when the page gives none). */
    var orgIdList: String? = null
    var isDisablePost = false

    // The picker's names for the same settings.
    val isMultiSelect get() = isMulti
    val json get() = selected
    val stringListJson get() = orgIdList
    /** Orgs hidden: a position is chosen by itself, without its orgs. */
    val canSelect get() = hideOrg
    val skipOrgQuery get() = hideOrg
    /** Posts disabled: only a position in an org can be chosen, not the bare post. */
    val noCheck get() = isDisablePost
    val excludeJob get() = isDisablePost

    private constructor(parcel: Parcel) : this() {
        isMulti = parcel.readInt() != 0
        selected = parcel.readString()
        hideOrg = parcel.readInt() != 0
        orgIdList = parcel.readString()
        isDisablePost = parcel.readInt() != 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isMulti) 1 else 0)
        dest.writeString(selected)
        dest.writeInt(if (hideOrg) 1 else 0)
        dest.writeString(orgIdList)
        dest.writeInt(if (isDisablePost) 1 else 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SelJobPosJsOpParam> {
            override fun createFromParcel(source: Parcel) = SelJobPosJsOpParam(source)
            override fun newArray(size: Int) = arrayOfNulls<SelJobPosJsOpParam>(size)
        }
    }
}
