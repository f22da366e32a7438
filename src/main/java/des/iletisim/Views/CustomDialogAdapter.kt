/*
 * Lists PagerItemModel rows in one of two layouts picked by filterType: EditCustomization rows
 * show a name with a remove icon, and every other type, null included, shows a name with a
 * checkmark that reflects whether the item id is in selectedItem. filterType is read both when a
 * holder is inflated and again in bind, so it has to be set before rows are created and left
 * unchanged. Otherwise bind would search for view ids the inflated layout may lack. Each click
 * goes back through onClick with the item, its bound position and either the checkmark view or
 * null.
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
import des.iletisim.Utils.selectedItem

class CustomDialogAdapter(private val onClick: (PagerItemModel, position: Int, imageView: ImageView?) -> Unit) :
    ListAdapter<PagerItemModel, CustomDialogAdapter.CustomDialogHolder>(CustomDiff) {
    /**
     * Null, like any type other than EditCustomization, picks the checkmark layout.
     */
    var filterType: FilterType? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomDialogHolder {
        val viewHolder = if (filterType == FilterType.EditCustomization) {
            CustomDialogHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.row_filters_item,
                    parent, false
                ), onClick
            )
        } else {
            CustomDialogHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.row_customization_item,
                    parent, false
                ), onClick
            )
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: CustomDialogHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, position, filterType)
    }

    class CustomDialogHolder(
        itemView: View,
        val onClick: (PagerItemModel, pos: Int, imageView: ImageView?) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {
        private var currentItem: PagerItemModel? = null

        fun bind(item: PagerItemModel, pos: Int, filterType: FilterType?) {
            currentItem = item
            // Views are found again on every bind, so the ids used here must exist in the layout
            // chosen for the same filterType in onCreateViewHolder.
            if (filterType == FilterType.EditCustomization) {
                val txtName = itemView.findViewById<TextView>(R.id.txtKeywordName)
                val imgRemove: ImageView = itemView.findViewById(R.id.imgRemove)
                txtName.text = item.name
                // The listener captures pos at bind time, so the position it reports matches the
                // list as it was when this row was last bound.
                imgRemove.setOnClickListener {
                    // Passing null as the ImageView marks a removal click that has no checkmark.
                    onClick(item, pos, null)
                }
            } else {
                val txtName = itemView.findViewById<TextView>(R.id.txtName)
                val imgCheck: ImageView = itemView.findViewById(R.id.imgCheck)
                val list = selectedItem
                // An item with a null id is looked up as 0.
                if (list.contains(item.id ?: 0)) {
                    // The tag records the same state as the background, on the ImageView handed to
                    // onClick.
                    imgCheck.tag = "selected"
                    imgCheck.setBackgroundResource(R.drawable.checkmark_on)
                } else {
                    imgCheck.tag = "unselected"
                    imgCheck.setBackgroundResource(R.drawable.checkmark_off)
                }
                txtName.text = item.name
                itemView.setOnClickListener {
                    onClick(item, pos, imgCheck)
                }
            }
        }
    }
}
