package json;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;

/**
 * The TLS context built from the certificates the app ships for its own servers; this build ships
 * no certificates, so there is none. A web page's certificate error is put to the user either way.
 */
public final class AppTlsContext {

    private AppTlsContext() {
    }

    public static SSLContext getSslContext() throws CertificateException, IOException, KeyStoreException,
            NoSuchAlgorithmException, KeyManagementException {
        return null;
    }
}
