/*
 * Runs the subscription to source through the scheduler. u hands downstream a SubscribeOnObserver,
 * then schedules a SubscribeTask that subscribes that same observer to source, and keeps the
 * scheduled handle in task. The observer relays c, a and b unchanged. As an AtomicReference it
 * holds the upstream handle, so f releases both the upstream and the scheduled task.
 */
package app.rx.internal;

import java.util.concurrent.atomic.AtomicReference;

public final class SubscribeOnSource extends SingleOperator {

    final l8.r_2 scheduler;

    public SubscribeOnSource(l8.n_2 source, l8.r_2 scheduler) {
        super(source);
        this.scheduler = scheduler;
    }

    @Override
    protected void u(final l8.l_2 observer) {
        final SubscribeOnObserver parent = new SubscribeOnObserver(observer);

        // Downstream gets its handle before the task is scheduled, so it holds one before any
        // signal from source can arrive.
        observer.d(parent);

        parent.task.a(
                scheduler.b(new SubscribeTask(parent, source)));
    }

    static final class SubscribeOnObserver
            extends AtomicReference
            implements l8.l_2, o8.b_2 {

        final l8.l_2 downstream;
        final s8.e_2 task;

        SubscribeOnObserver(l8.l_2 downstream) {
            this.downstream = downstream;
            this.task = new s8.e_2();
        }

        @Override
        public void d(o8.b_2 d) {
            s8.b_2.p(this, d);
        }

        @Override
        public void c(Object value) {
            downstream.c(value);
        }

        @Override
        public void a() {
            downstream.a();
        }

        @Override
        public void b(Throwable e) {
            downstream.b(e);
        }

        @Override
        public void f() {
            s8.b_2.b(this);
            task.f();
        }

        @Override
        public boolean l() {
            return s8.b_2.k((o8.b_2) get());
        }
    }

    static final class SubscribeTask implements Runnable {
        final l8.l_2 downstream;
        final l8.n_2 source;

        SubscribeTask(l8.l_2 downstream, l8.n_2 source) {
            this.downstream = downstream;
            this.source     = source;
        }

        @Override
        public void run() {
            // Runs when the scheduler invokes the Runnable given to scheduler.b, not during u.
            source.a(downstream);
        }
    }
}
