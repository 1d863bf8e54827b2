/*
 * Holds two untyped fields whose meaning depends on the method called, so each role needs matching
 * constructor arguments or its casts fail with ClassCastException. As a SqlBindable, first is the
 * SQL text and second an Object[] whose values are bound to a Statement by type. As an
 * InstanceFactory, both fields are Sources supplying a Context and a ComponentConfig for a new
 * ContextComponent; as a CompletionListener, removeListener takes a ResultSource out of the owner
 * in first under a lock. Built from an fm1, it keeps that splitter in second, and iterateOver
 * hands it this instance and the text.
 */
package sql.binding;

import android.content.Context;

import com.google.android.gms.internal.ads.fm1;
import com.google.android.gms.internal.ads.ic2;
import com.google.android.gms.internal.ads.ll1;
import com.google.android.gms.internal.ads.ql1;
import com.google.android.gms.internal.ads.s41;
import com.google.android.gms.internal.ads.sl1;

import factory.InstanceFactory;

import platform.ComponentConfig;
import platform.ContextComponent;

import provision.Source;

import splitting.SplitStrategy;

import sqlite.Statement;

import tasks.CompletionListener;
import tasks.ResultSource;
import tasks.TaskResult;

import java.util.Iterator;

public final class ArgsBinder implements SqlBindable, InstanceFactory, CompletionListener, s41 {
    public final Object first;
    public final Object second;

    public ArgsBinder(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Binds args to 1-based parameters in array order, and a null array binds nothing; for {null,
     * "x", 5} the calls are bindNull(1), bindString("x", 2) and bindLong(3, 5).
     */
    @Override // sql.binding.SqlBindable
    public void bind(Statement statement) {
        long longValue;
        Object[] args = (Object[]) this.second;
        if (args != null) {
            int length = args.length;
            int i = 0;
            while (i < length) {
                Object arg = args[i];
                // Incremented before binding, which turns the 0-based array index into the 1-based
                // parameter index.
                i++;
                if (arg == null) {
                    statement.bindNull(i);
                } else if (arg instanceof byte[]) {
                    statement.bindBlob(i, (byte[]) arg);
                } else if (arg instanceof Float) {
                    // bindDouble and bindString take the value first and the index second, unlike
                    // bindNull, bindBlob and bindLong; a Float is widened to double.
                    statement.bindDouble(((Float) arg).floatValue(), i);
                } else if (arg instanceof Double) {
                    statement.bindDouble(((Double) arg).doubleValue(), i);
                } else {
                    if (arg instanceof Long) {
                        longValue = ((Long) arg).longValue();
                    } else if (arg instanceof Integer) {
                        longValue = ((Integer) arg).intValue();
                    } else if (arg instanceof Short) {
                        longValue = ((Short) arg).shortValue();
                    } else if (arg instanceof Byte) {
                        longValue = ((Byte) arg).byteValue();
                    } else if (arg instanceof String) {
                        statement.bindString((String) arg, i);
                        // Strings are bound here and skip the shared bindLong below.
                        continue;
                    } else if (arg instanceof Boolean) {
                        // Booleans bind as 1 or 0.
                        longValue = ((Boolean) arg).booleanValue() ? 1L : 0L;
                    } else {
                        // Any other type, such as Character, stops binding here; parameters
                        // earlier in the array stay bound.
                        throw new IllegalArgumentException("Cannot bind " + arg + " at index " + i + " Supported types: null, byte[], float, double, long, int, short, byte, string");
                    }
                    // Byte, Short, Integer, Long and Boolean all end here, widened to long.
                    statement.bindLong(i, longValue);
                }
            }
        }
    }

    @Override // sql.binding.SqlBindable
    public String getSql() {
        // Valid only for the SQL use, where first must be a String.
        return (String) this.first;
    }

    @Override // factory.InstanceFactory
    public Object get() {
        // Both fields must be Sources here; each call reads them again and builds a new
        // ContextComponent.
        Context context = (Context) ((Source) this.first).get();
        Object config = ((Source) this.second).get();
        return new ContextComponent(context, (ComponentConfig) config);
    }

    @Override // tasks.CompletionListener
    public void removeListener(TaskResult taskResult) {
        ll1 owner = (ll1) this.first;
        ResultSource source = (ResultSource) this.second;
        // The lock on the owner's f field guards the removal from its e field.
        synchronized (owner.f) {
            owner.e.remove(source);
        }
    }

    @Override // com.google.android.gms.internal.ads.s41
    public void c(Object value) {
        ic2 result = (ic2) value;
    }

    public ArgsBinder(fm1 splitter) {
        this.second = splitter;
        this.first = sl1.i;
    }

    public static ArgsBinder wrap(ql1 matcher) {
        return new ArgsBinder(new SplitStrategy(8, matcher));
    }

    public final Iterator iterateOver(CharSequence charSequence) {
        // Valid only for instances built with an fm1; the splitter gets this instance back along
        // with the text.
        return ((fm1) this.second).f(this, charSequence);
    }
}
