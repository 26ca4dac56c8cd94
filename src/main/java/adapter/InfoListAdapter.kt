package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.TitleValueItemBinding
import model.InfoItem

/** The rows of an info list, each a title and its value. */
open class InfoListAdapter(private val context: Context, private var items: List<InfoItem>) :
    RecyclerView.Adapter<InfoListAdapter.ViewHolder>() {

    class ViewHolder(val binding: TitleValueItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(TitleValueItemBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.titleText.text = items[position].title
        holder.binding.valueText.text = items[position].value.orEmpty()
    }

    override fun getItemCount() = items.size

    fun updateList(items: List<InfoItem>) {
        this.items = items
        notifyDataSetChanged()
    }
}
