package app.compare;

public final class ComparableUtils extends ComparableBase {
    public static <T extends Comparable<?>> int compare(T item, T another) {
        return Comparisons.compareValues(item, another);
    }
}
