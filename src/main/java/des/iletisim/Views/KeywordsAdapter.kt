/*
 * Lists keywords as rows with a name, a check mark and a remove icon, diffed on id by CustomDiff.
 * The check mark follows the top-level selectedItems list, which lives outside the adapter, so a
 * change to it shows only after the rows are rebound. Both taps call the one onClick callback with
 * the item and its bound position, told apart by the string "select" or "delete".
 */
package des.iletisim.Views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import des.iletisim.Models.PagerItemModel
import des.iletisim.R

/**
 * Ids of the keywords picked for listing; KeywordsActivity sets and reads it.
 */
var selectedItems: ArrayList<Int>? = null

/**
 * Keyword rows; a tap on the row reports "select", a tap on the remove icon "delete".
 */
class KeywordsAdapter(private val onClick: (PagerItemModel, Int, String?) -> Unit) :
    ListAdapter<PagerItemModel, KeywordsAdapter.KeywordHolder>(CustomDiff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeywordHolder {
        return KeywordHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.row_keyword_item, parent, false),
            onClick
        )
    }

    override fun onBindViewHolder(holder: KeywordHolder, position: Int) {
        holder.bind(getItem(position), position)
    }

    class KeywordHolder(itemView: View, val onClick: (PagerItemModel, Int, String?) -> Unit) :
        RecyclerView.ViewHolder(itemView) {
        private val txtKeywordName: TextView = itemView.findViewById(R.id.txtKeywordName)
        private val imgCheck: ImageView = itemView.findViewById(R.id.imgCheck)
        private val imgRemove: ImageView = itemView.findViewById(R.id.imgRemove)

        fun bind(item: PagerItemModel, position: Int) {
            txtKeywordName.text = item.name
            // A null selectedItems shows every row unchecked.
            imgCheck.setBackgroundResource(
                if (selectedItems?.contains(item.id) == true) R.drawable.checkmark_on else R.drawable.checkmark_off
            )
            // The listeners are set again on every bind, so a recycled row reports the item it was
            // last bound to.
            itemView.setOnClickListener { onClick(item, position, "select") }
            imgRemove.setOnClickListener { onClick(item, position, "delete") }
        }
    }
}
