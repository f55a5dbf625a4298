package app.util3;

import androidx.annotation.NonNull;

/**
 * Lightweight helper that throws when an object is used after it has been released.
 */
public abstract class ReleaseGuard {
    @NonNull
    public static ReleaseGuard create() {
        return new ReleasableImpl();
    }

    private ReleaseGuard() {
        // only the nested implementation may subclass
    }

    abstract void setReleased(boolean isReleased);

    public abstract void throwIfReleased();

    private static class ReleasableImpl extends ReleaseGuard {

        private volatile boolean released = false;

        @Override
        public void setReleased(boolean isReleased) {
            released = isReleased;
        }

        @Override
        public void throwIfReleased() {
            if (released) {
                throw new IllegalStateException("Already released");
            }
        }
    }
}
