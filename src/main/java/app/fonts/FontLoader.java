package app.fonts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import androidx.collection.LruCache;
import androidx.collection.SimpleArrayMap;
import androidx.core.provider.FontRequest;
import androidx.core.util.Consumer;


import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import typeface.TypefaceFactory;

public final class FontLoader {
    /**
     * Capacity argument 16; successful typefaces are stored here under the caller's cacheKey.
     */
    public static final LruCache<String, Typeface> typefaceCache = new LruCache<>(16);
    public static final ThreadPoolExecutor executor;
    public static final Object lock;
    public static final SimpleArrayMap<String, ArrayList<Consumer<FontResult>>> pendingReplies;

    static {
        FontThreadFactory threadFactory = new FontThreadFactory();
        // Core size 0, at most one thread and an unbounded queue give a single worker that runs
        // tasks in order and exits after 10000 ms idle.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(0, 1, 10000, TimeUnit.MILLISECONDS, new LinkedBlockingDeque(), threadFactory);
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
        lock = new Object();
        pendingReplies = new SimpleArrayMap<>();
    }

    public static FontResult loadFont(String cacheKey, Context context, FontRequest query, int style) {
        LruCache<String, Typeface> cache = typefaceCache;
        // A cache hit returns at once and skips the fetch entirely.
        Typeface cached = cache.get(cacheKey);
        if (cached != null) {
            return new FontResult(cached);
        }
        FontFetchResult result;
        try {
            result = FontFetcher.fetchFonts(context, query);
        } catch (PackageManager.NameNotFoundException unused) {
            return new FontResult(-1);
        }
        // Codes: -1 package not found, -2 fetch status 1, -3 any other fetch status, a negative
        // entry code or no typeface, 1 no fonts, positive entry codes passed through.
        int code;
        if (result.statusCode != 0) {
            if (result.statusCode != 1) {
                code = -3;
            } else {
                code = -2;
            }
        } else {
            FontEntry[] fonts = result.fonts;
            if (fonts == null || fonts.length == 0) {
                code = 1;
            } else {
                code = 0;
                // The first font with a non-zero result decides the outcome; negative results map to -3.
                for (FontEntry font : fonts) {
                    int entryCode = font.resultCode;
                    if (entryCode != 0) {
                        code = entryCode < 0 ? -3 : entryCode;
                        break;
                    }
                }
            }
        }
        if (code != 0) {
            return new FontResult(code);
        }
        // Only reached with code 0 and a non-empty font array; a null typeface is not cached and
        // becomes -3.
        Typeface typeface = TypefaceFactory.impl.createFromFonts(context, result.fonts, style);
        if (typeface != null) {
            cache.put(cacheKey, typeface);
            return new FontResult(typeface);
        }
        return new FontResult(-3);
    }

    /**
     * Either a typeface with code 0, or a null typeface with a non-zero code.
     */
    public static final class FontResult {
        public final Typeface typeface;
        public final int resultCode;

        @SuppressLint("WrongConstant")
        public FontResult(Typeface typeface) {
            this.typeface = typeface;
            this.resultCode = 0;
        }

        public FontResult(int resultCode) {
            this.typeface = null;
            this.resultCode = resultCode;
        }
    }
}
