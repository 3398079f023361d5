/*
 * Runnable that does nothing; MainActivityTask posts it after reading subjectCount.
 */
package app.listeners;

public final class NoOpTask implements Runnable {

    @Override // java.lang.Runnable
    public final void run() {
    }
}
