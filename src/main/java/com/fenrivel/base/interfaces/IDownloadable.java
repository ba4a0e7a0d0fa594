/*
 * Callback pair reporting transfer progress in percent and bytes, plus completion success.
 */
package com.fenrivel.base.interfaces;

public interface IDownloadable {
    void progressUpdate(
            int percentComplete,
            long bytesDownloaded,
            long bytesTotal
    );
    void progressComplete(boolean success);
}
