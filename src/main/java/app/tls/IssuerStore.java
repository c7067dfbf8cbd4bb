/*
 * Indexes trusted certificates by subject name at construction. findIssuer looks up the
 * certificates whose subject equals the target's issuer name. It returns the first one, in
 * insertion order, whose public key verifies the target's signature, or null.
 */
package app.tls;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

/**
 * An indexed collection of trusted CA certificates that can be searched for the issuer of a
 * certificate.
 */
public final class IssuerStore implements IssuerLookup {

    /**
     * A set per subject, since several trusted certificates may share a subject name; insertion
     * order decides which candidate is tried first.
     */
    public final LinkedHashMap<X500Principal, Set<X509Certificate>> issuerCerts = new LinkedHashMap();

    /**
     * Creates a issuer store containing {@code trustedCertificates}.
     */
    public IssuerStore(X509Certificate... trustedCertificates) {
        for (X509Certificate trustedCert : trustedCertificates) {
            X500Principal subject = trustedCert.getSubjectX500Principal();
            Set<X509Certificate> set = issuerCerts.get(subject);
            if (set == null) {
                set = new LinkedHashSet(1);
                issuerCerts.put(subject, set);
            }
            // Adding the same certificate twice keeps one copy.
            set.add(trustedCert);
        }
    }

    @Override
    public final X509Certificate findIssuer(X509Certificate subject) {
        X500Principal issuer = subject.getIssuerX500Principal();
        Set<X509Certificate> issuers = issuerCerts.get(issuer);
        if (issuers == null) {
            return null;
        }
        for (X509Certificate issuerCertificate : issuers) {
            PublicKey issuerPublicKey = issuerCertificate.getPublicKey();
            try {
                // verify throws when the key did not sign the certificate; any exception just
                // moves on to the next candidate.
                subject.verify(issuerPublicKey);
                return issuerCertificate;
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    @Override
    public final boolean equals(Object o) {
        // Two stores are equal when they map the same subjects to equal certificate sets.
        return o == this
                || (o instanceof IssuerStore && ((IssuerStore) o).issuerCerts.equals(issuerCerts));
    }

    @Override
    public final int hashCode() {
        return issuerCerts.hashCode();
    }
}
