/*
 * Wraps a source so that callbacks run around its signals: one when the handle arrives, one for a
 * value, one for an error, one for completion, one after any of those and one on f. A value counts
 * as terminal, like completion and error. Once a terminal signal or f has happened, upstream holds
 * s8.b_2.DISPOSED. After that, later c and a calls are dropped, and later errors go to g9.a_2.q
 * instead of downstream.
 */
package app.rx.internal;

import io.reactivex.exceptions.CompositeException;

public final class DoOnEventsSource extends SingleOperator {

    final r8.d_2 onSubscribeConsumer;
    final r8.d_2 onNextConsumer;
    final r8.d_2 onErrorConsumer;
    final r8.a_2 onCompleteAction;
    final r8.a_2 afterTerminateAction;
    final r8.a_2 onDisposeAction;

    public DoOnEventsSource(l8.n_2 source,
                            r8.d_2 onSubscribeConsumer,
                            r8.d_2 onNextConsumer,
                            r8.d_2 onErrorConsumer,
                            r8.a_2 onCompleteAction,
                            r8.a_2 afterTerminateAction,
                            r8.a_2 onDisposeAction) {
        super(source);
        this.onSubscribeConsumer = onSubscribeConsumer;
        this.onNextConsumer      = onNextConsumer;
        this.onErrorConsumer     = onErrorConsumer;
        this.onCompleteAction    = onCompleteAction;
        this.afterTerminateAction= afterTerminateAction;
        this.onDisposeAction     = onDisposeAction;
    }

    @Override
    protected void u(l8.l_2 observer) {
        source.a(new DoOnEventsObserver(observer, this));
    }

    static final class DoOnEventsObserver implements l8.l_2, o8.b_2 {
        final l8.l_2 downstream;
        final DoOnEventsSource parent;
        o8.b_2 upstream;

        DoOnEventsObserver(l8.l_2 actual, DoOnEventsSource parent) {
            this.downstream = actual;
            this.parent     = parent;
        }

        @Override
        public void d(o8.b_2 d) {
            if (s8.b_2.q(this.upstream, d)) {
                // If onSubscribeConsumer throws, the new handle gets f and upstream is marked
                // DISPOSED, so later signals are ignored. The error then goes to downstream
                // through s8.c_2.p instead of this observer being handed down.
                try {
                    parent.onSubscribeConsumer.b(d);
                } catch (Throwable ex) {
                    p8.a_2.b(ex);
                    d.f();
                    this.upstream = s8.b_2.DISPOSED;
                    s8.c_2.p(ex, downstream);
                    return;
                }
                // upstream is set before downstream.d, so an f call made from inside downstream.d
                // finds a real handle.
                this.upstream = d;
                downstream.d(this);
            }
        }

        @Override
        public void c(Object value) {
            if (upstream == s8.b_2.DISPOSED) {
                return;
            }
            try {
                parent.onNextConsumer.b(value);
            } catch (Throwable ex) {
                p8.a_2.b(ex);
                onErrorInternal(ex);
                return;
            }
            // Marked DISPOSED before downstream sees the value, so a or b arriving later is
            // ignored; afterTerminateAction runs only after downstream returns.
            upstream = s8.b_2.DISPOSED;
            downstream.c(value);
            afterTerminate();
        }

        @Override
        public void b(Throwable e) {
            if (upstream == s8.b_2.DISPOSED) {
                // An error after termination is not sent downstream; it goes to g9.a_2.q.
                g9.a_2.q(e);
                return;
            }
            onErrorInternal(e);
        }

        @Override
        public void a() {
            if (upstream == s8.b_2.DISPOSED) {
                return;
            }
            try {
                // If onCompleteAction throws, downstream receives that error instead of
                // completion.
                parent.onCompleteAction.run();
            } catch (Throwable ex) {
                p8.a_2.b(ex);
                onErrorInternal(ex);
                return;
            }
            upstream = s8.b_2.DISPOSED;
            downstream.a();
            afterTerminate();
        }

        @Override
        public void f() {
            // A failing onDisposeAction is reported to g9.a_2.q and does not stop the upstream
            // from getting f.
            try {
                parent.onDisposeAction.run();
            } catch (Throwable ex) {
                p8.a_2.b(ex);
                g9.a_2.q(ex);
            }
            upstream.f();
            upstream = s8.b_2.DISPOSED;
        }

        @Override
        public boolean l() {
            return upstream.l();
        }

        /**
         * If onErrorConsumer itself throws, downstream receives a CompositeException holding both
         * the original error and the consumer's error; either way afterTerminateAction runs after
         * downstream.b.
         */
        void onErrorInternal(Throwable e) {
            Throwable ex = e;
            try {
                parent.onErrorConsumer.b(e);
            } catch (Throwable error) {
                p8.a_2.b(error);
                ex = new CompositeException(e, error);
            }
            upstream = s8.b_2.DISPOSED;
            downstream.b(ex);
            afterTerminate();
        }

        /**
         * Downstream has already had its terminal signal, so failures here go to g9.a_2.q.
         */
        void afterTerminate() {
            try {
                parent.afterTerminateAction.run();
            } catch (Throwable ex) {
                p8.a_2.b(ex);
                g9.a_2.q(ex);
            }
        }
    }
}
