/*
 * Fixed, ordered list of eight tags, read only by position through a count and an index lookup.
 */
package app.music.video

object TagCatalog {
    val TAGS: List<Tag> = listOf(
        Tag(1, 2, "推荐"),
        Tag(2, 1, "音乐现场"),
        Tag(3, 2, "MV"),
        Tag(2, 2, "TME live"),

        Tag(4, 1, "翻唱"),
        Tag(8, 1, "影视剧"),

        Tag(5, 1, "舞蹈"),
        Tag(6, 1, "二次元"),
    )

    fun getTagCount(): Int {
        return TAGS.size
    }

    fun getTag(index: Int): Tag {
        // An index outside 0..7 throws IndexOutOfBoundsException.
        return TAGS[index]
    }
}
