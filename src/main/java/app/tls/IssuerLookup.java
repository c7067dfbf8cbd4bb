package app.tls;

import java.security.cert.X509Certificate;

/**
 * Finds a trusted issuer (CA) certificate for the target certificate.
 */
public interface IssuerLookup {

    /**
     * Finds a trusted certificate that has signed {@code certificate}.
     */
    public X509Certificate findIssuer(X509Certificate certificate);
}
