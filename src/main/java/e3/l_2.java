/*
 * Tracks one call's use of connection i and of its current exchange j, guarding every flag and
 * reference with the object b taken from the client. Methods c and f update the flags under b and
 * then lead into e. Once no exchange is active, e detaches from i through g. When o is set and no
 * exchange remains, e may replace the returned exception with a timeout InterruptedIOException.
 */
package e3;

import b3.D_2;
import b3.G_2;
import b3.I;
import b3.n_2;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.ref.Reference;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

public final class l_2 {
    public Object f;
    public I g;
    public e_2 h;
    public f i;
    public d j;
    public boolean k;
    public boolean l;
    public boolean m;
    public boolean n;
    public boolean o;
    public final j_2 e = new j_2(this);
    public final D_2 a;
    public final g b;
    public final G_2 c;
    public final n_2 d;

    public l_2(D_2 client, G_2 call) {
        this.a = client;
        this.b = (g) client.q.b_3;
        this.c = call;
        this.d = n_2.b;

        this.e.g(0, TimeUnit.MILLISECONDS);
    }

    public final void a() {
        d released;

        f releasedConnection;
        // j and the connection are read under b, but cancel or c3.c_2.e runs after the lock is
        // released; the connection comes from h.g_3 when present, else from i.
        synchronized (b) {
            m = true;
            released = j;
            releasedConnection = (this.h != null && this.h.g_3 != null)
                    ? this.h.g_3
                    : this.i;
        }

        if (released != null) {
            released.d.cancel();
        } else if (releasedConnection != null) {
            c3.c_2.e(releasedConnection.d);
        }
    }

    public final void b() {
        synchronized (b) {
            // Once f has set o, clearing the exchange is refused with IllegalStateException.
            if (o) {
                throw new IllegalStateException();
            }
            j = null;
        }
    }

    public final IOException c(d exchange, boolean requestDone, boolean responseDone, IOException e) {
        boolean allocationReleased = false;
        synchronized (b) {
            // A stale exchange leaves all state alone and returns e unchanged.
            if (exchange != this.j) {
                return e;
            }

            boolean changed = false;

            if (requestDone) {
                if (!this.k) changed = true;
                this.k = true;
            }

            if (responseDone) {
                if (!this.l) changed = true;
                this.l = true;
            }

            // Example: a first call with requestDone sets k, but l is false, so nothing is
            // released; a later responseDone call sets l, bumps m on exchange.d.d() once and
            // clears j. Repeating either call finds changed false, so the count is not raised
            // twice.
            if (this.k && this.l && changed) {
                exchange.d.d().m++;
                this.j = null;
                allocationReleased = true;
            }
        }

        if (allocationReleased) {
            e = e(e, false);
        }
        return e;
    }

    public final boolean d() {
        synchronized (b) {
            return m;
        }
    }

    public final IOException e(IOException e, boolean force) {
        f ev;
        Socket evSocket = null;
        boolean active = false;
        synchronized (b) {
            if (force && j != null) {
                throw new IllegalStateException("cannot release connection while it is in use");
            }

            ev = i;
            // Detaches only with no active exchange and either force or o set; the socket from g,
            // which may be null, is handled after the lock is released.
            if (ev != null && j == null && (force || o)) {
                evSocket = g();
            }

            active = o && j == null;
        }

        c3.c_2.e(evSocket);

        if (active) {
            // Wraps e in a timeout InterruptedIOException, keeping e as its cause, only when n is
            // false and this.e.i() returns true.
            if (!this.n && this.e.i()) {
                InterruptedIOException interrupted = new InterruptedIOException("timeout");
                if (e != null) {
                    interrupted.initCause(e);
                }
                e = interrupted;
            }
        }
        return e;
    }

    public final IOException f(IOException e) {
        synchronized (b) {
            o = true;
        }
        return e(e, false);
    }

    /** Detaches this from its connection; returns a socket that the caller should close, or null. */
    public final Socket g() {
        // Must be called holding b, since pool is b and notifyAll needs its monitor, and with i
        // non-null. Example: with two references in i.p, removing this one leaves one and the
        // method returns null.
        int index = -1;
        int size = this.i.p.size();
        for (int pos = 0; pos < size; pos++) {
            Reference<?> ref = (Reference) this.i.p.get(pos);
            if (ref.get() == this) {
                index = pos;
                break;
            }
        }

        if (index == -1) {
            throw new IllegalStateException();
        }

        f conn = this.i;
        conn.p.remove(index);
        this.i = null;
        if (conn.p.isEmpty()) {
            conn.q = System.nanoTime();
            g pool = this.b;
            // An emptied connection whose k is false stays in pool.d while pool.a is nonzero;
            // otherwise it leaves pool.d and its e is returned.
            if (!conn.k && pool.a != 0) {
                pool.notifyAll();
                return null;
            }
            pool.d.remove(conn);
            return conn.e;
        }
        return null;
    }
}
