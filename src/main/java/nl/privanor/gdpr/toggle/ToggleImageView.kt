/*
 * Image view that switches between two drawables given in XML, based on an active flag.
 * Construction reads both drawables and shows the off image, and toggle or assigning isActive then
 * redraws only when the flag changes.
 */
package nl.privanor.gdpr.toggle

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import nl.privanor.gdpr.R

class ToggleImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var image_on: Drawable? = null
    var image_off: Drawable? = null

    init {
        setupView(attrs, defStyleAttr)
    }

    private fun setupView(attrs: AttributeSet?, defStyleAttr: Int) {
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(
                attrs,
                R.styleable.ToggleImageView,
                defStyleAttr,
                0
            )

            image_on = ta.getDrawable(R.styleable.ToggleImageView_cd_tiv_image_on)
            image_off = ta.getDrawable(R.styleable.ToggleImageView_cd_tiv_image_off)
            // isActive is still false here, so the off drawable is shown first.
            updateDrawable()

            ta.recycle()
        }
    }

    fun toggle() {
        isActive = !isActive
    }

    private fun updateDrawable() {
        setImageDrawable(
            if (isActive) {
                image_on
            } else {
                image_off
            }
        )
    }

    /**
     * Its false initializer runs after init and skips the setter, so the drawable set during
     * construction is kept.
     */
    var isActive: Boolean = false
        set(active) {
            if (field != active) {
                field = active
                updateDrawable()
            }
        }

}
