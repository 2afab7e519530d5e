/*
 * Watches a path through Android's FileObserver. When a file whose name ends with a set suffix is
 * closed after writing, it queues a FileClosedTask, carrying this observer and the path, on
 * ZGSDK's worker thread. With ZGSDK debug on, every event is logged first.
 */
package com.eldedor.android.mediation.impl.zhuiguang.monitor;

import android.content.Context;
import android.os.FileObserver;
import android.util.Log;

import java.io.File;

public final class LogFileObserver extends FileObserver {
    final File file;
    final Context context;

    /*package*/ LogFileObserver(File file, Context context, String path, int mask) {
        super(path, mask);
        this.file = file;
        this.context = context;
    }

    @Override
    public void onEvent(int event, String path) {
        if (ZGSDK.INSTANCE.isDebug()) {
            String text = com.game.matrix_crazygame.StringDecoder.decode("") + event + " " + path;
            Log.i(com.game.matrix_crazygame.StringDecoder.decode(""), text);
        }
        // Only CLOSE_WRITE counts, so writing has finished, and the null check guards the endsWith
        // call against events that come with no path.
        if (event == FileObserver.CLOSE_WRITE &&
                path != null &&
                kotlin.text.StringsKt.endsWith(path, com.game.matrix_crazygame.StringDecoder.decode(""), false)) {
            ZGSDK.INSTANCE.runOnWorkerThread$zhuiguang_release(
                    new FileClosedTask(this, path)
            );
        }
    }
}
