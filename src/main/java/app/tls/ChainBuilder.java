package app.tls;

import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import lists.ListUtil;
import okhttp3.internal.tls.CertificateChainCleaner;

/**
 * Builds a certificate chain ending at a trusted certificate. Issuers are taken from the trusted
 * certificates of an {@link IssuerLookup} or, failing that, from the certificates the peer sent.
 */
public final class ChainBuilder extends CertificateChainCleaner {

    public final IssuerLookup issuerLookup;

    public ChainBuilder(IssuerLookup issuerLookup) {
        this.issuerLookup = issuerLookup;
    }

    /**
     * Equality and hash depend only on the lookup, so builders over equal stores are
     * interchangeable.
     */
    @Override
    public final boolean equals(Object o) {
        return o == this
                || (o instanceof ChainBuilder && ((ChainBuilder) o).issuerLookup.equals(issuerLookup));
    }

    @Override
    public final int hashCode() {
        return issuerLookup.hashCode();
    }

    /**
     * Returns the chain from the leaf to a trusted certificate.
     * @param hostname not used
     * @param providedCerts certificates from the leaf to (optionally) a root; must be non-empty
     */
    @Override
    public final List clean(List providedCerts, String hostname)
            throws SSLPeerUnverifiedException {
        // Copying into a deque lets a matched provided issuer be removed, so each provided
        // certificate joins the chain at most once.
        ArrayDeque<Certificate> queue = new ArrayDeque<Certificate>(providedCerts);
        List<Certificate> chain = new ArrayList<>();
        // The first provided certificate is taken as the leaf. An empty list makes removeFirst
        // throw NoSuchElementException.
        chain.add(queue.removeFirst());
        boolean foundValidChainAfterCompleting = false;

        // At most 9 signing steps are followed.
        outer: for (int c = 0; c < 9; c++) {
            X509Certificate previous = (X509Certificate) ListUtil.fromEnd(chain, 1);

            X509Certificate trustedCert = issuerLookup.findIssuer(previous);
            if (trustedCert == null) {
                // Search the provided chain for a certificate that issued the last certificate
                // in the chain.
                for (Iterator<Certificate> i = queue.iterator(); i.hasNext(); ) {
                    X509Certificate possibleIssuer = (X509Certificate) i.next();
                    if (previous.getIssuerDN().equals(possibleIssuer.getSubjectDN())) {
                        try {
                            previous.verify(possibleIssuer.getPublicKey());
                            i.remove();
                            chain.add(possibleIssuer);
                            continue outer;
                        } catch (GeneralSecurityException ignored) {
                        }
                    }
                }

                // Running out of issuers is accepted only once a trusted certificate has been
                // added. That trusted certificate need not be self-signed.
                if (!foundValidChainAfterCompleting) {
                    throw new SSLPeerUnverifiedException(
                            "Failed to find a trusted cert that signed " + previous);
                }
                return chain;
            }

            // This keeps a leaf that is itself trusted from appearing twice.
            if (chain.size() > 1 || !previous.equals(trustedCert)) {
                chain.add(trustedCert);
            }
            if (trustedCert.getIssuerDN().equals(trustedCert.getSubjectDN())) {
                // A trusted certificate that signed itself ends the chain.
                try {
                    // A failed self-signature is swallowed, and the walk goes on to look for this
                    // certificate's own issuer.
                    trustedCert.verify(trustedCert.getPublicKey());
                    return chain;
                } catch (GeneralSecurityException ignored) {
                }
            }
            foundValidChainAfterCompleting = true;
        }

        // Reached after 9 passes that never ended at a self-signed trusted certificate or at a
        // dead end.
        throw new SSLPeerUnverifiedException("Certificate chain too long: " + chain);
    }

}
