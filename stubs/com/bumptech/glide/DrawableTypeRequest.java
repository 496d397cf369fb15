// Stand-in for Glide's request builder: into(ImageView) fetches the model's URL with HttpURLConnection on a
// background thread, decodes it with BitmapFactory (sampled down to the view or the screen) and sets it on the
// view on the main thread. The last request made for a view wins; decoded images are kept in a small memory cache.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DrawableTypeRequest<T> {

    private static final ExecutorService LOADERS = Executors.newFixedThreadPool(3);
    private static final Map<ImageView, DrawableTypeRequest<?>> LATEST = new WeakHashMap<ImageView, DrawableTypeRequest<?>>();
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private final T model;

    public DrawableTypeRequest(T model) {
        this.model = model;
    }

    /**
     * Unlike Glide, into returns nothing, keeps no disk cache and ties no load to a lifecycle; a
     * load replaced by a newer one for the same view still runs, and only its result is dropped.
     */
    public void into(final ImageView view) {
        if (model == null) {
            // a null model clears the view and drops the load still pending for it
            synchronized (LATEST) {
                LATEST.remove(view);
            }
            view.setImageDrawable(null);
            return;
        }
        // Every model is read as a URL string; Glide also loads Uri, File and resource-id models
        // through its model loaders.
        final String url = String.valueOf(model);
        synchronized (LATEST) {
            LATEST.put(view, this);
        }
        Bitmap cached = CACHE.get(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        // the view is cleared until its image arrives, so a recycled row doesn't show the old one
        view.setImageDrawable(null);
        // The decode size is bounded by the larger of the view and the screen, not by the view's
        // laid-out size, which Glide waits for before decoding.
        final int maxSide = Math.max(Math.max(view.getWidth(), view.getHeight()),
                Math.max(view.getResources().getDisplayMetrics().widthPixels,
                        view.getResources().getDisplayMetrics().heightPixels));
        final Handler main = new Handler(Looper.getMainLooper());
        LOADERS.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url, maxSide);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (LATEST) {
                            if (LATEST.get(view) != DrawableTypeRequest.this) {
                                return;
                            }
                            LATEST.remove(view);
                        }
                        if (bitmap != null) {
                            CACHE.put(url, bitmap);
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap fetch(String url, int maxSide) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w("Glide", "load failed " + conn.getResponseCode() + ": " + url);
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = conn.getInputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            in.close();
            byte[] data = out.toByteArray();

            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 1;
            while (maxSide > 0 && Math.max(bounds.outWidth, bounds.outHeight) / (opts.inSampleSize * 2) >= maxSide) {
                opts.inSampleSize *= 2;
            }
            return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        } catch (Exception e) {
            Log.w("Glide", "load failed: " + url, e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
