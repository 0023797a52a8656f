/*
 * Each t call subscribes a new CompletableToObservableSubscriber to source. adapt exposes the same
 * wrapping, so other code can attach an l8.q_2 to an l8.n_2 directly. The wrapper maps the l8.l_2
 * callbacks c, a and b onto the inherited h, g and i. It remembers the handle from d so that f can
 * release it.
 */
package app.rx.internal;

/**
 * Forwards the source's value, completion or error to an {@link l8.q_2}.
 */
public final class CompletableToObservable extends l8.o_2 {

    final l8.n_2 source;

    public CompletableToObservable(l8.n_2 source) {
        this.source = source;
    }

    /** Wraps an {@link l8.q_2} so that it can subscribe to an {@link l8.n_2}. */
    public static l8.l_2 adapt(l8.q_2 observer) {
        return new CompletableToObservableSubscriber(observer);
    }

    @Override
    protected void t(l8.q_2 observer) {
        source.a(adapt(observer));
    }

    static final class CompletableToObservableSubscriber extends v8.d_2 implements l8.l_2 {

        o8.b_2 upstream;

        CompletableToObservableSubscriber(l8.q_2 actual) {
            super(actual);
        }

        @Override
        public void c(Object value) {
            h(value);
        }

        @Override
        public void a() {
            g();
        }

        @Override
        public void b(Throwable e) {
            i(e);
        }

        @Override
        public void d(o8.b_2 d) {
            // The handle is kept, and this wrapper is passed through l.d, only when s8.b_2.q
            // accepts it.
            if (s8.b_2.q(this.upstream, d)) {
                this.upstream = d;
                l.d(this);
            }
        }

        @Override
        public void f() {
            // The inherited f runs before the upstream handle is released.
            super.f();
            upstream.f();
        }
    }
}
