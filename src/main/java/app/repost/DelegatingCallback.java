/*
 * Forwards both download outcomes unchanged to a wrapped DownloadCallback.
 */
package app.repost;

import java.io.File;

public final class DelegatingCallback implements DownloadCallback {

    public final DownloadCallback delegate;

    public DelegatingCallback(DownloadCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(File file) {
        delegate.onSuccess(file);
    }

    @Override
    public void onFailure() {
        delegate.onFailure();
    }
}
