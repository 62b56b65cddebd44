/*
 * Converts the saved account profile between protobuf bytes and UserProfile for DataStore.
 */
package app.account.store

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import app.userprofile.UserProfile
import com.tencent.qqmusic.innovation.common.logging.MLog
import java.io.InputStream
import java.io.OutputStream

object AccountSerializer : Serializer<UserProfile> {

    /**
     * DataStore returns this when no file exists yet, so readers get an empty proto rather than
     * null.
     */
    override val defaultValue: UserProfile
        get() = UserProfile.getDefaultInstance()

    override suspend fun readFrom(input: InputStream): UserProfile {
        return try {
            UserProfile.parseFrom(input)
        } catch (e: Exception) {
            MLog.e("AccountSerializer", "Failed to parse account")
            // Rethrowing as CorruptionException lets DataStore run a corruption handler if one is
            // set; otherwise the read fails.
            throw CorruptionException("Failed to parse proto.", e)
        }
    }

    override suspend fun writeTo(t: UserProfile, output: OutputStream) {
        t.writeTo(output)
    }

}
