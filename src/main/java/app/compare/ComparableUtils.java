package app.compare;

import kotlin.comparisons.ComparisonsKt;

public final class ComparableUtils {
    public static <T extends Comparable<?>> int compare(T item, T another) {
        return ComparisonsKt.compareValues(item, another);
    }
}
