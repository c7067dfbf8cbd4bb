package openid;

import android.os.IInterface;

/** The OpenID service of the device (binder interface com.heytap.openid.IOpenID). */
public interface OpenIdService extends IInterface {
}
