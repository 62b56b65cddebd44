/*
 * Describes the Hippy JS bundles known to the app and passes them across Android parcels. A
 * manifest holds a list of entries, each keyed by name, and each entry may point to up to three
 * bundle instances: one from the network, one already on local disk and one packed in the APK
 * assets. Callers look up an entry with entry(), pick an instance by timestamp, then read it
 * through bytes or the path properties. Each writeToParcel and its parcel constructor must keep
 * the same field order, or later fields are read from the wrong bytes.
 */
package com.tencent.qqmusiccommon.hippy.pkg.manifest

import android.os.Parcel
import android.os.Parcelable
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusiccommon.hippy.pkg.HippyBundleManager
import com.tencent.qqmusiccommon.util.FileUtil
import java.io.File

class HippyBundleManifest() : Parcelable {
    /**
     * Stored in the parcel as an int, 1 for true and 0 for false.
     */
    var disableHippy = false

    var entries = arrayListOf<Entry>()
    var lastUpdatedNetHashCode = 0
    var lastUpdatedAssetHashCode = 0

    constructor(parcel: Parcel) : this() {
        disableHippy = parcel.readInt() != 0
        // Fills the existing entries list in place and uses Entry.CREATOR to rebuild each item.
        parcel.readTypedList(entries, Entry.CREATOR)
        lastUpdatedNetHashCode = parcel.readInt()
        lastUpdatedAssetHashCode = parcel.readInt()
    }

    fun entry(name: String): Entry? {
        // Returns the first entry whose name matches, or null if none matches; any later
        // duplicates are never reached.
        return entries.firstOrNull { it?.name == name }
    }

    /**
     * The write order here (flag, entries, net hash, asset hash) must match the reads in the
     * parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (disableHippy) 1 else 0)
        parcel.writeTypedList(entries)
        parcel.writeInt(lastUpdatedNetHashCode)
        parcel.writeInt(lastUpdatedAssetHashCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Entry() : Parcelable {
        var name: String? = null
        var netInstance: Instance? = null
        var localInstance: Instance? = null
        var assetInstance: Instance? = null
        var delay: Long = 0

        constructor(parcel: Parcel) : this() {
            name = parcel.readString()
            // Instances are read in the order net, local, asset, matching writeToParcel; a null
            // written there comes back as null.
            netInstance = parcel.readParcelable(Instance::class.java.classLoader)
            localInstance = parcel.readParcelable(Instance::class.java.classLoader)
            assetInstance = parcel.readParcelable(Instance::class.java.classLoader)
            delay = parcel.readLong()
        }

        /**
         * Folds over asset, local and net in that order, keeping the largest timestamp among
         * instances that pass versionMatch. Null or rejected instances score Long.MIN_VALUE, and
         * if all three are null the result is null.
         */
        fun getAvailableLatestInstance(): Instance? {
            return arrayOf(
                assetInstance, localInstance, netInstance
            ).fold(Pair<Long, Instance?>(Long.MIN_VALUE, null)) { (curMax, curInstance), inst ->
                val curTs = inst?.run { if (versionMatch()) timestamp else Long.MIN_VALUE }
                    ?: Long.MIN_VALUE
                // Because the test is <=, a later candidate wins a tie, so equal timestamps favour
                // net over local over asset. For example, asset 5, local 5 and net null gives
                // local, since MIN_VALUE does not reach 5.
                if (curMax <= curTs) {
                    curTs to inst
                } else {
                    curMax to curInstance
                }
            }.second
        }

        /**
         * Works like getAvailableLatestInstance but ranks by raw timestamp without calling
         * versionMatch; ties go the same way, to the later of asset, local and net.
         */
        fun getConfigLatestInstance(): Instance? {
            return arrayOf(
                assetInstance, localInstance, netInstance
            ).fold(Pair<Long, Instance?>(Long.MIN_VALUE, null)) { (curMax, curInstance), inst ->
                val curTs = inst?.timestamp ?: Long.MIN_VALUE
                if (curMax <= curTs) {
                    curTs to inst
                } else {
                    curMax to curInstance
                }
            }.second
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeParcelable(netInstance, 0)
            parcel.writeParcelable(localInstance, 0)
            parcel.writeParcelable(assetInstance, 0)
            parcel.writeLong(delay)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Entry> {
            override fun createFromParcel(parcel: Parcel): Entry {
                return Entry(parcel)
            }

            override fun newArray(size: Int): Array<Entry?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * One concrete bundle file: where it came from, its checksum and its timestamp. Its name and
     * md5 together form the file name on disk or in assets.
     */
    class Instance() : Parcelable {
        var name: String? = null
        var netUrl: String? = null
        var isAsset = false
        var md5: String? = null
        var commonMD5: String? = null
        var clientVersion = 0
        var timestamp: Long = 0
        var fallbackUrl: String? = null
        var forceUpdate = 0

        /**
         * Any exception while reading is logged and swallowed. Fields read before the failure keep
         * their values and the rest stay at their defaults, so a partly filled instance can come
         * back.
         */
        constructor(parcel: Parcel) : this() {
            try {
                name = parcel.readString()
                netUrl = parcel.readString()
                isAsset = parcel.readInt() != 0
                md5 = parcel.readString()
                commonMD5 = parcel.readString()
                clientVersion = parcel.readInt()
                timestamp = parcel.readLong()
                fallbackUrl = parcel.readString()
                forceUpdate = parcel.readInt()
            } catch (ex: Exception) {
                MLog.e(
                    "HippyBundleManifest",
                    "create Instance $name , md5 : $md5 error ",
                    ex
                )
            }
        }

        /**
         * Copies every field one by one, so the copy equals the source under equals().
         */
        constructor(copyFrom: Instance) : this() {
            name = copyFrom.name
            netUrl = copyFrom.netUrl
            isAsset = copyFrom.isAsset
            md5 = copyFrom.md5
            commonMD5 = copyFrom.commonMD5
            clientVersion = copyFrom.clientVersion
            timestamp = copyFrom.timestamp
            fallbackUrl = copyFrom.fallbackUrl
            forceUpdate = copyFrom.forceUpdate
        }

        /**
         * Asset instances are read from the assets path hippy/<fileName>. Other instances are read
         * from the local root folder, and the result is null if the file is missing, is not a
         * regular file, or cannot be read.
         */
        val bytes: ByteArray?
            get() {
                return if (isAsset) {
                    FileUtil.getAssetFileBytes(
                        UtilContext.getApp(),
                        "hippy" + File.separator.toString() + fileName()
                    )
                } else {
                    try {
                        val target = File(HippyBundleManager.localRootFolder(), fileName())
                        if (target.exists() && target.isFile) {
                            target.readBytes()
                        } else null
                    } catch (t: Throwable) {
                        MLog.e("HippyBundleManager", "[getBytes] failed. ", t)
                        null
                    }
                }
            }

        fun fileName(): String {
            // For example, name "home" and md5 "abc" give "home-abc.jb"; a null name or md5
            // appears as the text "null".
            return "$name-$md5.jb"
        }

        fun localFilePath(): String {
            return HippyBundleManager.localRootFolder().path + File.separator + fileName()
        }

        /**
         * Non-null only for asset instances, and then the same relative path that bytes reads.
         */
        val jSAssetsPath: String?
            get() {
                return if (isAsset) {
                    ("hippy" + File.separator.toString() + fileName())
                } else {
                    null
                }
            }

        /**
         * Non-null only for non-asset instances; asset bundles resolve through jSAssetsPath
         * instead.
         */
        val jSFilePath: String?
            get() {
                return if (!isAsset) {
                    localFilePath()
                } else {
                    null
                }
            }

        fun versionMatch(): Boolean {
            return true
        }

        /**
         * Removes only a regular file at localFilePath; the boolean from delete() is ignored. A
         * missing file is logged at info level and any thrown error at warn level, so the call
         * never throws.
         */
        fun deleteLocalFile() {
            try {
                val fileToDelete = File(localFilePath())
                if (fileToDelete.exists() && fileToDelete.isFile) {
                    fileToDelete.delete()
                } else {
                    MLog.i(
                        "HippyBundleManifest",
                        "[deleteLocalFile] file not exist: " + localFilePath()
                    )
                }
            } catch (t: Throwable) {
                MLog.w("HippyBundleManifest", "[deleteLocalFile] delete file failed. ", t)
            }
        }

        /**
         * The write order here must match the reads in the parcel constructor, nine fields from
         * name to forceUpdate.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(netUrl)
            parcel.writeInt(if (isAsset) 1 else 0)
            parcel.writeString(md5)
            parcel.writeString(commonMD5)
            parcel.writeInt(clientVersion)
            parcel.writeLong(timestamp)
            parcel.writeString(fallbackUrl)
            parcel.writeInt(forceUpdate)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Two instances are equal only when they are the same class and all nine parceled fields
         * match.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (javaClass != other?.javaClass) {
                return false
            }
            val instance = other as Instance
            if (name != instance.name) {
                return false
            }
            if (netUrl != instance.netUrl) {
                return false
            }
            if (isAsset != instance.isAsset) {
                return false
            }
            if (md5 != instance.md5) {
                return false
            }
            if (commonMD5 != instance.commonMD5) {
                return false
            }
            if (clientVersion != instance.clientVersion) {
                return false
            }
            if (timestamp != instance.timestamp) {
                return false
            }
            if (fallbackUrl != instance.fallbackUrl) {
                return false
            }
            return if (forceUpdate != instance.forceUpdate) {
                false
            } else true
        }

        /**
         * Mixes the same nine fields with the multiplier 31 and counts null strings as 0, so equal
         * instances always get equal hash codes.
         */
        override fun hashCode(): Int {
            var result = if (name != null) name.hashCode() else 0
            result = 31 * result + if (netUrl != null) netUrl.hashCode() else 0
            result = 31 * result + isAsset.hashCode()
            result = 31 * result + if (md5 != null) md5.hashCode() else 0
            result = 31 * result + if (commonMD5 != null) commonMD5.hashCode() else 0
            result = 31 * result + clientVersion
            result = 31 * result + timestamp.hashCode()
            result =
                31 * result + if (fallbackUrl != null) fallbackUrl.hashCode() else 0
            result = 31 * result + forceUpdate
            return result
        }

        companion object CREATOR : Parcelable.Creator<Instance> {
            override fun createFromParcel(parcel: Parcel): Instance {
                return Instance(parcel)
            }

            override fun newArray(size: Int): Array<Instance?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<HippyBundleManifest> {
        override fun createFromParcel(parcel: Parcel): HippyBundleManifest {
            return HippyBundleManifest(parcel)
        }

        override fun newArray(size: Int): Array<HippyBundleManifest?> {
            return arrayOfNulls(size)
        }
    }
}
