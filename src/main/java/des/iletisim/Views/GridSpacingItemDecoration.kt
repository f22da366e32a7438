/*
 * Spaces grid items by splitting each column gap between the two neighbouring cells. The outer
 * edges get no horizontal inset, and every row gets verticalSpacing below it.
 */
package des.iletisim.Views

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Puts horizontalSpacing between the columns and verticalSpacing between the rows, in pixels.
 */
class GridSpacingItemDecoration(
    private val spanCount: Int,
    private val horizontalSpacing: Int,
    private val verticalSpacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val params = view.layoutParams
        // A staggered grid places items by spanIndex rather than by adapter position, so spanIndex
        // is used when it is available.
        val column = if (params is StaggeredGridLayoutManager.LayoutParams) params.spanIndex
            else parent.getChildAdapterPosition(view) % spanCount
        // With spanCount 2 and horizontalSpacing 20, column 0 gets left 0 and right 20-10=10, and
        // column 1 gets left 10 and right 20-20=0, which gives a 20 px gap in the middle.
        outRect.left = column * horizontalSpacing / spanCount
        outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount
        outRect.bottom = verticalSpacing
    }
}
