package app.listeners;

import com.garvato.moussa.doceleve.MainActivity;

/**
 * Does nothing; MainActivityTask posts it after the subject-count query.
 */
public final class NoOpTask implements Runnable {

    @Override // java.lang.Runnable
    public final void run() {
        int i = MainActivity.zero;
    }
}
