/*
 * Single-method callback that reports an integer progress value.
 */
package app.scroll;

public interface ProgressListener {

    void onProgress(int progress);
}
