/*
 * Keeps Volley's decoded images in memory keyed by URL and evicts the least recently used ones
 * once their total size passes an eighth of the heap limit.
 */
package app.net;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapMemoryCache extends LruCache implements ImageLoader.ImageCache {

    public BitmapMemoryCache() {
        // Both the limit and sizeOf count kilobytes; for example, a 256 MB heap gives 32768 KB.
        super((int) (Runtime.getRuntime().maxMemory() / 1024) / 8);
    }

    @Override
    public int sizeOf(Object key, Object value) {
        Bitmap bitmap = (Bitmap) value;
        return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return (Bitmap) get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }

}
