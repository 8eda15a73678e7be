/*
 * Reports the end of a download: the saved file on success, nothing on failure.
 */
package app.repost;

import java.io.File;

public interface DownloadCallback {
    void onSuccess(File file);

    void onFailure();
}
