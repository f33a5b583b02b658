package nl.privanor.gdpr.example

import android.content.DialogInterface
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import nl.privanor.gdpr.R
import nl.privanor.gdpr.idle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Drives ExampleActivity end to end under Robolectric. It recreates the activity twice and answers
 * accept, decline, accept both times, then presses the review's positive button and checks the
 * text left on screen. Every lookup goes through the current activity's fragment manager by tag,
 * because recreation replaces the activity and its dialogs.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleActivityTest {

    @Test
    fun clicksThroughBothDialogsToTheAnswers() {
        val host = Robolectric.buildActivity(ExampleActivity::class.java).setup()
        idle()
        // This looks up the fragment again on each call, so after a recreate it finds the new
        // activity's dialog, not a stale one.
        val dialog = { tag: String ->
            (host.get().supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog as AlertDialog
        }
        // A turned screen recreates the activity, first while the pager shows, then while the
        // review shows: the dialog restored without its builder closes, and the new activity asks again.
        repeat(2) {
            host.recreate()
            idle()
            // The three clicks answer the three pages in order, so the expected answers are true,
            // false, true.
            for (id in listOf(R.id.cd_pd_accept, R.id.cd_pd_decline, R.id.cd_pd_accept)) {
                dialog("consent").findViewById<Button>(id)!!.performClick()
                idle()
            }
        }
        dialog("review").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        val answers = host.get().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as TextView
        // Example: three lines whose checks give true, false, true match the accept, decline,
        // accept clicks from the last round.
        assertEquals(listOf(true, false, true), answers.text.lines().map { it.contains("accepted=true") })
    }
}
