package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.NameDetailItemBinding
import model.InfoItem

/** The rows of the second SIM's subscription, each a name and its detail. */
class SubscriptionInfoAdapter(private val context: Context, private val items: List<InfoItem>) :
    RecyclerView.Adapter<SubscriptionInfoAdapter.ViewHolder>() {

    class ViewHolder(val binding: NameDetailItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(NameDetailItemBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.nameText.text = items[position].title
        holder.binding.detailText.text = items[position].value.orEmpty()
    }

    override fun getItemCount() = items.size
}
