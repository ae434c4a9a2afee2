/*
 * Connects the app to the shared ImageLoader and its disc cache, which maps a URL or identifier to
 * a file. Downloads report the cached file path and bitmap through ImageDownloadListener. The
 * other methods read or write files in that same cache by identifier.
 */
package com.talmevo.app.resourceManager;

import android.graphics.Bitmap;

import com.talmevo.app.App;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ResourceManager {

    /**
     * Loads url asynchronously. Both a failed and a cancelled load end in listener.failure(), and
     * the start event is ignored.
     */
    public static void downloadAttachmentWithURL(final String url, final ImageDownloadListener listener) {
        ImageLoader.getInstance().loadImage(App.getContext(), url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted() {

            }

            @Override
            public void onLoadingFailed(FailReason failReason) {
                listener.failure();
            }

            @Override
            public void onLoadingComplete(Bitmap loadedImage) {

                // The path passed back is the disc cache file mapped to url, the same key that
                // cachePathForImageIdentifier uses.
                File file = ImageLoader.getInstance().getDiscCache().get(url);
                String path = file.getAbsolutePath();

                listener.success(path, loadedImage);
            }

            @Override
            public void onLoadingCancelled() {
                listener.failure();
            }
        });
    }

    public static String cachePathForImageIdentifier(String identifier) {
        File file = ImageLoader.getInstance().getDiscCache().get(identifier);

        // Returns null when no file exists yet under identifier.
        return (file.exists()) ? file.getAbsolutePath() : null;
    }

    public static String cacheImage(Bitmap bitmap, String imageIdentifier) {
        return writeImageToFile(bitmap, imageIdentifier);
    }

    /**
     * Writes the bitmap as a PNG into the disc cache file mapped to identifier, replacing any
     * earlier content. Errors are only printed, and the path is returned whether or not the write
     * succeeded.
     */
    public static String writeImageToFile(Bitmap bmp, String identifier) {
        File file = ImageLoader.getInstance().getDiscCache().get(identifier);

        FileOutputStream out = null;

        try {
            out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return file.getAbsolutePath();
    }

    /**
     * success receives the absolute cache file path and the decoded bitmap.
     */
    public interface ImageDownloadListener {
        void success(String path, Bitmap image);

        void failure();
    }
}
