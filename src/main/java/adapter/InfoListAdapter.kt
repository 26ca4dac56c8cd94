package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.TitleValueItemBinding
import model.InfoItem

/** The rows of an info list, each a title and its value. */
open class InfoListAdapter(private val context: Context, private var items: List<InfoItem>) :
    RecyclerView.Adapter<InfoListAdapter.ViewHolder>() {

    class ViewHolder(root: View, val title: TextView, val value: TextView) : RecyclerView.ViewHolder(root)

    /** Inflates one row; a subclass may give the rows another layout. */
    protected open fun createRow(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        TitleValueItemBinding.inflate(inflater, parent, false).let { ViewHolder(it.root, it.titleText, it.valueText) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        createRow(LayoutInflater.from(context), parent)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title.text = items[position].title
        holder.value.text = items[position].value.orEmpty()
    }

    override fun getItemCount() = items.size

    fun updateList(items: List<InfoItem>) {
        this.items = items
        notifyDataSetChanged()
    }
}
