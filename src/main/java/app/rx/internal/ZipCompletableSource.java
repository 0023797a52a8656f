/*
 * u subscribes one ZipInnerObserver per source, each tagged with its index, and all of them report
 * to a shared ZipCoordinator. The coordinator is an AtomicInteger counting the sources that have
 * not yet delivered a value. Each value is stored in values at its index and decrements the count,
 * and the call that brings it to zero runs zipper on the array. Completion, error and f all use
 * getAndSet(0), so only the first of them finds a positive count and acts. With a single source
 * the coordinator is skipped.
 */
package app.rx.internal;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Emits the zipper's result once every source has emitted a value; completes as soon as
 * any source completes without a value and errors as soon as any source errors.
 */
public final class ZipCompletableSource extends l8.j_2 {

    final l8.n_2[] sources;
    final r8.e_2 zipper;

    public ZipCompletableSource(l8.n_2[] sources, r8.e_2 zipper) {
        this.sources = sources;
        this.zipper  = zipper;
    }

    @Override
    protected void u(l8.l_2 observer) {
        l8.n_2[] srcs = sources;
        int n = srcs.length;

        // With n == 1 the subscription goes through MapSource.MapObserver, so no ZipCoordinator or
        // values array is allocated.
        if (n == 1) {
            srcs[0].a(new MapSource.MapObserver(observer, new ZipperAdapter()));
            return;
        }

        ZipCoordinator parent = new ZipCoordinator(observer, n, zipper);
        observer.d(parent);

        for (int i = 0; i < n; i++) {
            // Stops once the count is zero. E.g. with 3 sources, if source 0 calls a while being
            // subscribed, sources 1 and 2 are never subscribed.
            if (parent.l()) {
                return;
            }
            l8.n_2 src = srcs[i];
            if (src == null) {
                // A null entry is reported as an error at index i, and cancelOthers disposes the
                // observers of the other indices.
                parent.onInnerError(new NullPointerException("One of the sources is null"), i);
                return;
            }
            src.a(parent.observers[i]);
        }
    }

    static final class ZipCoordinator
            extends AtomicInteger
            implements o8.b_2 {

        final l8.l_2 downstream;
        final r8.e_2 zipper;
        final ZipInnerObserver[] observers;
        final Object[] values;

        ZipCoordinator(l8.l_2 downstream, int n, r8.e_2 zipper) {
            // The count starts at n, e.g. 3 for three sources, and reaches 0 only after three
            // values arrive.
            super(n);
            this.downstream = downstream;
            this.zipper     = zipper;

            ZipInnerObserver[] os = new ZipInnerObserver[n];
            for (int i = 0; i < n; i++) {
                os[i] = new ZipInnerObserver(this, i);
            }
            this.observers = os;
            this.values    = new Object[n];
        }

        /**
         * Disposes every inner observer except the one at index. E.g. with n = 4 and index 2, the
         * for loop disposes 0 and 1 and the while loop disposes 3.
         */
        void cancelOthers(int index) {
            ZipInnerObserver[] os = observers;
            int n = os.length;
            for (int i = 0; i < index; i++) {
                os[i].disposeSelf();
            }
            while (++index < n) {
                os[index].disposeSelf();
            }
        }

        void onInnerSuccess(int index) {
            // getAndSet(0) lets only the first terminal signal act; a later one sees 0 and does
            // nothing.
            if (getAndSet(0) > 0) {
                cancelOthers(index);
                downstream.a();
            }
        }

        void onInnerError(Throwable e, int index) {
            if (getAndSet(0) > 0) {
                cancelOthers(index);
                downstream.b(e);
            } else {
                // A losing error does not reach downstream, so it is passed to g9.a_2.q.
                g9.a_2.q(e);
            }
        }

        void onInnerValue(Object value, int index) {
            // Stored before the decrement, so the call that reaches zero sees every slot filled.
            // E.g. with 2 sources the first value takes the count from 2 to 1, and the second
            // takes it to 0 and triggers zipper.
            values[index] = value;
            if (decrementAndGet() == 0) {
                Object result;
                try {
                    // A zipper result is checked by t8.b_2.d with a null message, and a thrown
                    // error goes to downstream.b instead of a value.
                    result = t8.b_2.d(zipper.b(values), "The zipper returned a null value");
                } catch (Throwable ex) {
                    p8.a_2.b(ex);
                    downstream.b(ex);
                    return;
                }
                downstream.c(result);
            }
        }

        @Override
        public void f() {
            // Inner observers are disposed only while the count is positive; after all values
            // arrived or a terminal signal won, f does nothing.
            if (getAndSet(0) > 0) {
                ZipInnerObserver[] os = observers;
                for (ZipInnerObserver os1 : os) {
                    os1.disposeSelf();
                }
            }
        }

        @Override
        public boolean l() {
            return get() <= 0;
        }
    }

    static final class ZipInnerObserver
            extends AtomicReference
            implements l8.l_2 {

        final ZipCoordinator parent;
        final int index;

        ZipInnerObserver(ZipCoordinator parent, int index) {
            this.parent = parent;
            this.index  = index;
        }

        @Override
        public void d(o8.b_2 d) {
            s8.b_2.p(this, d);
        }

        @Override
        public void c(Object value) {
            parent.onInnerValue(value, index);
        }

        @Override
        public void a() {
            parent.onInnerSuccess(index);
        }

        @Override
        public void b(Throwable e) {
            parent.onInnerError(e, index);
        }

        /**
         * Calls s8.b_2.b on this reference, which holds the handle stored in d.
         */
        public void disposeSelf() {
            s8.b_2.b(this);
        }
    }

    /** Wraps a single source value in an array and passes it to the zipper. */
    final class ZipperAdapter implements r8.e_2 {
        @Override
        public Object b(Object value) {
            return t8.b_2.d(zipper.b(new Object[]{value}), "The zipper returned a null value");
        }
    }
}
