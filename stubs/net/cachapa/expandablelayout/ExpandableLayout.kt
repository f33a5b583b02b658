package net.cachapa.expandablelayout

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * Stand-in for the outside library's ExpandableLayout, which no registry here serves: a FrameLayout
 * whose content is hidden while collapsed and shown while expanded, its height animated between the
 * two over the set duration.
 */
class ExpandableLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var duration = 300L
    private var expanded = false
    private var fraction = 0f
    private var animator: ValueAnimator? = null

    /**
     * Always starts collapsed and ignores XML attributes, unlike the library, which reads
     * el_expanded and el_duration.
     */
    init {
        visibility = View.GONE
    }

    fun setDuration(duration: Int) {
        this.duration = duration.toLong()
    }

    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
        animator?.cancel()
        if (expanded) visibility = View.VISIBLE
        animator = ValueAnimator.ofFloat(fraction, if (expanded) 1f else 0f).setDuration(duration).apply {
            addUpdateListener {
                fraction = it.animatedValue as Float
                if (!expanded && fraction == 0f) visibility = View.GONE
                requestLayout()
            }
            start()
        }
    }

    fun toggle() = setExpanded(!expanded)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(measuredWidth, Math.round(measuredHeight * fraction))
    }
}
