/*
 * Empty FileProvider subclass that gives the update code its own provider class.
 */
package com.tencent.qqmusiclite.business.update.platform

import androidx.core.content.FileProvider

class UpdateFileProvider : FileProvider()
