package nl.privanor.gdpr.toggle

import android.view.LayoutInflater
import nl.privanor.gdpr.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Inflates the toggle_dialog_item layout from the application context with no parent, so no dialog
 * or activity is needed. It checks that the ToggleImageView in it shows image_off first, switches
 * to image_on after one toggle, and returns to image_off after a second.
 */
@RunWith(RobolectricTestRunner::class)
class ToggleImageViewTest {

    @Test
    fun showsTheOffImageFirstAndTogglesBetweenTheTwo() {
        val layout = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.toggle_dialog_item, null)
        val toggle = layout.findViewById<ToggleImageView>(R.id.cd_td_i_toggle)!!
        assertNotNull(toggle.image_off)
        assertSame(toggle.image_off, toggle.drawable)
        toggle.toggle()
        assertNotNull(toggle.image_on)
        assertSame(toggle.image_on, toggle.drawable)
        toggle.toggle()
        assertSame(toggle.image_off, toggle.drawable)
    }
}
