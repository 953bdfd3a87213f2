/*
 * Produces TLS sockets whose enabled protocols are narrowed to TLS 1.2 and 1.3. Each createSocket
 * overload gets its socket from the platform default factory and passes it through enableTLS
 * before returning it. The cipher suite lists come unchanged from that default factory.
 */
package com.telrerix.eventsential.api.system

import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

/**
 * An SSLSocketFactory that wraps the default one and enables TLS 1.2 and TLS 1.3 (where the
 * platform supports them) on every socket it creates.
 */
class TLSSocketFactory : SSLSocketFactory() {

    /**
     * The default factory is read once, when this object is constructed, so a later change to the
     * default is not picked up.
     */
    private val delegate: SSLSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory()

    override fun getDefaultCipherSuites(): Array<String> = delegate.defaultCipherSuites

    override fun getSupportedCipherSuites(): Array<String> = delegate.supportedCipherSuites

    override fun createSocket(s: Socket?, host: String?, port: Int, autoClose: Boolean): Socket =
        enableTLS(delegate.createSocket(s, host, port, autoClose))

    override fun createSocket(host: String?, port: Int): Socket =
        enableTLS(delegate.createSocket(host, port))

    override fun createSocket(host: String?, port: Int, localHost: InetAddress?, localPort: Int): Socket =
        enableTLS(delegate.createSocket(host, port, localHost, localPort))

    override fun createSocket(host: InetAddress?, port: Int): Socket =
        enableTLS(delegate.createSocket(host, port))

    override fun createSocket(address: InetAddress?, port: Int, localAddress: InetAddress?, localPort: Int): Socket =
        enableTLS(delegate.createSocket(address, port, localAddress, localPort))

    private fun enableTLS(socket: Socket): Socket {
        if (socket is SSLSocket) {
            // For example, supported protocols [TLSv1, TLSv1.1, TLSv1.2] give enabled protocols
            // [TLSv1.2], which turns the older ones off. If neither wanted name is supported, the
            // socket keeps its own enabled list, and a socket that is not an SSLSocket is returned
            // untouched.
            val wanted = socket.supportedProtocols.filter { it == "TLSv1.2" || it == "TLSv1.3" }
            if (wanted.isNotEmpty()) {
                socket.enabledProtocols = wanted.toTypedArray()
            }
        }
        return socket
    }
}
