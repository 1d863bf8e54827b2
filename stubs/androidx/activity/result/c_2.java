// Stand-in for an R8-merged base class (obfuscated name c_2) that MainThreadExecutor extends: the
// arch-core task executor base; MainThreadExecutor uses none of its members.
package androidx.activity.result;

public class c_2 {
}
