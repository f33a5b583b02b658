package nl.privanor.gdpr.toggle

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import kotlinx.android.synthetic.main.toggle_dialog.view.*
import kotlinx.android.synthetic.main.toggle_dialog_item.view.*
import net.cachapa.expandablelayout.ExpandableLayout
import nl.privanor.gdpr.ConsentItem
import nl.privanor.gdpr.R

class ToggleDialog() : DialogFragment() {

    /**
     * Set only by the private constructor; a fragment restored by the framework through the no-arg
     * constructor has this unset and closes.
     */
    private lateinit var builder: Builder
    private lateinit var adapter: Adapter

    var onClickListener: OnClickListener? = null

    // Only reached through Builder.build(); the no-arg constructor stays for the framework
    @SuppressLint("ValidFragment")
    private constructor(builder: Builder) : this() {
        this.builder = builder
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!::builder.isInitialized) { showsDialog = false; dismiss() }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        adapter = Adapter(context!!, builder.items)
        // Both the fragment and the AlertDialog are made non-cancelable, so the positive button is
        // the only way out and onDone always runs before dismissal.
        isCancelable = false
        val view = LayoutInflater.from(activity).inflate(R.layout.toggle_dialog, null, false)
        view.cd_td_list.layoutManager = LinearLayoutManager(activity)
        view.cd_td_list.adapter = adapter
        view.cd_td_list.adapter.notifyDataSetChanged()

        return AlertDialog.Builder(context!!)
            .setView(view)
            .setCancelable(false)
            .setTitle(builder.title)
            .setIcon(builder.icon)
            .setPositiveButton(builder.positiveText) { dialog, _ ->
                onClickListener?.onDone(adapter.items)
                dialog?.dismiss()
            }
            .create()
    }

    interface OnClickListener {
        fun onDone(items: ArrayList<ConsentItem>)
    }

    class Builder {
        var title: String = ""
        var items: ArrayList<ConsentItem> = ArrayList()
        var positiveText = "Submit"
        var icon: Drawable? = null

        fun build() = ToggleDialog(this)
    }

    class Adapter(private val context: Context, val items: ArrayList<ConsentItem>) : RecyclerView.Adapter<Adapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.toggle_dialog_item, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]

            holder.title.text = item.title
            holder.description.text = item.description
            holder.expandablelayout.setDuration(500)
            // Rebinding a recycled holder always collapses it and turns its arrow off, so an
            // expanded row scrolled away comes back closed.
            holder.expandablelayout.setExpanded(false)
            holder.toggle.isActive = false
            // A tap or a drag sets the item in place, so the list passed to onDone reflects every
            // switch change; no copy is made, and the Builder's list is the same object.
            holder.switch.setOnCheckedChangeListener { _, checked -> item.accepted = checked }
            holder.switch.isChecked = item.accepted
            holder.toggle.setOnClickListener { holder.toggle.toggle(); holder.expandablelayout.toggle() }
        }

        override fun getItemCount() = items.size

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val title: TextView = itemView.cd_td_i_title
            val description: TextView = itemView.cd_td_i_description
            val switch: Switch = itemView.cd_td_i_switch
            val toggle: ToggleImageView = itemView.cd_td_i_toggle
            val expandablelayout: ExpandableLayout = itemView.cd_td_i_expandablelayout
        }
    }

    companion object {

        /**
         * Lets callers write ToggleDialog.build { title = ...; items = ... }; unset fields keep
         * the Builder defaults, such as "Submit" for the button.
         */
        fun build(block: Builder.() -> Unit) = Builder().apply(block).build()
    }
}
