/*
 * Holds a read-only FolderInfo list; its shape matches FolderListHolder exactly.
 */
package h.o.r.j0.model

import com.tencent.qqmusic.core.folder.FolderInfo

class FolderListWrapper(val folders: List<FolderInfo>)
