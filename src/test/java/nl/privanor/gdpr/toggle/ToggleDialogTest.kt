package nl.privanor.gdpr.toggle

import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.widget.Switch
import android.widget.TextView
import nl.privanor.gdpr.ConsentItem
import nl.privanor.gdpr.R
import nl.privanor.gdpr.hostActivity
import nl.privanor.gdpr.idle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Checks ToggleDialog. Each row in its RecyclerView has a title, a switch and a description that
 * stays hidden until the row's arrow is tapped. The test confirms back press does not close the
 * dialog. It clicks the second switch on, drags the first switch off, and expands the second row.
 * The positive "Submit" button must then return [false, true] once and remove the fragment.
 */
@RunWith(RobolectricTestRunner::class)
class ToggleDialogTest {

    @Test
    fun flipsASwitchExpandsARowAndSubmits() {
        val activity = hostActivity()
        val answers = ArrayList<List<Boolean>>()
        val toggleDialog = ToggleDialog.build {
            title = "Privacy"
            items = arrayListOf(ConsentItem("a", true, "First", "About a"), ConsentItem("b", false, "Second", "About b"))
        }
        toggleDialog.onClickListener = object : ToggleDialog.OnClickListener {
            override fun onDone(items: ArrayList<ConsentItem>) {
                answers.add(items.map { it.accepted })
            }
        }
        toggleDialog.show(activity.supportFragmentManager, "toggle")
        idle()
        val dialog = toggleDialog.dialog as AlertDialog
        val list = dialog.findViewById<RecyclerView>(R.id.cd_td_list)!!
        // Child index 1 is taken as the second item's row, which the title check on the next line
        // confirms.
        val row = list.getChildAt(1)
        assertEquals("Second", row.findViewById<TextView>(R.id.cd_td_i_title)!!.text)
        val switch = row.findViewById<Switch>(R.id.cd_td_i_switch)!!
        assertFalse(switch.isChecked)
        val description = row.findViewById<TextView>(R.id.cd_td_i_description)!!
        // The description starts hidden, so isShown turning true below can only come from the
        // arrow tap.
        assertFalse(description.isShown)

        dialog.onBackPressed()
        idle()
        assertTrue(dialog.isShowing)
        // Flips the second item from false to true.
        switch.performClick()
        // The first switch is dragged off, which makes no click.
        val first = list.getChildAt(0).findViewById<Switch>(R.id.cd_td_i_switch)!!
        val drag = listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP)
        for ((time, action) in drag.withIndex()) {
            // The first item starts accepted, so the drag starts near its right edge. Over times 0
            // to 3 the x position is width minus 5, 25, 85 and 185, with event times 0, 10, 20 and
            // 30 ms, which sweeps the thumb leftwards.
            val x = first.width - 5f - 20f * time * time
            first.dispatchTouchEvent(MotionEvent.obtain(0, 10L * time, action, x, first.height / 2f, 0))
        }
        // The arrow belongs to the same second row, so tapping it should expand that row's
        // description.
        val arrow = row.findViewById<ToggleImageView>(R.id.cd_td_i_toggle)!!
        arrow.performClick()
        idle()
        assertSame(arrow.image_on, arrow.drawable)
        assertTrue(description.isShown)

        val submit = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        // No positiveText is set in the builder, so "Submit" is the dialog's own default.
        assertEquals("Submit", submit.text)
        submit.performClick()
        idle()
        // The drag turned the first item from true to false, and the click turned the second from
        // false to true.
        assertEquals(listOf(listOf(false, true)), answers)
        assertFalse(dialog.isShowing)
        assertNull(activity.supportFragmentManager.findFragmentByTag("toggle"))
    }
}
