package com.tencent.qqmusiclite.ui.shelfcard

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiccommon.statistics.superset.reports.ReportHelper

/**
 * The scanning item reports exposure directly in its composable body, so the report fires each
 * time that item composes, not once per scan.
 */
object `ComposableSingletons$LocalViewByPageKt` {

    // List item shown while local songs are being scanned
    val scanningItem: @Composable LazyItemScope.() -> Unit = {
        ReportHelper.expoReport(5002413)
        incrementalScanView(
            stringResource(R.string.local_song_add_scanning),
            Modifier.padding(top = 10.dp, bottom = 10.dp)
        )
    }

    val bottomSpacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(129.5.dp))
    }
}
