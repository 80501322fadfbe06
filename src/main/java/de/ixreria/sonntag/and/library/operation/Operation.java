/*
 * Serves as the base for background operations. start marks the operation started once, registers
 * it with its owner and the OperationManager, then hands runWork to the executor. runWork calls
 * doWork and records any throwable. It then fires the work-done signal, tells the owner, leaves
 * the manager and fires the removed signal. Subclasses publish progress through setProgress and
 * check isCancelled; provideKey supplies the ModificationKey that subclasses pass to model
 * setters.
 */
package de.ixreria.sonntag.and.library.operation;

import de.ixreria.sonntag.and.debug.log.DpsLog;
import de.ixreria.sonntag.and.debug.log.DpsLogCategory;
import de.ixreria.sonntag.and.signal.Signal;
import de.ixreria.sonntag.and.signal.SignalFactory;
import de.ixreria.sonntag.and.utils.ModificationKey;
import de.ixreria.sonntag.and.utils.concurrent.BackgroundExecutor;

import java.util.UUID;
import java.util.concurrent.CancellationException;

import javax.inject.Inject;

/**
 * A unit of background work. start runs doWork once on the executor. When it ends, getThrowable
 * holds what it threw (null on success), then the work-done signal fires, the owner is told, the
 * operation leaves the OperationManager and the removed signal fires, in that order.
 *
 * @param <P> the type of the progress the operation reports
 */
public abstract class Operation<P> {

    public static class DoubleStartException extends Exception {
        public DoubleStartException(String message) {
            super(message);
        }
    }

    @Inject
    OperationManager _operationManager;

    /**
     * This stays null until provideKey is called.
     */
    protected ModificationKey _key;

    private final boolean _isStateChanging;
    private final String _id = UUID.randomUUID().toString();
    private OperationOwner _owner;
    private boolean _started = false;
    /**
     * The flag is volatile because cancel is called from a thread other than the worker that reads
     * it.
     */
    private volatile boolean _cancelled = false;
    /**
     * The worker thread writes it, and listeners on any thread read it after the work-done signal.
     */
    private volatile Throwable _throwable;
    private volatile P _progress;

    private final SignalFactory.SignalImpl<Operation<P>> _workDoneSignal = new SignalFactory.SignalImpl<>();
    private final SignalFactory.SignalImpl<Operation<P>> _removedSignal = new SignalFactory.SignalImpl<>();
    private final SignalFactory.SignalImpl<P> _progressSignal = new SignalFactory.SignalImpl<>();

    protected Operation(boolean isStateChanging) {
        _isStateChanging = isStateChanging;
    }

    /**
     * The operation's work. It checks isCancelled where it can stop.
     */
    public abstract void doWork() throws Throwable;

    protected void setOwner(OperationOwner owner) {
        _owner = owner;
    }

    public boolean isStateChanging() {
        return _isStateChanging;
    }

    public void provideKey(ModificationKey key) {
        _key = key;
    }

    public String getId() {
        return _id;
    }

    public Throwable getThrowable() {
        return _throwable;
    }

    public P getProgress() {
        return _progress;
    }

    protected void setProgress(P progress) {
        _progress = progress;
        // The signal is dispatched on the caller's thread, so during doWork its listeners run on
        // the worker thread.
        _progressSignal.dispatch(progress);
    }

    public Signal<P> getProgressSignal() {
        return _progressSignal;
    }

    public Signal<Operation<P>> getWorkDoneSignal() {
        return _workDoneSignal;
    }

    public Signal<Operation<P>> getRemovedSignal() {
        return _removedSignal;
    }

    public boolean isCancelled() {
        return _cancelled;
    }

    /**
     * Stops the operation at its next check; it then ends with a CancellationException.
     */
    public void cancel() {
        // Only the flag is set; the executor thread is not interrupted.
        _cancelled = true;
    }

    public void start(BackgroundExecutor executor) throws DoubleStartException {
        // The lock makes the check and the set one step, so when two threads call start at once,
        // one of them gets DoubleStartException.
        synchronized (this) {
            if (_started) {
                throw new DoubleStartException("Operation " + _id + " was already started");
            }
            _started = true;
        }
        // Registration happens before the work is queued, so the owner and the manager know the
        // operation before doWork can end.
        if (_owner != null) {
            _owner.registerOperation(this);
        }
        // The manager is null when the operation wasn't injected; the operation then runs
        // untracked.
        if (_operationManager != null) {
            _operationManager.add(this);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                runWork();
            }
        });
    }

    private void runWork() {
        try {
            // A cancel that comes before the worker runs skips doWork entirely.
            if (_cancelled) {
                throw new CancellationException();
            }
            doWork();
            // A cancel during doWork makes the operation fail even when doWork returned normally.
            if (_cancelled) {
                throw new CancellationException();
            }
        } catch (Throwable throwable) {
            DpsLog.w(DpsLogCategory.MODEL, throwable, "%s ended with an error", getClass().getSimpleName());
            _throwable = throwable;
        }
        // Work-done fires before the owner and manager are updated, so its listeners still find
        // the operation in the manager's list.
        _workDoneSignal.dispatch(this);
        if (_owner != null) {
            _owner.operationComplete(this);
        }
        if (_operationManager != null) {
            _operationManager.remove(this);
        }
        _removedSignal.dispatch(this);
    }
}
