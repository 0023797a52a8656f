/*
 * Each J call subscribes a new CompletableToFlowableSubscriber to source, wrapping the given
 * gb.b_2. The wrapper passes a value to the inherited f, and passes the no-argument and Throwable
 * signals to the inherited field l. It keeps the handle received in d so that cancel can release
 * it.
 */
package app.rx.internal;

public final class CompletableToFlowable extends l8.f_2 {

    final l8.n_2 source;

    public CompletableToFlowable(l8.n_2 source) {
        this.source = source;
    }

    @Override
    protected void J(gb.b_2 s) {
        source.a(new CompletableToFlowableSubscriber(s));
    }

    static final class CompletableToFlowableSubscriber extends e9.c_2 implements l8.l_2 {

        o8.b_2 upstream;

        CompletableToFlowableSubscriber(gb.b_2 he) {
            super(he);
        }

        @Override
        public void c(Object value) {
            f(value);
        }

        @Override
        public void a() {
            l.a();
        }

        @Override
        public void b(Throwable error) {
            l.b(error);
        }

        @Override
        public void d(o8.b_2 d) {
            // The handle is stored, and this wrapper is handed on through l.g, only when s8.b_2.q
            // accepts it against the current upstream.
            if (s8.b_2.q(this.upstream, d)) {
                this.upstream = d;
                l.g(this);
            }
        }

        @Override
        public void cancel() {
            super.cancel();
            // The inherited cancel runs first, then f is called on the handle stored by d.
            upstream.f();
        }
    }
}
