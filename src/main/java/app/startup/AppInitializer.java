package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import com.jalromex.expensemanager.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Creates the Initializer classes named in a metadata bundle, dependencies first. Each result is
 * cached, so a class is created at most once per instance.
 */
public final class AppInitializer {
    public static final Object lock;
    public static volatile AppInitializer sInstance;
    public final Context context;
    public final HashSet initializing;
    public final HashMap instances;

    /**
     * hashSet holds classes whose creation is under way on the current path, and meeting one again
     * means a dependency cycle. Constructor, dependency and create failures are all rethrown as
     * StartupException.
     */
    public final synchronized Object initializeComponent(Class cls, HashSet hashSet) {
        boolean tracingEnabled = androidx.tracing.Trace.isEnabled();
        try {
            if (tracingEnabled) {
                Trace.beginSection(cls.getSimpleName());
            }
            if (!hashSet.contains(cls)) {
                Object obj = this.instances.get(cls);
                // The cache is checked with containsKey rather than the fetched value, so a create
                // that returned null is still cached and never run again.
                if (!this.instances.containsKey(cls)) {
                    hashSet.add(cls);
                    try {
                        Initializer initializer = (Initializer) cls.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                        List dependencies = initializer.dependencies();
                        if (!dependencies.isEmpty()) {
                            Iterator it = dependencies.iterator();
                            while (it.hasNext()) {
                                Class cls2 = (Class) it.next();
                                // Dependencies not yet created are built depth first, before this
                                // class's create runs.
                                if (!this.instances.containsKey(cls2)) {
                                    initializeComponent(cls2, hashSet);
                                }
                            }
                        }
                        obj = initializer.create(this.context);
                        hashSet.remove(cls);
                        this.instances.put(cls, obj);
                    } catch (Throwable th2) {
                        throw new StartupException(th2);
                    }
                }
                return obj;
            }
            throw new IllegalStateException(String.format("Cannot initialize %s. Cycle detected.", cls.getName()));
        } finally {
            Trace.endSection();
        }
    }

    public AppInitializer(Context context) {
        // Keeps the application context so the singleton holds no shorter-lived context.
        this.context = context.getApplicationContext();
        this.initializing = new HashSet();
        this.instances = new HashMap();
    }

    public static AppInitializer getInstance(Context context) {
        if (sInstance == null) {
            synchronized (lock) {
                if (sInstance == null) {
                    sInstance = new AppInitializer(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Only keys whose value equals the androidx_startup string and that name an Initializer
     * subclass are collected. A null bundle does nothing, and an unknown class name throws
     * StartupException.
     */
    public final void discoverInitializers(Bundle bundle) {
        String string = this.context.getString(R.string.androidx_startup);
        if (bundle != null) {
            try {
                // One in-progress set is shared by every root. Each class is removed once created,
                // so the set starts empty for the next root.
                HashSet hashSet = new HashSet();
                for (String str : bundle.keySet()) {
                    HashSet hashSet2 = this.initializing;
                    if (string.equals(bundle.getString(str, null))) {
                        Class cls = Class.forName(str);
                        if (Initializer.class.isAssignableFrom(cls)) {
                           hashSet2.add(cls);
                        }
                    }
                }
                // initializing is a field, so classes found by an earlier call are visited again.
                // The instance cache turns those visits into lookups.
                Iterator it = this.initializing.iterator();
                while (it.hasNext()) {
                    initializeComponent((Class) it.next(), hashSet);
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
