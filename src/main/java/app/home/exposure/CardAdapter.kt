/*
 * Adds a per-position exposure lookup to RecyclerView adapters.
 */
package app.home.exposure

import androidx.recyclerview.widget.RecyclerView

abstract class CardAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    abstract fun getExposureInfo(position: Int): ExposureInfo
}
