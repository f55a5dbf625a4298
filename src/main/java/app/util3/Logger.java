package app.util3;

public final class Logger {

    public static void logEmpty() {
    }

    public static void logDebug(String message) {
    }

    public static void logWithValues(String template, Object firstValue, Object secondValue, Object thirdValue) {
    }

    public static void logWithValue(String message, Object value) {
    }
}
