package json;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;

/**
 * The TLS context built from the certificates the app ships for its own servers. Web pages whose
 * certificate that context trusts go on without asking the user; this build ships no
 * certificates, so there is none and every certificate error is put to the user.
 */
public final class BaseFileOperation {

    private BaseFileOperation() {
    }

    public static SSLContext getSslContext() throws CertificateException, IOException, KeyStoreException,
            NoSuchAlgorithmException, KeyManagementException {
        return null;
    }
}
