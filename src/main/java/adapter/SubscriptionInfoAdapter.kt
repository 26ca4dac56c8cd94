package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.NameDetailItemBinding
import model.InfoItem

/** The rows of the second SIM's subscription, each a name and its detail. */
class SubscriptionInfoAdapter(context: Context, items: List<InfoItem>) : InfoListAdapter(context, items) {
    override fun createRow(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        NameDetailItemBinding.inflate(inflater, parent, false).let { ViewHolder(it.root, it.nameText, it.detailText) }
}
