package app.repost;

/**
 * The receiver that FetchPostTask takes; FetchPostTask hands every result to it as a
 * FetchResultHandler.
 */
public interface FetchCallback {
}
