/*
 * Shows a list of consent items one page at a time inside a non-cancelable alert dialog, with an
 * accept and a decline button. The Builder holds the title, items, button texts and icon, and the
 * companion build function applies a configuration block to it. Each button press records the
 * choice on the current page's item and moves to the next page. After the last page, the listener
 * receives the item list and the dialog is dismissed.
 */
package nl.privanor.gdpr.pager

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.view.PagerAdapter
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlinx.android.synthetic.main.pager_dialog.view.*
import kotlinx.android.synthetic.main.pager_dialog_item.view.*
import nl.privanor.gdpr.ConsentItem
import nl.privanor.gdpr.R

class PagerDialog() : DialogFragment() {

    /**
     * The private constructor lets only the builder create the dialog with its settings; a
     * fragment recreated by the system uses the no-arg constructor, has no builder and closes.
     */
    @SuppressLint("ValidFragment")
    private constructor (builder: Builder) : this() {
        this.builder = builder
    }

    companion object {
        /**
         * Runs the block with a fresh Builder as its receiver and then builds the dialog from it,
         * e.g. build { title = "Privacy"; items = list }.
         */
        fun build(block: Builder.() -> Unit): PagerDialog {
            val builder = Builder()
            block(builder)
            return builder.build()
        }
    }

    class Builder {
        var title: String = ""
        var items: ArrayList<ConsentItem> = arrayListOf()
        var positiveText: String = "Accept"
        var negativeText: String = "Decline"
        var icon: Drawable? = null

        fun build() = PagerDialog(this)
    }

    /**
     * Set only by the private constructor; onCreateDialog reads it, so a fragment without it has
     * to be stopped in onCreate first.
     */
    private lateinit var builder: Builder
    private lateinit var adapter: Adapter

    var onClickListener: OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clearing showsDialog keeps the fragment from creating a dialog, so onCreateDialog never
        // reads the missing builder.
        if (!::builder.isInitialized) { showsDialog = false; dismiss() }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The adapter gets the builder's own list, so the accepted flags are written into the
        // caller's items.
        adapter = Adapter(context!!, builder.items)

        isCancelable = false

        val view = LayoutInflater.from(activity).inflate(R.layout.pager_dialog, null, false)

        view.cd_pd_accept.text = builder.positiveText
        view.cd_pd_decline.text = builder.negativeText
        view.cd_pd_viewpager.adapter = adapter
        adapter.notifyDataSetChanged()

        view.cd_pd_accept.setOnClickListener {
            handleAction(view, true)
        }

        view.cd_pd_decline.setOnClickListener {
            handleAction(view, false)
        }

        return AlertDialog.Builder(context!!)
                .setView(view)
                .setCancelable(false)
                .setTitle(builder.title)
                .setIcon(builder.icon)
                .setOnDismissListener {
                    // Runs on every dismissal, including the dismiss call in handleAction after
                    // the last page.
                    onClickListener
                            ?.onDone(adapter.items)
                }
                .create()
    }

    private fun handleAction(view: View, accepted: Boolean) {
        val pos = view.cd_pd_viewpager.currentItem
        adapter.items[pos].accepted = accepted
        // With 3 items, pressing on page 2 gives 3 >= 3 and finishes, while page 0 only advances
        // to page 1.
        if (pos + 1 >= adapter.items.size) {
            onClickListener
                    ?.onDone(adapter.items)
            dismiss()
        } else {
            view.cd_pd_viewpager.currentItem += 1
        }
    }

    /**
     * Inflates one page per item when the pager asks for it and returns the page view itself as
     * the key object. That is why isViewFromObject compares the view with the key directly.
     */
    class Adapter(private val context: Context, val items: ArrayList<ConsentItem>) : PagerAdapter() {
        private var inflater: LayoutInflater = LayoutInflater.from(context)

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val item = items[position]
            val itemView = inflater.inflate(R.layout.pager_dialog_item, container, false)
            itemView.cd_pd_i_title.text = item.title
            itemView.cd_pd_i_description.text = item.description

            container.addView(itemView)
            return itemView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun getCount(): Int {
            return items.size
        }
    }

    /**
     * Receives the item list with each item's accepted flag set from the button presses.
     */
    interface OnClickListener {
        fun onDone(items: ArrayList<ConsentItem>)
    }
}
