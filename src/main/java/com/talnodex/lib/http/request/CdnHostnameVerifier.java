/*
 * Hostname verifier for https connections whose verify hands each check to a delegate, the one
 * given to the constructor or the browser-compatible verifier when that is null, and rethrows its
 * SSLException. It also keeps a per-host cache of server certificates fetched over
 * HttpsURLConnection with its own TLS socket factory, each entry kept for one hour.
 * verifyWithFetched checks a host against such a fetched certificate through the same delegate.
 */
package com.talnodex.lib.http.request;

import android.util.Log;

import java.net.URL;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.conn.ssl.AbstractVerifier;
import org.apache.http.conn.ssl.X509HostnameVerifier;

/**
 * 判断https的cer的主机域名是否匹配
 * 
 * 当cer的域名与url域名不匹配的时候，httpclient默认抛出异常校验失败。
 * 
 * httpUrlConnection则不进行校验。
 * 
 * 主要原因在cer的中如果包含通配符的都无法通过httpclient的校验。
 * 
 * 
 */
public class CdnHostnameVerifier extends AbstractVerifier {

    private X509HostnameVerifier delegate;

    private SSLSocketFactory socketFactory;

    /**
     * Guarded by locking on itself, since HashMap is not thread-safe; the lock is held only for
     * lookups and puts, not while connecting.
     */
    private Map<String, CachedCertificate> certificateCache = new HashMap<String, CachedCertificate>();

    private static class CachedCertificate {

        private final X509Certificate certificate;

        private final long fetchedAt;

        private CachedCertificate(X509Certificate certificate) {
            this.certificate = certificate;
            this.fetchedAt = System.currentTimeMillis();
        }

        private boolean isExpired() {
            long now = System.currentTimeMillis();
            // 3600000 ms is one hour: an entry fetched at time t is still used at t plus 3,600,000
            // ms and expired one millisecond later; a null certificate always counts as expired.
            return this.certificate == null || now - fetchedAt > 3600000 * 1;
        }
    }

    public CdnHostnameVerifier(X509HostnameVerifier delegate) {

        if (delegate == null) {
            this.delegate = org.apache.http.conn.ssl.SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
        } else {
            this.delegate = delegate;
        }

        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // Null arguments select the default key managers, trust managers and random source; if
            // this fails, the platform's default https socket factory is used instead.
            context.init(null, null, null);
            this.socketFactory = context.getSocketFactory();
        } catch (Exception e) {
            this.socketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        }
    }

    @Override
    public void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {

        try {
            delegate.verify(host, cns, subjectAlts);
        } catch (SSLException e) {
            throw e;
        }
    }

    /**
     * 取得对应https的证书
     *
     * @param host
     * @return
     */
    private X509Certificate fetchCertificate(String host) {
        synchronized (certificateCache) {
            if (certificateCache.containsKey(host)) {
                final CachedCertificate cached = certificateCache.get(host);
                if (!cached.isExpired()) {
                    return cached.certificate;
                } else {
                    certificateCache.remove(host);
                }
            }
        }

        HttpsURLConnection conn = null;
        try {
            // Two threads missing the cache for the same host may both connect; the later put
            // replaces the earlier entry.
            URL url = new URL("https://" + host + "/");
            conn = (HttpsURLConnection)url.openConnection();
            conn.setSSLSocketFactory(this.socketFactory);
            conn.connect();
            Certificate[] certs = conn.getServerCertificates();
            if (certs.length > 0) {
                // The first certificate from getServerCertificates is the server's own, ahead of
                // its issuers.
                X509Certificate cer = (X509Certificate)certs[0];
                synchronized (certificateCache) {
                    certificateCache.put(host, new CachedCertificate(cer));
                    return cer;
                }
            }
        } catch (Exception e) {
            // Any failure, such as a connect error or a certificate that is not X.509, is logged
            // and ends in null.
            Log.d("HttpsCdnHostVerifier", "通示HttpsUrlConnecton获取证书失败,ex:" + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return null;
    }

    private void verifyWithFetched(String host) throws SSLException {
        final X509Certificate cer = fetchCertificate(host);
        // A failed fetch becomes an SSLException, as a failed host check would.
        if (cer == null) {
            throw new SSLException(host + "无法通过httpclient及HttpsUrlConnection获取正确的证书");
        }

        delegate.verify(host, cer);
    }

    @Override
    public String toString() {
        return "HttpsCdnHostVerifier";
    }
}
