package nl.privanor.gdpr.pager

import android.widget.Button
import android.widget.TextView
import nl.privanor.gdpr.ConsentItem
import nl.privanor.gdpr.R
import nl.privanor.gdpr.hostActivity
import nl.privanor.gdpr.idle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Checks PagerDialog on a bare host. The custom button texts and the first item's title appear.
 * Back press leaves the dialog open. Accepting the first item and declining the second yields one
 * onDone call with [true, false]. After that the dialog is closed and its fragment removed.
 */
@RunWith(RobolectricTestRunner::class)
class PagerDialogTest {

    @Test
    fun answersEachPageInTurnAndClosesAfterTheLast() {
        val activity = hostActivity()
        val answers = ArrayList<List<Boolean>>()
        val pager = PagerDialog.build {
            title = "Privacy"
            // The second item starts accepted, so its false result later can only come from the
            // decline click.
            items = arrayListOf(ConsentItem("a", false, "First", "About a"), ConsentItem("b", true, "Second", "About b"))
            positiveText = "Yes"
            negativeText = "No"
        }
        pager.onClickListener = object : PagerDialog.OnClickListener {
            override fun onDone(items: ArrayList<ConsentItem>) {
                answers.add(items.map { it.accepted })
            }
        }
        pager.show(activity.supportFragmentManager, "pager")
        // Running the main looper lets show's fragment transaction commit, so pager.dialog exists
        // on the next line.
        idle()
        val dialog = pager.dialog
        val accept = dialog.findViewById<Button>(R.id.cd_pd_accept)!!
        val decline = dialog.findViewById<Button>(R.id.cd_pd_decline)!!
        assertEquals("Yes", accept.text)
        assertEquals("No", decline.text)
        assertEquals("First", dialog.findViewById<TextView>(R.id.cd_pd_i_title)!!.text)

        // Back press must not close the dialog; the answers only count through the two buttons.
        dialog.onBackPressed()
        idle()
        assertTrue(dialog.isShowing)
        accept.performClick()
        idle()
        decline.performClick()
        idle()

        // Exactly one callback, fired after the last page, with answers in item order rather than
        // one call per page.
        assertEquals(listOf(listOf(true, false)), answers)
        assertFalse(dialog.isShowing)
        assertNull(activity.supportFragmentManager.findFragmentByTag("pager"))
    }
}
