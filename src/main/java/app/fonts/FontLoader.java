/*
 * Resolves a FontRequest to a Typeface synchronously, first consulting an LRU cache keyed by the
 * caller's string. A fetch is reduced to one FontRequestCallback code: a missing provider, a bad
 * status, an empty font list or a failing entry each end as a FontResult carrying that code. On
 * success the typeface is built through TypefaceFactory.impl and cached under the key. The class
 * also holds a single-thread executor, a lock object and a map from string keys to lists of result
 * consumers.
 */
package app.fonts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import androidx.collection.LruCache;
import androidx.collection.SimpleArrayMap;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;
import androidx.core.provider.FontsContractCompat.FontFamilyResult;
import androidx.core.provider.FontsContractCompat.FontRequestCallback;
import androidx.core.util.Consumer;


import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import typeface.TypefaceFactory;

public final class FontLoader {
    /**
     * Holds at most 16 typefaces, each entry counting as one since no sizeOf is given; least
     * recently used entries are dropped first.
     */
    public static final LruCache<String, Typeface> typefaceCache = new LruCache<>(16);
    public static final ThreadPoolExecutor executor;
    public static final Object lock;
    public static final SimpleArrayMap<String, ArrayList<Consumer<FontResult>>> pendingReplies;

    static {
        FontThreadFactory threadFactory = new FontThreadFactory();
        // Core size 0, at most one thread, a 10-second keep-alive and an unbounded queue: tasks
        // run one at a time on a single worker that exits after 10 idle seconds.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(0, 1, 10000, TimeUnit.MILLISECONDS, new LinkedBlockingDeque(), threadFactory);
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
        lock = new Object();
        pendingReplies = new SimpleArrayMap<>();
    }

    /**
     * A cache hit returns before any fetch, so the key must distinguish everything that changes
     * the result, style included.
     */
    public static FontResult loadFont(String cacheKey, Context context, FontRequest query, int style) {
        LruCache<String, Typeface> cache = typefaceCache;
        Typeface cached = cache.get(cacheKey);
        if (cached != null) {
            return new FontResult(cached);
        }
        FontFetchResult result;
        try {
            result = FontFetcher.fetchFonts(context, query);
        } catch (PackageManager.NameNotFoundException unused) {
            return new FontResult(FontRequestCallback.FAIL_REASON_PROVIDER_NOT_FOUND);
        }
        // A load error also stands for any other fetch status, a negative entry code or no
        // typeface; positive entry codes are passed through.
        int code;
        if (result.statusCode != FontFamilyResult.STATUS_OK) {
            if (result.statusCode != FontFamilyResult.STATUS_WRONG_CERTIFICATES) {
                code = FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR;
            } else {
                code = FontRequestCallback.FAIL_REASON_WRONG_CERTIFICATES;
            }
        } else {
            FontEntry[] fonts = result.fonts;
            // An OK status with a null or empty font list counts as font-not-found, not as a load
            // error.
            if (fonts == null || fonts.length == 0) {
                code = FontRequestCallback.FAIL_REASON_FONT_NOT_FOUND;
            } else {
                code = FontRequestCallback.RESULT_OK;
                // The first font with a non-zero result decides the outcome; negative results map to a load error.
                for (FontEntry font : fonts) {
                    int entryCode = font.resultCode;
                    if (entryCode != FontsContractCompat.Columns.RESULT_CODE_OK) {
                        code = entryCode < 0 ? FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR : entryCode;
                        break;
                    }
                }
            }
        }
        if (code != FontRequestCallback.RESULT_OK) {
            return new FontResult(code);
        }
        // Only reached with RESULT_OK and a non-empty font array; a null typeface is not cached and
        // becomes a load error.
        Typeface typeface = TypefaceFactory.impl.createFromFonts(context, result.fonts, style);
        if (typeface != null) {
            cache.put(cacheKey, typeface);
            return new FontResult(typeface);
        }
        return new FontResult(FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR);
    }

    /**
     * In loadFont a zero resultCode always comes with a non-null typeface and every other code
     * with a null one; FontResultDispatcher branches on the code alone.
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
