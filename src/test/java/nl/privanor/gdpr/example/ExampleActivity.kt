/*
 * Runs a two-step consent flow. A PagerDialog asks about three items, all starting declined. When
 * it reports done, its answered list goes into a ToggleDialog for review, and the review's done
 * callback writes the final answers into the single TextView on screen. Each listener is a
 * property set after build and before show, and each one captures this activity's TextView and
 * fragment manager. The dialogs are shown under the tags "consent" and "review", which the test
 * uses to find them.
 */
package nl.privanor.gdpr.example

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.TextView
import nl.privanor.gdpr.ConsentItem
import nl.privanor.gdpr.pager.PagerDialog
import nl.privanor.gdpr.toggle.ToggleDialog

/**
 * An app using the library: it asks for consent one item a page, shows the answers again for
 * review, then shows the final answers on its screen.
 */
class ExampleActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate and before any view exists, so the TextView and
        // both dialogs inflate under an AppCompat theme.
        setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light)
        super.onCreate(savedInstanceState)
        val answers = TextView(this)
        setContentView(answers)

        val pager = PagerDialog.build {
            title = "Your privacy"
            items = arrayListOf(
                ConsentItem("analytics", false, "Analytics", "Counts which screens you open."),
                ConsentItem("crashes", false, "Crash reports", "Sends a report when the app crashes."),
                ConsentItem("ads", false, "Personal ads", "Picks ads from what you do in the app.")
            )
        }
        pager.onClickListener = object : PagerDialog.OnClickListener {
            override fun onDone(items: ArrayList<ConsentItem>) {
                val review = ToggleDialog.build {
                    title = "Review your choices"
                    // Inside the builder, a bare "items" would mean the onDone parameter, so
                    // "this" is needed to reach the builder's property; the right side is the
                    // pager's answered list.
                    this.items = items
                }
                review.onClickListener = object : ToggleDialog.OnClickListener {
                    override fun onDone(items: ArrayList<ConsentItem>) {
                        // Each item's string form becomes one line, in the order the review
                        // returns them; the test reads each line for "accepted=true".
                        answers.text = items.joinToString("\n")
                    }
                }
                review.show(supportFragmentManager, "review")
            }
        }
        pager.show(supportFragmentManager, "consent")
    }
}
