// A stand-in for a TopOn (AnyThink) SDK internal class: an ad request of its tracking layer; no request is ever sent here.
package com.anythink.core.common.l.e;

public class i {
    /** Told how the request ended. */
    public interface a_2 {
        void a(i request, boolean success);
    }
}
