/*
 * DiffUtil callbacks let the ListAdapters match old and new rows by a key field and then compare
 * their contents with equals. areItemsTheSame decides whether a row is kept or moved.
 * areContentsTheSame is asked only for matched rows and decides whether the row is rebound. Each
 * model has its own key field: id, pubId or ID.
 */
package des.iletisim.Views

import androidx.recyclerview.widget.DiffUtil

import des.iletisim.Models.DailyNewspaper
import des.iletisim.Models.DesNewsModel
import des.iletisim.Models.MansetModel
import des.iletisim.Models.NewsModel
import des.iletisim.Models.PagerItemModel

/**
 * KeywordsAdapter uses this callback, and DesNewspaperDiff below refers to the same object.
 */
object CustomDiff : DiffUtil.ItemCallback<PagerItemModel>() {
    override fun areItemsTheSame(oldItem: PagerItemModel, newItem: PagerItemModel) = oldItem.id == newItem.id
    override fun areContentsTheSame(oldItem: PagerItemModel, newItem: PagerItemModel) = oldItem == newItem
}

// Newspapers are PagerItemModels too.
val DesNewspaperDiff = CustomDiff

object DailyDiff : DiffUtil.ItemCallback<DailyNewspaper>() {
    /**
     * Two newspapers with the same pubId count as one row, even if their other fields differ.
     */
    override fun areItemsTheSame(oldItem: DailyNewspaper, newItem: DailyNewspaper) = oldItem.pubId == newItem.pubId
    override fun areContentsTheSame(oldItem: DailyNewspaper, newItem: DailyNewspaper) = oldItem == newItem
}

object DesNewsDiff : DiffUtil.ItemCallback<DesNewsModel>() {
    override fun areItemsTheSame(oldItem: DesNewsModel, newItem: DesNewsModel) = oldItem.id == newItem.id
    override fun areContentsTheSame(oldItem: DesNewsModel, newItem: DesNewsModel) = oldItem == newItem
}

object MansetDiff : DiffUtil.ItemCallback<MansetModel>() {
    override fun areItemsTheSame(oldItem: MansetModel, newItem: MansetModel) = oldItem.ID == newItem.ID
    override fun areContentsTheSame(oldItem: MansetModel, newItem: MansetModel) = oldItem == newItem
}

object NewsDiff : DiffUtil.ItemCallback<NewsModel>() {
    override fun areItemsTheSame(oldItem: NewsModel, newItem: NewsModel) = oldItem.id == newItem.id
    override fun areContentsTheSame(oldItem: NewsModel, newItem: NewsModel) = oldItem == newItem
}
