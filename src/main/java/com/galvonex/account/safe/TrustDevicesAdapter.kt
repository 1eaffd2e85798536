/*
 * Feeds a RecyclerView one row per UserDeviceEntity, building each row in code as a horizontal
 * LinearLayout with a name text and a logout text. The edit-mode flag and the device list are the
 * only state, and changing either redraws every row. Binding reads the flag on each pass, so a
 * row's logout visibility and tap behaviour follow the current mode.
 */
package com.galvonex.account.safe

import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.HBIS.yzj.R

/**
 * The account's devices, one row each (name and last login). An online device offers to log it
 * out; in edit mode a tap on a row removes the device.
 */
class TrustDevicesAdapter(
    isEditMode: Boolean,
    private val onLogoutClick: (UserDeviceEntity) -> Unit,
    private val onDeviceItemClick: (UserDeviceEntity) -> Unit
) : RecyclerView.Adapter<TrustDevicesAdapter.Holder>() {
    /**
     * Starts from the constructor argument and changes only through setEditMode.
     */
    private var editMode = isEditMode
    /**
     * Starts empty, so getItemCount is 0 until setData is called.
     */
    private var devices: MutableList<UserDeviceEntity> = mutableListOf()

    class Holder(val row: LinearLayout, val name: TextView, val logout: TextView) : RecyclerView.ViewHolder(row)

    fun setData(devices: MutableList<UserDeviceEntity>) {
        // Keeps the caller's list itself rather than a copy, so later changes to that list appear
        // at the next rebind.
        this.devices = devices
        notifyDataSetChanged()
    }

    fun isEditMode(): Boolean = editMode

    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val context = parent.context
        // Converts 16 dp to pixels. At density 2.0 this gives 32 px on every side.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val row = LinearLayout(context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            gravity = Gravity.CENTER_VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        val name = TextView(context)
        // A width of 0 with weight 1 lets the name take all the width left over, which pushes the
        // logout text to the end of the row.
        row.addView(name, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        val logout = TextView(context).apply { setText(R.string.feature_setting_logout_text) }
        row.addView(logout)
        return Holder(row, name, logout)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val device = devices[position]
        // Null parts are dropped. A device with no name but a login time shows only the time, and
        // one with both null shows empty text.
        holder.name.text = listOfNotNull(device.deviceName, device.lastLoginTime).joinToString("\n")
        // Logout is offered only for an online device outside edit mode.
        holder.logout.visibility = if (device.isOnline && !editMode) android.view.View.VISIBLE else android.view.View.GONE
        // Both listeners are set again on every bind because holders are reused for other devices.
        holder.logout.setOnClickListener { onLogoutClick(device) }
        holder.row.setOnClickListener {
            if (editMode) {
                onDeviceItemClick(device)
            }
        }
    }

    override fun getItemCount(): Int = devices.size
}
