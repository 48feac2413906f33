/*
 * Disposable handle tied to one ImageView. Disposing it cancels that view's ImageLoader request
 * once and records this, which isDisposed then reports.
 */
package app.image;

import android.widget.ImageView;

import io.reactivex.disposables.Disposable;

public final class ImageLoadTask implements Disposable {
    private final ImageView imageView;
    private boolean disposed;

    public ImageLoadTask(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void dispose() {
        // The flag makes repeated dispose() calls no-ops after the first cancel.
        if (!this.disposed) {
            ImageLoader.INSTANCE.cancelRequest(this.imageView);
            // The flag is set after cancelRequest, so if cancelRequest throws, the task stays
            // undisposed and a later dispose call tries again.
            this.disposed = true;
        }
    }

    @Override
    public boolean isDisposed() {
        return this.disposed;
    }
}
