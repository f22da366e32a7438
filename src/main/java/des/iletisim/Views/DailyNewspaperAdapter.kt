/*
 * Shows DailyNewspaper items as image tiles that all use a single layout. Picasso loads each image
 * from halfContent, and a click on a row passes that newspaper to onClick.
 */
package des.iletisim.Views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import des.iletisim.Models.DailyNewspaper
import des.iletisim.R

class DailyNewspaperAdapter(private val onClick: (DailyNewspaper) -> Unit) :
    ListAdapter<DailyNewspaper, DailyNewspaperAdapter.DailyNewspaperHolder>(DailyDiff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DailyNewspaperHolder {
        return DailyNewspaperHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.newspaper_item, parent, false),
            onClick
        )
    }

    override fun onBindViewHolder(holder: DailyNewspaperHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    class DailyNewspaperHolder(
        itemView: View, val onClick: (dailyNewspaper: DailyNewspaper) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {
        private var currentNewspaper: DailyNewspaper? = null

        /**
         * Looked up once when the holder is created and reused on every later bind.
         */
        private val imgNews: ImageView = itemView.findViewById(R.id.imgNews)

        fun bind(newspaper: DailyNewspaper) {
            currentNewspaper = newspaper

            // fit waits until the ImageView has a measured size and scales to it, and centerCrop
            // fills that size by cropping. The placeholder shows until the image arrives, and a
            // new request on a recycled view replaces the one it had before.
            Picasso.with(imgNews.context).load(newspaper.halfContent)
                .placeholder(R.drawable.ciblogoplcaholder).fit().centerCrop()
                .into(imgNews)
            // The listener is replaced on each bind, so a click always reports the newspaper
            // currently shown.
            itemView.setOnClickListener {
                onClick(newspaper)
            }

        }
    }

}
