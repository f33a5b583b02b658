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

@RunWith(RobolectricTestRunner::class)
class ExampleActivityTest {

    @Test
    fun clicksThroughBothDialogsToTheAnswers() {
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        idle()
        val dialog = { tag: String ->
            (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog as AlertDialog
        }
        val pager = dialog("consent")
        for (id in listOf(R.id.cd_pd_accept, R.id.cd_pd_decline, R.id.cd_pd_accept)) {
            pager.findViewById<Button>(id)!!.performClick()
            idle()
        }
        dialog("review").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        val answers = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as TextView
        assertEquals(listOf(true, false, true), answers.text.lines().map { it.contains("accepted=true") })
    }
}
