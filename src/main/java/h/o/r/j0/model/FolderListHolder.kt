/*
 * Wraps a read-only list of FolderInfo objects, compared by identity.
 */
package h.o.r.j0.model

import com.tencent.qqmusic.core.folder.FolderInfo

class FolderListHolder(val folders: List<FolderInfo>)
