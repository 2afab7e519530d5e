package com.eldedor.android.mediation.impl.zhuiguang

import android.content.Context
import com.eldedor.android.mediation.impl.zhuiguang.monitor.ZGRecord

/**
 * 一条待处理的记录
 */
internal class RecordTask(val context: Context, val info: ZGRecord)
