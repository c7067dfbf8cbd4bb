/*
 * Decides whether a host name fits the peer's leaf certificate by checking its subject alternative
 * names. verify takes the first certificate of the session and passes it with the host to
 * matchesHostname. That method picks the iPAddress entries for IP literals and the dNSName entries
 * otherwise, both read through getAltNames. DNS patterns are compared in lower case and may carry
 * one wildcard covering the whole left-most label. A certificate parsing error or an SSL error
 * counts as no match.
 */
package app.tls;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import okhttp3.internal.Util;

/**
 * A HostnameVerifier that matches the host name against the subject alternative names of the
 * peer's certificate.
 */
public final class CertHostnameVerifier implements HostnameVerifier {
    /**
     * Holds no state, so one shared instance serves every caller.
     */
    public static final CertHostnameVerifier INSTANCE = new CertHostnameVerifier();

    /**
     * Returns the IP address alt names followed by the DNS alt names.
     */
    public static ArrayList<String> getAllAltNames(X509Certificate certificate) {
        // Type 7 is iPAddress, type 2 is dNSName.
        List<String> subjectAltNamesForIpAddresses =
                getAltNames(certificate, 7);
        List<String> subjectAltNamesForDNS = getAltNames(certificate, 2);
        ArrayList<String> subjectAltNamesAll =
                new ArrayList<>(subjectAltNamesForIpAddresses.size() + subjectAltNamesForDNS.size());
        subjectAltNamesAll.addAll(subjectAltNamesForIpAddresses);
        subjectAltNamesAll.addAll(subjectAltNamesForDNS);
        return subjectAltNamesAll;
    }

    /**
     * Returns the values of one alt-name type, skipping entries shorter than two elements or with
     * a null type or value; when the certificate has no alt names or cannot be parsed, the result
     * is an immutable empty list.
     */
    public static List<String> getAltNames(X509Certificate certificate, int altNameType) {
        List<String> names = new ArrayList<>();
        try {
            Collection<List<?>> subjectAltNames = certificate.getSubjectAlternativeNames();
            if (subjectAltNames == null) {
                return Collections.emptyList();
            }
            for (List<?> subjectAltName : subjectAltNames) {
                if (subjectAltName == null || subjectAltName.size() < 2) {
                    continue;
                }
                Integer type = (Integer) subjectAltName.get(0);
                if (type == null || type != altNameType) {
                    continue;
                }
                // For dNSName and iPAddress entries the JDK supplies the value as a String.
                String name = (String) subjectAltName.get(1);
                if (name != null) {
                    names.add(name);
                }
            }
            return names;
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }


    public static boolean matchesHostname(String hostname, X509Certificate certificate) {
        if (Util.verifyAsIpAddress(hostname)) {
            // IP addresses are compared with the iPAddress alt names.
            List<String> altNames = getAltNames(certificate, 7);
            for (int i = 0, size = altNames.size(); i < size; i++) {
                if (hostname.equalsIgnoreCase(altNames.get(i))) {
                    return true;
                }
            }
        } else {
            String hostName = hostname.toLowerCase(Locale.US);
            // Host names are compared with the dNSName alt names.
            for (String pattern : getAltNames(certificate, 2)) {
                boolean matches;
                // Rejects empty values, a leading dot and a trailing double dot on either side;
                // such a host or pattern gives no match.
                if ((hostName != null) && (hostName.length() != 0) && (!hostName.startsWith("."))
                        && (!hostName.endsWith("..")) && (pattern != null) && (pattern.length() != 0)
                        && (!pattern.startsWith(".")) && (!pattern.endsWith(".."))) {
                    // Treat host name and pattern as absolute domain names (ending with '.').
                    String absoluteHostName;
                    // Appending a dot makes "example.com" and "example.com." compare equal; the
                    // pattern gets the same treatment.
                    if (!hostName.endsWith(".")) {
                        absoluteHostName = hostName.concat(".");
                    } else {
                        absoluteHostName = hostName;
                    }
                    if (!pattern.endsWith(".")) {
                        pattern = pattern.concat(".");
                    }
                    String absolutePattern = pattern.toLowerCase(Locale.US);

                    if (!absolutePattern.contains("*")) {
                        // Not a wildcard pattern -> check for equality.
                        matches = absoluteHostName.equals(absolutePattern);
                    } else if (absolutePattern.startsWith("*.") && absolutePattern.indexOf('*', 1) == -1
                            && absoluteHostName.length() >= absolutePattern.length()
                            && !"*.".equals(absolutePattern)) {
                        // The asterisk must be the whole left-most label and may not match
                        // across labels; a wildcard for a single-label name is not permitted.
                        String suffix = absolutePattern.substring(1);
                        // The wildcard pattern starts with "*.", has no second asterisk, is not
                        // "*." alone and is no longer than the host; "*.example.com." gives the
                        // suffix ".example.com.".
                        if (absoluteHostName.endsWith(suffix)) {
                            int suffixStartIndexInHostName = absoluteHostName.length() - suffix.length();
                            if (suffixStartIndexInHostName > 0) {
                                // The host part before the suffix must hold no dot:
                                // "a.example.com." has its suffix at index 1 and no dot before it,
                                // so it matches, while "b.a.example.com." has a dot at index 1
                                // before the suffix at 3 and fails.
                                matches = absoluteHostName.lastIndexOf('.', suffixStartIndexInHostName - 1) == -1;
                            } else {
                                matches = true;
                            }
                        } else {
                            matches = false;
                        }
                    } else {
                        matches = false;
                    }
                } else {
                    // Invalid host name or pattern
                    matches = false;
                }
                if (matches) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        try {
            Certificate[] certificates = session.getPeerCertificates();
            // The first peer certificate is the peer's own; a session without a verified peer
            // throws SSLPeerUnverifiedException, an SSLException, and yields false.
            return matchesHostname(hostname, (X509Certificate) certificates[0]);
        } catch (SSLException e) {
            return false;
        }
    }
}
