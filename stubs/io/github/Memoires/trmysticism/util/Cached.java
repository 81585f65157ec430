// Stand-in for trmysticism's Cached: a value rebuilt only when its check says it needs updating.
package io.github.Memoires.trmysticism.util;

import java.util.function.Function;
import java.util.function.Supplier;

public class Cached<T, R> {
    private final Supplier<T> supplier;
    private final Function<Cached<T, R>, Cached<T, R>> check;
    private T value;
    /** What the value was last built for; the check compares against it. */
    public R lastCallbackReference;
    public boolean needsUpdate = true;

    public Cached(Supplier<T> supplier, Function<Cached<T, R>, Cached<T, R>> check) {
        this.supplier = supplier;
        this.check = check;
    }

    public T getValue() {
        check.apply(this);
        if (needsUpdate || value == null) {
            value = supplier.get();
            needsUpdate = false;
        }
        return value;
    }
}
