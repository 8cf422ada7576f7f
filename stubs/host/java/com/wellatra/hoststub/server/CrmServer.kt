/*
 * Stand-in for the servers the plug-in talks to (the CRM API, the call-center vendor API and its
 * websocket, the media centre and the statistics endpoint): one MockWebServer on 127.0.0.1:443 with
 * a certificate made at run time. The JVM's hosts file (stubs/host/resources/hosts, set in pom.xml)
 * maps the code's own host names here; the JVM trusts the run-time CA through a PKCS12 trust store
 * written before the first client is built. CrmState does the work; this class carries it and
 * records every request it receives.
 */
package com.wellatra.hoststub.server

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import java.io.File
import java.net.InetAddress
import java.security.KeyStore
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class CrmServer private constructor(data: JSONObject) {

    val state = CrmState(data)
    private val server = MockWebServer()
    private val log = ConcurrentLinkedQueue<String>()
    /** Every request received, as it came (for checks of what the program sent). */
    val requests = LinkedBlockingQueue<RecordedRequest>()
    private val sockets = ConcurrentLinkedQueue<Pair<WebSocket, CountDownLatch>>()

    /** Requests received since the last call, one line each. */
    fun drain(): List<String> = generateSequence { log.poll() }.toList()

    private fun dispatch(request: RecordedRequest): MockResponse {
        requests += request
        val host = request.getHeader("Host").orEmpty().substringBefore(':')
        val path = request.requestUrl?.encodedPath ?: request.path.orEmpty()
        val body = request.body.clone().readUtf8()
        val reply: CrmState.Reply = try {
            when {
                request.getHeader("Upgrade").equals("websocket", true) -> return webSocket(host, request, path)
                host == state.vendorHost -> state.vendor(path, request.getHeader("Authorization"), body)
                host == "media.crm.example" -> state.media(path, request.getHeader("X-MC-AppId"), request.getHeader("Content-Type"), request.body.clone())
                host == "statistics.crm.example" -> state.statistic(path, body)
                else -> state.crm(path, request.getHeader("Content-Type"), request.getHeader("X-Freeker-Ticket"), request.body.clone())
            }
        } catch (e: Exception) {
            CrmState.Reply(500, JSONObject(mapOf("errcode" to 500, "errmsg" to "server error: ${e.message}")), "error ${e.message}")
        }
        log += "${request.method} $host$path ${reply.note}"
        return MockResponse().setResponseCode(reply.status).setHeader("Content-Type", "application/json; charset=utf-8")
            .setBody(reply.body.toJSONString())
    }

    /** The vendor's agent websocket: a valid token of the agent named in the query opens it. */
    private fun webSocket(host: String, request: RecordedRequest, path: String): MockResponse {
        val url = request.requestUrl
        val agentId = url?.queryParameter("agentId")
        val ok = host == state.vendorHost && path == CrmState.WS_PATH && agentId != null &&
            state.tokenAgent(url.queryParameter("token")) == agentId
        log += "WS $host$path agentId=$agentId ${if (ok) "open" else "refused 401"}"
        if (!ok) return MockResponse().setResponseCode(401)
        return MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            val closed = CountDownLatch(1)
            var socket: WebSocket? = null
            /** Messages pushed before onOpen here gives the socket; they are sent when it does. */
            val waiting = mutableListOf<String>()
            // The agent takes pushes from the upgrade on, as a server that accepts it does: the
            // client may see the socket open, and call, before onOpen runs here.
            val push = { text: String ->
                log += "WS push to $agentId $text"
                synchronized(waiting) { socket?.send(text) ?: waiting.add(text) }
                Unit
            }.also { state.agentSocketOpened(agentId!!, it) }
            override fun onOpen(webSocket: WebSocket, response: Response) {
                sockets += webSocket to closed
                synchronized(waiting) {
                    socket = webSocket
                    waiting.forEach { webSocket.send(it) }
                    waiting.clear()
                }
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                log += "WS $agentId says $text"
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                webSocket.close(1000, reason)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                state.agentSocketClosed(agentId!!, push)
                sockets.removeIf { it.first == webSocket }
                closed.countDown()
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                state.agentSocketClosed(agentId!!, push)
                sockets.removeIf { it.first == webSocket }
                closed.countDown()
            }
        })
    }

    /** Closes the open websockets (waiting for each to close) before the server shuts down. */
    fun stop() {
        sockets.toList().forEach { (socket, closed) ->
            socket.close(1001, "server stopping")
            closed.await(2, TimeUnit.SECONDS)
        }
        server.shutdown()
    }

    companion object {
        /** The names the code calls, all served here (see stubs/host/resources/hosts). */
        val HOSTS = listOf("api.xiaoke.cn", "api.service.example", "api.crm.example", "media.crm.example",
            "statistics.crm.example", "callcenter.vendor.example")

        @Volatile
        private var running: CrmServer? = null

        /** Starts the server once per JVM (before the first client is built) and returns it. */
        @JvmStatic
        @Synchronized
        fun start(): CrmServer {
            running?.let { return it }
            val data = JSON.parseObject(CrmServer::class.java.getResourceAsStream("/server-data.json")!!.reader().readText())
            val crm = CrmServer(data)
            val ca = HeldCertificate.Builder().certificateAuthority(0).commonName("CRM stand-in CA").build()
            val cert = HeldCertificate.Builder().signedBy(ca).commonName(HOSTS[0])
                .apply { HOSTS.forEach { addSubjectAlternativeName(it) } }.build()
            trust(ca)
            crm.server.useHttps(HandshakeCertificates.Builder().heldCertificate(cert, ca.certificate).build().sslSocketFactory(), false)
            crm.server.protocols = listOf(Protocol.HTTP_1_1)
            crm.server.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) = crm.dispatch(request)
            }
            awaitPort()
            crm.server.start(InetAddress.getByName("127.0.0.1"), 443)
            Runtime.getRuntime().addShutdownHook(Thread { crm.stop() })
            running = crm
            return crm
        }

        /** Waits while another run on this machine (the start, another build) holds port 443. */
        private fun awaitPort() {
            val end = System.currentTimeMillis() + 300_000
            while (true) {
                try {
                    java.net.ServerSocket().use { it.reuseAddress = true; it.bind(java.net.InetSocketAddress("127.0.0.1", 443)) }
                    return
                } catch (e: java.net.BindException) {
                    if (System.currentTimeMillis() > end) throw e
                    Thread.sleep(300)
                }
            }
        }

        /** Writes a PKCS12 trust store holding [ca] and makes it the JVM's trust store. */
        private fun trust(ca: HeldCertificate) {
            val password = "crm-stand-in"
            val store = KeyStore.getInstance("PKCS12")
            store.load(null, password.toCharArray())
            store.setCertificateEntry("crm-stand-in-ca", ca.certificate)
            val file = File.createTempFile("crm-trust", ".p12").apply { deleteOnExit() }
            file.outputStream().use { store.store(it, password.toCharArray()) }
            // Once this property is set, SSL contexts the JVM builds by default read only this
            // file. They trust the run-time CA but no longer the JDK's own default CAs. A default
            // context built before this call keeps its old trust.
            System.setProperty("javax.net.ssl.trustStore", file.absolutePath)
            System.setProperty("javax.net.ssl.trustStorePassword", password)
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        }
    }
}
