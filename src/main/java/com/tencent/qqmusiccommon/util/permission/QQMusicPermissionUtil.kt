/*
 * Wraps Android runtime-permission checks and requests in one singleton. Each requestXxx call
 * picks a fixed PermissionEntity and goes through requestPermissions. On API 23+ that either
 * returns true at once when everything is granted, or stores the entity and callback in
 * mPermissionEntity and mBlock and asks the system, optionally after an explanatory
 * NormalDialogFragment. processBasePermissionsResult later matches the result's request code
 * against the stored entity, rechecks the grants, and then either reports success through mBlock
 * or shows a rationale dialog that leads to app settings or a repeated request. Only one pending
 * request is tracked at a time, and the splash flow runs separately with its own callback.
 */
package com.tencent.qqmusiccommon.util.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.res.StringRes
import app.event.EventBusHelper
import app.event.PayStatusCode
import app.dialog.ButtonParam
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.module.common.Global
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiclite.ui.dialog.NormalDialogFragment

object QQMusicPermissionUtil {

    /**
     * Groups the permissions asked for together, the request code the system result comes back
     * with, the text shown before asking and the text shown after a denial. Because it is a data
     * class with an Array field, its generated equals compares the array by reference.
     */
    data class PermissionEntity(val permissions: Array<String>, val requestCode: Int, val requestText: String, val rationaleText: String)

    const val TAG = "QQMusicPermissionUtil"

    /**
     * Holds only READ_PHONE_STATE, and requestSplashPermissions further limits that to API 23
     * through 28.
     */
    private val SPLASH_PERMISSIONS: Array<String> = arrayOf(
        Manifest.permission.READ_PHONE_STATE
    )

    /**
     * Request codes are matched against the code passed back with the permission result; the
     * splash flow uses 17 and the base entity uses 0.
     */
    const val PERMISSION_REQUEST_CODE_SPLASH = 17
    const val PERMISSION_REQUEST_CODE_ALL = 0

    const val PERMISSION_REQUEST_CODE_RECORD_AUDIO = 0x2
    const val PERMISSION_REQUEST_CODE_WRITE_SETTING = 0x4

    /**
     * In decimal these are 101, 102 and 103.
     */
    const val PERMISSION_REQUEST_CODE_RADIO = 0x65
    const val PERMISSION_REQUEST_CODE_GPS = 0x66
    const val PERMISSION_REQUEST_CODE_STORAGE = 0x67

    /**
     * The permissions treated as the base requirement by checkBasePermissionGranted and
     * BASE_PERMISSION_ENTITY.
     */
    val QQMUSIC_PERMISSIONS: Array<String> = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * The texts of all three entities are read through Resource.getString once, when this object
     * is first initialised, so they keep the strings from that moment.
     */
    private val BASE_PERMISSION_ENTITY = PermissionEntity(
        QQMUSIC_PERMISSIONS,
        PERMISSION_REQUEST_CODE_ALL,
        Resource.getString(StringRes.apply_for_permission_base_lite),
        Resource.getString(StringRes.no_permission_set_tips_lite)
    )

    private val STORAGE_PERMISSION_ENTITY = PermissionEntity(
        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
        PERMISSION_REQUEST_CODE_STORAGE,
        Resource.getString(StringRes.apply_storage_permission_title),
        Resource.getString(StringRes.dialog_write_sdcard_granted_failed)
    )

    private val RECORD_AUDIO_PERMISSION_ENTITY = PermissionEntity(
        arrayOf(Manifest.permission.RECORD_AUDIO),
        PERMISSION_REQUEST_CODE_RECORD_AUDIO,
        Resource.getString(StringRes.apply_for_permission_record_audio_lite),
        Resource.getString(StringRes.permission_mic_record_failed)
    )

    /**
     * Callback for the storage branch of processBasePermissionsResult, which invokes it with the
     * current WRITE_EXTERNAL_STORAGE state and then clears it, so it fires at most once per
     * assignment.
     */
    private var mStorageBlock: ((Boolean) -> Unit)? = null

    /**
     * Entity and callback of the most recent request that had to ask the system. Neither is reset
     * after a result is processed, so a later result with the same request code reuses them.
     */
    private var mPermissionEntity: PermissionEntity? = null
    private var mBlock: ((Boolean) -> Unit)? = null

    /**
     * SharedPreferences file name for the per-permission flags written by markAppliedPermission.
     */
    const val SP_PERMISSION_NAME = "permission.ini"

    /**
     * Stores false under the permission's name, which makes shouldShowRequestPermissionRationale
     * defer to the platform's answer for that permission.
     */
    fun markAppliedPermission(context: Context, permission: String) {
        val pref = context.getSharedPreferences(SP_PERMISSION_NAME, Context.MODE_PRIVATE)
        pref.edit().putBoolean(permission, false).apply()
    }

    /**
     * Returns true for any permission with no stored flag, because the default is true. Only after
     * markAppliedPermission does it return the activity's own rationale result; for example, a
     * fresh install gives true for RECORD_AUDIO even where the platform would say false.
     */
    fun shouldShowRequestPermissionRationale(activity: FragmentActivity, permission: String): Boolean {
        val pref = activity.getSharedPreferences(SP_PERMISSION_NAME, Context.MODE_PRIVATE)
        return if (pref.getBoolean(permission, true)) {
            true
        } else {
            activity.shouldShowRequestPermissionRationale(permission)
        }
    }

    /**
     * 申请rom权限
     */
    private fun requestPermissions(
        activity: FragmentActivity,
        permissionEntity: PermissionEntity,
        showDialog: Boolean,
        onCancel: (() -> Unit)? = null,
        block: (Boolean) -> Unit
    ): Boolean {
        // Any exception inside is logged and reported as true, the same as already granted,
        // without calling block.
        try {
            // Below API 23 permissions are granted at install time, so block is called with true
            // right away.
            if (isAndroidMPermissionModel()) {
                var allPermissionGranted = 0
                val unGrantedPermissions = arrayListOf<String>()
                val permissions = permissionEntity.permissions
                // Counts granted permissions and collects the rest, so only missing ones are asked
                // for; two permissions with one granted give a count of 1 and a one-item list.
                for (permission in permissions.indices) {
                    // Logging only; the rationale result does not change the flow.
                    MLog.i(
                        TAG,
                        "shoud show : " + activity.shouldShowRequestPermissionRationale(
                            permissions[permission]
                        )
                    )
                    if (activity.checkSelfPermission(permissions[permission]) == PackageManager.PERMISSION_GRANTED) {
                        allPermissionGranted++
                    } else {
                        unGrantedPermissions.add(permissions[permission])
                    }
                }
                // When all are granted it returns true without invoking block, so callers must act
                // on the return value in that case.
                if (allPermissionGranted == permissions.size) {
                    MLog.i(
                        TAG,
                        "checkBasePermissionGranted all PERMISSION_GRANTED"
                    )
                    return true
                } else {
                    // Stored before asking so processBasePermissionsResult can find the entity and
                    // callback when the system result arrives; any earlier pending entity and
                    // callback are replaced.
                    mPermissionEntity = permissionEntity
                    if (mBlock != block) {
                        mBlock = block
                    }
                    // With showDialog set, the system prompt appears only after the user accepts
                    // the explanation. Cancelling posts PayStatusCode, runs onCancel and reports
                    // false through mBlock.
                    if (showDialog) {
                        NormalDialogFragment(
                            "权限申请",
                            permissionEntity.requestText,
                            null,
                            ButtonParam(
                                StringRes.cancel,
                                null
                            ) {
                                EventBusHelper.post(PayStatusCode())
                                onCancel?.invoke()
                                it.dismiss()
                                // Uses mBlock rather than block, so if another request replaced it
                                // while the dialog was open, that newer callback receives false.
                                mBlock?.invoke(false)
                            },
                            ButtonParam(
                                StringRes.tv_dialog_confirm_i_konw,
                                null
                            ) {
                                MLog.i(
                                    TAG,
                                    "checkBasePermissionGranted not all PERMISSION_UNGRANTED " + unGrantedPermissions.size
                                )
                                // unGrantedPermissions is captured when the dialog is created, so
                                // permissions granted in the meantime are still included.
                                requestPermissionsNative(
                                    activity, unGrantedPermissions.toTypedArray(), permissionEntity.requestCode
                                )
                                it.dismiss()
                            },
                            null,
                            null,
                            true,
                            false,
                            null
                        ).showSafely(activity.supportFragmentManager)
                    } else {
                        MLog.i(
                            TAG,
                            "checkBasePermissionGranted not all PERMISSION_UNGRANTED"
                        )
                        requestPermissionsNative(
                            activity, unGrantedPermissions.toTypedArray(), permissionEntity.requestCode
                        )
                    }
                }
            } else {
                MLog.i(
                    TAG,
                    "checkBasePermissionGranted no need PERMISSION_GRANTED"
                )
                block.invoke(true)
                return true
            }
        } catch (e: Exception) {
            MLog.e(TAG, e.message)
            return true
        }
        // Reached only when a dialog or system request was started; the final outcome arrives
        // later through mBlock.
        return false
    }

    /**
     * 是否为M及以上机型
     */
    fun isAndroidMPermissionModel(): Boolean {
        try {
            // True for API 23 and up, where runtime permissions exist.
            return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * 检查基本权限
     */
    fun checkBasePermissionGranted(): Boolean {
        // Returns false only when there is no global context or a base permission is missing on
        // API 23+. An exception during the check is logged and treated as granted.
        var allPermissionGranted = 0
        Global.getContext()?.let {
            try {
                if (isAndroidMPermissionModel()) {
                    for (permission in QQMUSIC_PERMISSIONS.indices) {
                        if (ContextCompat.checkSelfPermission(
                                Global.getContext(),
                                QQMUSIC_PERMISSIONS[permission]
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            allPermissionGranted++
                        }
                    }
                    // Any missing permission fails the check; with the single storage permission,
                    // a count of 0 against size 1 returns false.
                    if (allPermissionGranted != QQMUSIC_PERMISSIONS.size) {
                        MLog.i(
                            TAG,
                            "checkPermissionGranted PERMISSION_UNGRANTED"
                        )
                        return false
                    }
                    MLog.i(
                        TAG,
                        "checkPermissionGranted PERMISSION_GRANTED"
                    )
                } else {
                    MLog.i(
                        TAG,
                        "checkPermissionGranted PERMISSION_GRANTED"
                    )
                }
            } catch (e: Exception) {
                MLog.e(TAG, "checkPermissionGranted Exception $e")
            }
            return true
        }
        return false
    }

    /**
     * Applies the same rules as checkBasePermissionGranted to one permission: false without a
     * context or when denied on API 23+, true below API 23 or on an exception.
     */
    fun checkPermissionGranted(permission: String): Boolean {
        Global.getContext()?.let {
            try {
                if (isAndroidMPermissionModel()) {
                    if (ContextCompat.checkSelfPermission(
                            Global.getContext(),
                            permission
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        return false
                    }
                } else {
                    MLog.i(
                        TAG,
                        "checkPermissionGranted, $permission PERMISSION_GRANTED"
                    )
                }
            } catch (e: Exception) {
                MLog.e(TAG, "checkPermissionGranted Exception $e")
            }
            return true
        }
        return false
    }

    /**
     * 检查启动页必需的权限
     *
     * @param activity activity
     * @param block 回调
     */
    fun requestSplashPermissions(activity: FragmentActivity, block: () -> Unit) {
        val applyPermissions: MutableList<String> = ArrayList()
        for (permission in SPLASH_PERMISSIONS) {
            // READ_PHONE_STATE is asked for only on API 23 to 28. On API 29, for example, it is
            // skipped, the list stays empty and block runs at once.
            if (permission == Manifest.permission.READ_PHONE_STATE && Build.VERSION.SDK_INT !in 23..28) {
                continue
            }
            if (!checkPermissionGranted(permission)) {
                applyPermissions.add(permission)
            }
        }
        if (applyPermissions.isNotEmpty()) {
            // Separates a dismiss caused by the OK button from any other dismiss; the flag is set
            // before dismiss() so the listener sees it.
            var isConfirm = false
            NormalDialogFragment(
                title = "权限申请",
                content = activity.getString(StringRes.apply_for_permission_splash_lite),
                positiveParam = ButtonParam(
                    StringRes.dialog_button_ok,
                    null
                ) {
                    isConfirm = true
                    it.dismiss()
                    // On the OK path block is not called here; the request goes out with code 17.
                    requestPermissionsNative(
                        activity,
                        applyPermissions.toTypedArray(),
                        PERMISSION_REQUEST_CODE_SPLASH
                    )
                },
                onDismissListener = {
                    if (!isConfirm) {
                        // Dismissing the dialog without OK continues the splash flow without
                        // asking for anything.
                        block()
                    }
                }
            ).showSafely(activity.supportFragmentManager)
        } else {
            block()
        }
    }

    fun requestPermissionsNative(
        activity: Activity,
        permissions: Array<String>,
        requestCode: Int
    ) {
        // An empty array sends nothing.
        if (permissions.isNotEmpty()) {
            try {
                // Looks up the public requestPermissions(String[], int) by reflection. Where it
                // does not exist the lookup throws and is only logged, so no request is made and
                // no callback fires.
                val method = activity.javaClass.getMethod(
                    "requestPermissions",
                    Array<String>::class.java,
                    Int::class.javaPrimitiveType
                )
                val tipsPermissionArray = arrayListOf<String>()
                // On API 26+ an explanatory string is added right after RECORD_AUDIO and
                // WRITE_EXTERNAL_STORAGE. For example, [RECORD_AUDIO] becomes a two-item array
                // with the text second, while other permissions pass through alone.
                for (i in permissions.indices) {
                    tipsPermissionArray.add(permissions[i])
                    //8.0机型增加权限申请理由
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (permissions[i] == Manifest.permission.RECORD_AUDIO) {
                            tipsPermissionArray.add("用于提供听歌识曲功能")
                        } else if (permissions[i] == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                            tipsPermissionArray.add("用于播放相关功能和歌词显示")
                        }
                    }
                }
                // The system receives the extended array, not the original, and the result comes
                // back with requestCode.
                method.invoke(activity, tipsPermissionArray.toTypedArray(), requestCode)
            } catch (e: Throwable) {
                MLog.e(TAG, e)
            }
        }
    }

    /**
     * Returns false when no request is pending. The pending entity is checked first, so the
     * storage branch runs only when the code differs from that entity's code.
     */
    fun processBasePermissionsResult(activity: FragmentActivity, requestCode: Int): Boolean {
        try {
            val entity = mPermissionEntity ?: return false
            if (entity.requestCode == requestCode) {
                val permissions = entity.permissions
                val permissionGranted = BooleanArray(permissions.size)
                var isRequestAllPermissionGranted = true
                var needJumpToSystemSetting = false
                for (index in permissions.indices) {
                    // Rechecks through the global context rather than the result arrays, so the
                    // current grant state decides the outcome.
                    if (Global.getContext()
                            .checkSelfPermission(permissions[index]) == PackageManager.PERMISSION_GRANTED
                    ) {
                        permissionGranted[index] = true
                    } else {
                        permissionGranted[index] = false
                        isRequestAllPermissionGranted = false
                        // A denied permission for which the platform shows no rationale is treated
                        // as needing the settings screen.
                        if (!activity.shouldShowRequestPermissionRationale(permissions[index])) {
                            needJumpToSystemSetting = true
                        }
                    }
                }
                MLog.i(
                    TAG,
                    " [processBasePermissionsResult] " + isRequestAllPermissionGranted + " needJumpToSystemSetting " + needJumpToSystemSetting
                )
                // For example, one denied permission makes the result false, posts PayStatusCode
                // and shows entity.rationaleText with an acknowledge button and a settings button.
                if (!isRequestAllPermissionGranted) {
                    EventBusHelper.post(PayStatusCode())
                    NormalDialogFragment(
                        "权限申请",
                        entity.rationaleText,
                        null,
                        ButtonParam(
                            StringRes.tv_dialog_confirm_i_konw,
                            null
                        ) {
                            it.dismiss()
                            mBlock?.invoke(false)
                        },
                        ButtonParam(
                            StringRes.tv_dialog_confirm_set,
                            null
                        ) {
                            // pending marks that a new system request is in flight, so mBlock is
                            // left for that request's result instead of receiving false now.
                            var pending = false
                            try {
                                // Opens this app's details page in system settings; mBlock still
                                // receives false right after, because pending stays false on this
                                // path.
                                if (needJumpToSystemSetting) {
                                    val intent = Intent(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.parse("package:" + activity.packageName)
                                    )
                                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    activity.startActivityForResult(intent, 0)
                                } else {
                                    // requestPermissions returns false only when it started a new
                                    // request, which makes pending true. If it finds everything
                                    // granted or hits an exception it returns true, so mBlock gets
                                    // false.
                                    pending = !requestPermissions(
                                        activity,
                                        mPermissionEntity!!,
                                        showDialog = false,
                                        block = mBlock ?: {}
                                    )
                                }
                            } catch (e: Exception) {
                            }
                            it.dismiss()
                            if (!pending) {
                                mBlock?.invoke(false)
                            }
                        },
                        null,
                        null,
                        true,
                        false,
                        null
                    ).showSafely(activity.supportFragmentManager)
                } else {
                    // With everything granted, reports true through mBlock and returns true.
                    mBlock?.invoke(true)
                }
                return isRequestAllPermissionGranted
            } else if (requestCode == PERMISSION_REQUEST_CODE_STORAGE) {
                // Reports the current storage grant, then clears the callback so it runs only
                // once.
                mStorageBlock?.invoke(checkPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                mStorageBlock = null
            }
        } catch (e: Exception) {
            MLog.e(TAG, e.message)
        }
        // Also the result for unmatched codes and for exceptions, which are logged.
        return false
    }

    /**
     * Drops the stored callback only if it equals the one passed in, so clearing a stale callback
     * leaves a newer request's callback in place.
     */
    fun clearBlockRef(block: (Boolean) -> Unit) {
        if (mBlock == block) {
            mBlock = null
        }
    }

    /**
     * 请求基础权限
     *
     * @return boolean true 如果已授权
     */
    fun requestBasePermissions(activity: FragmentActivity, showDialog: Boolean, block: (Boolean) -> Unit): Boolean {
        // Base entity is WRITE_EXTERNAL_STORAGE with request code 0. Returns true at once if
        // granted, without calling block on API 23+, and false when a request was started.
        return requestPermissions(activity, BASE_PERMISSION_ENTITY, showDialog, block = block)
    }

    /**
     * 请求麦克风权限
     *
     * @return boolean true 如果已授权
     */
    fun requestRecordAudioPermission(
        activity: FragmentActivity,
        showDialog: Boolean,
        onCancel: (() -> Unit)?,
        block: (Boolean) -> Unit
    ): Boolean {
        // onCancel runs only from the cancel button of the explanation dialog, so it has no effect
        // when showDialog is false.
        return requestPermissions(activity, RECORD_AUDIO_PERMISSION_ENTITY, showDialog, onCancel, block)
    }

    /**
     * 请求写文件权限
     *
     * @return boolean true 如果已授权
     */
    fun requestStoragePermissions(activity: FragmentActivity, showDialog: Boolean, block: (Boolean) -> Unit): Boolean {
        // Uses request code 0x67, so while this entity is pending its result goes through the
        // entity branch of processBasePermissionsResult.
        return requestPermissions(activity, STORAGE_PERMISSION_ENTITY, showDialog, block = block)
    }
}
