package com.miravo.ui.devices

import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.datarepo.DeviceRepo
import com.miravo.ui.Finger
import com.miravo.ui.NavigationDialogActivity
import com.miravo.ui.devices.DeviceDriver.managerByTheArrow
import com.miravo.ui.devices.DeviceDriver.nav
import com.miravo.ui.devices.DeviceDriver.owned
import com.miravo.ui.devices.DeviceDriver.waitFor
import com.miravo.ui.devices.DeviceDriver.waitUntil
import com.miravo.ui.home.devicemanager.mydevices.adapter.MyDevicesManageListAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/**
 * A person reaches the manager from the home screen with a finger, by the header's arrow: the manager's edit icon opens
 * device edit; a tap on the middle of a device's row selects that device.
 */
class DeviceManagerReachTest : DeviceTest() {
    @Test
    fun homeArrowAndEditIconOpenDeviceEdit() {
        owned("mini")
        owned("Theragun Pro", "C4:00:00:00:00:01")
        val manager = managerByTheArrow()
        val edit = manager.findViewById<View>(R.id.ivEditMenu)
        Finger.scrollTo(edit)
        Finger.tap(edit)
        manager.waitFor(R.id.editDeviceFragment)
    }

    @Test
    fun aTapOnTheMiddleOfADevicesRowSelectsIt() {
        owned("Theragun PRO Plus", "C4:00:00:00:00:38")
        owned("Theragun Pro", "C4:00:00:00:00:39")
        val manager = managerByTheArrow()
        val row = rowOf(manager, "C4:00:00:00:00:38")
        Finger.scrollTo(row)
        // Swiped on until the whole row is on the screen, so the finger lands on its middle.
        fun whole() = Rect().also { row.getGlobalVisibleRect(it) }.height() == row.height
        repeat(5) { if (!whole()) Finger.swipe(generateSequence(row.parent as View) { it.parent as? View }.first { it.canScrollVertically(1) }, -1) }
        check(whole()) { "the row is not wholly on the screen" }
        Finger.tap(row)
        waitUntil("the PRO Plus as the default") { DeviceRepo.getLastKnowDefaultDevice()?.details?.uid == "C4:00:00:00:00:38" }
        assertEquals(R.id.deviceManagerFragment, manager.nav.currentDestination?.id)
    }

    /** A RecoveryAir's row reads its long name on one line ending with an ellipsis, clear of the row's edit icon. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // texts take their measured widths
    fun aLongNameInADevicesRowEndsWithAnEllipsisBeforeTheEditIcon() {
        owned("ra-pro", "C4:00:00:00:00:04")
        owned("mini") // the default, shown above the list
        val manager = managerByTheArrow()
        val row = rowOf(manager, "C4:00:00:00:00:04")
        Finger.scrollTo(row)
        Finger.shot(row, "device-manager-recoveryair")
        val edit = row.findViewById<View>(R.id.ivEditMenu)
        for (text in listOf(row.findViewById<TextView>(R.id.textDeviceModel), row.findViewById(R.id.textDeviceName))) {
            val name = text.resources.getResourceEntryName(text.id)
            assertTrue("$name ${text.left}-${text.right} in the row, edit icon from ${edit.left}", text.left >= row.paddingLeft && text.right <= edit.left)
            val whole = text.paint.measureText(text.text.toString()) <= text.width - text.totalPaddingLeft - text.totalPaddingRight
            assertTrue("$name reads \"${text.text}\" neither whole nor ending with an ellipsis",
                text.layout.lineCount == 1 && (whole || text.layout.getEllipsisCount(0) > 0))
        }
    }

    /** The row of the device [uid] in the manager's list, once it is laid out. */
    private fun rowOf(manager: NavigationDialogActivity, uid: String): View {
        val list = manager.findViewById<RecyclerView>(R.id.rvDeviceList)
        var found: View? = null
        waitUntil("the row of $uid") {
            val position = (list.adapter as? MyDevicesManageListAdapter)?.deviceList?.indexOfFirst { it.deviceInfo.details.uid == uid } ?: -1
            found = list.findViewHolderForAdapterPosition(position)?.itemView
            found != null
        }
        return found!!
    }
}
