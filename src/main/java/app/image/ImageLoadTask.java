package app.image;

import android.widget.ImageView;

import e.c.m.b_2;

/**
 * Cancels the view's image request at most once per task.
 */
public final class ImageLoadTask implements b_2 {
    private final ImageView imageView;
    private boolean loaded;

    public ImageLoadTask(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void b() {
        // The flag makes repeated b() calls no-ops after the first cancel.
        if (!this.loaded) {
            ImageLoader.instance.cancelRequest(this.imageView);
            this.loaded = true;
        }
    }
}
