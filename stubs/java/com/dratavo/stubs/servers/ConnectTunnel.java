/*
 * Stand-in for the HTTPS proxy the JVM uses when https.proxyHost/https.proxyPort are set: it
 * answers "CONNECT host:port" for the targets it knows (members.example:443 -> the member
 * HttpsServer) with 200 and then relays bytes both ways; TLS runs end to end between the client
 * and that server. Unknown targets get 502.
 */
package com.dratavo.stubs.servers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;

class ConnectTunnel {

    private final ServerSocket serverSocket;
    private final Map<String, InetSocketAddress> targets;

    private ConnectTunnel(ServerSocket serverSocket, Map<String, InetSocketAddress> targets) {
        this.serverSocket = serverSocket;
        this.targets = targets;
    }

    /** targets: "host:port" as sent in CONNECT -> local address to relay to. */
    static ConnectTunnel start(Map<String, InetSocketAddress> targets) throws IOException {
        ConnectTunnel t = new ConnectTunnel(new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1")), targets);
        daemon(() -> {
            while (!t.serverSocket.isClosed()) {
                try {
                    Socket client = t.serverSocket.accept();
                    daemon(() -> t.serve(client));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
        return t;
    }

    int port() {
        return serverSocket.getLocalPort();
    }

    void stop() {
        try {
            serverSocket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private void serve(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            OutputStream out = c.getOutputStream();
            String head = readHead(in);
            String[] requestLine = head.split("\r\n", 2)[0].split(" ");
            InetSocketAddress target = requestLine.length == 3 && requestLine[0].equals("CONNECT")
                    ? targets.get(requestLine[1]) : null;
            if (target == null) {
                out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                        .getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            try (Socket server = new Socket(target.getAddress(), target.getPort())) {
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                Thread up = daemon(() -> relay(c, server));
                relay(server, c);
                up.join();
            }
        } catch (IOException | InterruptedException e) {
            // connection dropped
        }
    }

    /** Copies from one socket to the other until end of stream, then half-closes the receiver. */
    private static void relay(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // the other side is gone
        }
    }

    /** Reads up to the blank line that ends the request head, no further. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int state = 0;
        int b;
        while (state < 4 && (b = in.read()) != -1) {
            head.write(b);
            state = (b == '\r' && state % 2 == 0) || (b == '\n' && state % 2 == 1) ? state + 1 : 0;
        }
        return head.toString(StandardCharsets.ISO_8859_1);
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "connect-tunnel");
        t.setDaemon(true);
        t.start();
        return t;
    }
}
