/*
 * Creates Initializer components named in a metadata bundle, each once per process, and caches
 * each result. discoverInitializers gathers bundle keys whose value equals the startup marker and
 * whose class implements Initializer, then initializes each one. initializeComponent builds
 * dependencies depth-first, so a component's create runs only after its dependencies' create. The
 * instances map and the initializing set are shared through the recursion, and the singleton keeps
 * one cache per process.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import com.jalromex.expensemanager.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class AppInitializer {
    public static final Object lock;
    public static volatile AppInitializer sInstance;
    public final Context context;
    public final HashSet discovered;
    public final HashMap instances;

    /**
     * initializing holds classes whose creation is under way on the current path, and meeting one again
     * means a dependency cycle. Constructor, dependency and create failures are all rethrown as
     * StartupException.
     */
    public final synchronized Object initializeComponent(Class cls, HashSet initializing) {
        boolean tracingEnabled = androidx.tracing.Trace.isEnabled();
        try {
            if (tracingEnabled) {
                Trace.beginSection(cls.getSimpleName());
            }
            // For example, if A needs B and B needs A, initializing B meets A still in the set and
            // throws.
            if (!initializing.contains(cls)) {
                Object instance = this.instances.get(cls);
                // Uses containsKey rather than a null check, so a component whose create returned
                // null stays cached and is not rebuilt.
                if (!this.instances.containsKey(cls)) {
                    initializing.add(cls);
                    try {
                        // Needs an accessible no-argument constructor.
                        Initializer initializer = (Initializer) cls.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                        List dependencies = initializer.dependencies();
                        if (!dependencies.isEmpty()) {
                            Iterator it = dependencies.iterator();
                            while (it.hasNext()) {
                                Class dependency = (Class) it.next();
                                if (!this.instances.containsKey(dependency)) {
                                    // Passes the same set down, so cycles spanning several levels
                                    // are caught.
                                    initializeComponent(dependency, initializing);
                                }
                            }
                        }
                        instance = initializer.create(this.context);
                        // Removed only after create succeeds, so the set holds just the chain from
                        // the outermost call down to this one.
                        initializing.remove(cls);
                        this.instances.put(cls, instance);
                    } catch (Throwable th) {
                        throw new StartupException(th);
                    }
                }
                return instance;
            }
            // At the top level this surfaces as IllegalStateException; from a nested call the
            // caller's catch wraps it in StartupException.
            throw new IllegalStateException(String.format("Cannot initialize %s. Cycle detected.", cls.getName()));
        } finally {
            Trace.endSection();
        }
    }

    public AppInitializer(Context context) {
        // Holds the application context, so the singleton keeps no short-lived context alive.
        this.context = context.getApplicationContext();
        this.discovered = new HashSet();
        this.instances = new HashMap();
    }

    public static AppInitializer getInstance(Context context) {
        // Only the first caller's context is used; later arguments are ignored.
        if (sInstance == null) {
            synchronized (lock) {
                if (sInstance == null) {
                    sInstance = new AppInitializer(context);
                }
            }
        }
        return sInstance;
    }

    public final void discoverInitializers(Bundle bundle) {
        String startupValue = this.context.getString(R.string.androidx_startup);
        if (bundle != null) {
            try {
                // One set for the whole pass; each successful top-level call leaves it empty
                // again.
                HashSet initializing = new HashSet();
                for (String key : bundle.keySet()) {
                    if (startupValue.equals(bundle.getString(key, null))) {
                        Class cls = Class.forName(key);
                        // Classes not implementing Initializer are skipped, while a key naming no
                        // class aborts the pass.
                        if (Initializer.class.isAssignableFrom(cls)) {
                           this.discovered.add(cls);
                        }
                    }
                }
                // discovered is a field, so classes found by an earlier call are visited again.
                // The instance cache turns those visits into lookups.
                Iterator it = this.discovered.iterator();
                while (it.hasNext()) {
                    initializeComponent((Class) it.next(), initializing);
                }
            } catch (ClassNotFoundException e) {
                throw new StartupException(e);
            }
        }
    }

    static {
        lock = new Object();
    }
}
