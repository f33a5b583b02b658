package nl.privanor.gdpr

import android.os.Looper
import android.support.v7.app.AppCompatActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A bare activity with an AppCompat theme, as an app's own activity that shows a dialog. */
fun hostActivity(): AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java)
    .apply { get().setTheme(R.style.Theme_AppCompat_Light) }.setup().get()

/**
 * Runs every task queued on the main looper, so posted dialog work finishes before the test checks
 * it.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()
