/*
 * Callback that AddonDownloader invokes three seconds after moveFiles reports success.
 */
package com.zaltano.common;

public interface DownloadFinishListener {
    public void onFinished();
}
