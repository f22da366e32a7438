package des.iletisim.Views

import android.view.View

/**
 * Returning true consumes every touch, so views underneath never receive it.
 */
fun touchConsumingListener(): View.OnTouchListener {
    return View.OnTouchListener { v, event ->
        true // Consume the touch event
    }
}
