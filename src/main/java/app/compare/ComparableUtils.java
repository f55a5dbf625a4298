/*
 * Delegates to Kotlin's compareValues, which orders null before any non-null value.
 */
package app.compare;

public final class ComparableUtils {
    public static <T extends Comparable<?>> int compare(T item, T another) {
        return kotlin.comparisons.ComparisonsKt.compareValues(item, another);
    }
}
