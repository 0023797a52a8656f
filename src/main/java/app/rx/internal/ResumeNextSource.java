/*
 * Subscribes to source and passes its value and errors straight to downstream. When source calls
 * a, it switches to resumeSource and relays that source's signals instead. The outer observer is
 * itself an AtomicReference holding the current handle, and the inner observer stores its handle
 * into the same reference. One f call on the outer observer therefore reaches whichever source is
 * active.
 */
package app.rx.internal;

import java.util.concurrent.atomic.AtomicReference;

public final class ResumeNextSource extends SingleOperator {

    final l8.n_2 resumeSource;

    public ResumeNextSource(l8.n_2 source, l8.n_2 resumeSource) {
        super(source);
        this.resumeSource = resumeSource;
    }

    @Override
    protected void u(l8.l_2 observer) {
        source.a(new ResumeNextObserver(observer, resumeSource));
    }

    static final class ResumeNextObserver
            extends AtomicReference
            implements l8.l_2, o8.b_2 {

        final l8.l_2 downstream;
        final l8.n_2 resumeSource;

        ResumeNextObserver(l8.l_2 downstream, l8.n_2 resumeSource) {
            this.downstream = downstream;
            this.resumeSource = resumeSource;
        }

        @Override
        public void d(o8.b_2 d) {
            if (s8.b_2.p(this, d)) {
                downstream.d(this);
            }
        }

        @Override
        public void c(Object value) {
            downstream.c(value);
        }

        @Override
        public void b(Throwable e) {
            downstream.b(e);
        }

        @Override
        public void a() {
            Object current = get();
            // If the reference holds s8.b_2.DISPOSED, or changes before compareAndSet clears it to
            // null, resumeSource is not subscribed.
            if (current != s8.b_2.DISPOSED && compareAndSet(current, null)) {
                resumeSource.a(new ResumeNextInnerObserver(downstream, this));
            }
        }

        @Override
        public void f() {
            s8.b_2.b(this);
        }

        @Override
        public boolean l() {
            return s8.b_2.k((o8.b_2) get());
        }

        /**
         * Shares the outer observer as parent, so its handle takes the cleared slot; downstream.d
         * is not called again because downstream already holds the outer observer.
         */
        static final class ResumeNextInnerObserver implements l8.l_2 {

            final l8.l_2 downstream;
            final AtomicReference parent;

            ResumeNextInnerObserver(l8.l_2 downstream, AtomicReference parent) {
                this.downstream = downstream;
                this.parent = parent;
            }

            @Override
            public void d(o8.b_2 d) {
                s8.b_2.p(parent, d);
            }

            @Override
            public void c(Object value) {
                downstream.c(value);
            }

            @Override
            public void b(Throwable e) {
                downstream.b(e);
            }

            @Override
            public void a() { downstream.a(); }
        }
    }
}
