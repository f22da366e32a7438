/*
 * Shows newspaper front-page thumbnails in a RecyclerView list. The adapter inflates one holder
 * per row and hands it the shared click callback. Each bind downloads the item's thumbnail off the
 * main thread and decodes it into the row's image. Clicking a row reports the bound item and its
 * position. Download exceptions and unsuccessful responses are only logged.
 */
package des.iletisim.Views

import android.graphics.BitmapFactory
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import des.iletisim.Models.PagerItemModel
import des.iletisim.R

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DesNewspaperAdapter  (
    private val onClick: (PagerItemModel, Int) -> Unit) : ListAdapter<PagerItemModel, DesNewspaperAdapter.DesNewspaperHolder>(DesNewspaperDiff)  {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DesNewspaperHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.newspaper_item, parent, false)
        return DesNewspaperHolder(view, onClick)
    }

    override fun onBindViewHolder(holder: DesNewspaperHolder, position: Int) {
        val newspaper = getItem(position)
        holder.bind(newspaper, position)
    }


    class DesNewspaperHolder(itemView: View, val onClick: (PagerItemModel, Int) -> Unit): RecyclerView.ViewHolder(itemView) {
        private val imgNews: ImageView = itemView.findViewById(R.id.imgNews)
        private var currentNewspaper: PagerItemModel? = null

        fun bind(newspaper: PagerItemModel, position: Int) {
            // Recorded first so that a download finishing later can be matched against the
            // holder's current item.
            currentNewspaper = newspaper
            Log.d("fpThumb", newspaper.getFPThumb() ?: "")
            // A null thumbnail URL is sent as an empty path rather than skipped.
            fetchImage(newspaper.getFPThumb() ?: "")
            itemView.setOnClickListener {
                // The position is fixed at bind time, so a row moved without being bound again
                // reports its old index.
                onClick(newspaper,position)
            }
        }


        fun fetchImage(thumb:String) {
            // Exceptions thrown by the request or the decoding end up here and are only logged, so
            // the image keeps whatever it showed.
            val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
                onError("Exception handled: ${throwable.localizedMessage}")
            }
            // Each call makes a new scope that nothing cancels when the holder is recycled, so
            // several downloads for one holder can run at once; the identity check decides which
            // may set the image.
            val coroutineScope = CoroutineScope(Dispatchers.IO + exceptionHandler)
            val newspaper = currentNewspaper
            coroutineScope.launch {
                // The API expects the path relative to the site root
                val response = apiBuilder.fetchImage(
                    thumb.replace("https://des.iletisim.gov.tr/","")
                )
                // Views may only be touched on the main thread, so the result is handled there.
                withContext(Dispatchers.Main) {
                    if (response.isSuccessful) {
                        // A null body leaves the previous image in place; a stream BitmapFactory
                        // cannot decode gives null, which clears the image. The body is closed after.
                        response.body()?.use {
                            val bytes = it.byteStream()
                            val bitmap = BitmapFactory.decodeStream(bytes)
                            // A holder bound again since the request keeps the newer newspaper's image.
                            if (currentNewspaper === newspaper) imgNews.setImageBitmap(bitmap)
                        }

                    } else {
                        onError("Error : ${response.message()} ")

                    }
                }
            }


        }



        private fun onError(message: String) {
            Log.d("test","${message}")
        }

    }
}
