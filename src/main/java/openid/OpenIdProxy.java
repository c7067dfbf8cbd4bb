package openid;

import android.os.IBinder;

/** Client side of the OpenID service: calls go through the remote binder. */
public final class OpenIdProxy implements OpenIdService {
    public final IBinder remote;

    public OpenIdProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
