/*
 * A numbered list of MV details whose contents setData replaces wholesale.
 */
package app.data.entity

import app.favorite.mv.MvFavorDto

class MvList(
    val id: Int,
    var mvInfoList: List<MvFavorDto.MvDetail>
) {
    fun setData(data: List<MvFavorDto.MvDetail>) {
        mvInfoList = data
    }
}
