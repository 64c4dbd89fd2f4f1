/*
 * Answers only loopback UDP queries, and only from the records given to addRecord, each with a
 * fixed 300-second TTL, unlike a real resolver, whose TTLs come from the zones it looks up.
 */
package standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the upstream DNS resolver, on this machine (UDP): answers A queries from the records
 * it is given and any other name with "no such name".
 */
public final class UpstreamDnsServer implements AutoCloseable {
    private final DatagramSocket socket;
    private final Map<String, byte[]> records = new ConcurrentHashMap<>();

    public UpstreamDnsServer() throws IOException {
        socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "upstream-dns");
        thread.setDaemon(true);
        thread.start();
    }

    /** The `dns_server` setting that reaches this resolver. */
    public String address() {
        return "127.0.0.1:" + socket.getLocalPort();
    }

    public void addRecord(String name, String ipv4) throws IOException {
        records.put(name.toLowerCase(), InetAddress.getByName(ipv4).getAddress());
    }

    private void serve() {
        byte[] buffer = new byte[1500];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                byte[] answer = answer(packet.getData(), packet.getLength());
                if (answer != null) {
                    socket.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
                }
            } catch (SocketException closed) {
                return;
            } catch (IOException e) {
                // A malformed query gets no answer.
            }
        }
    }

    private byte[] answer(byte[] query, int length) {
        if (length < 17) {
            return null;
        }
        StringBuilder name = new StringBuilder();
        int pos = 12;
        while (pos < length && query[pos] != 0) {
            int len = query[pos] & 0xFF;
            if (name.length() > 0) {
                name.append('.');
            }
            name.append(new String(query, pos + 1, len, java.nio.charset.StandardCharsets.US_ASCII));
            pos += 1 + len;
        }
        int questionEnd = pos + 5;
        if (questionEnd > length) {
            return null;
        }
        int qtype = ((query[pos + 1] & 0xFF) << 8) | (query[pos + 2] & 0xFF);
        // Any type but A gets name error even for a known name, where a real resolver answers no
        // error with no records.
        byte[] address = qtype == 1 ? records.get(name.toString().toLowerCase()) : null;
        ByteBuffer out = ByteBuffer.allocate(questionEnd + (address != null ? 16 : 0));
        out.put(query, 0, 2).putShort(address != null ? (short) 0x8180 : (short) 0x8183);
        out.putShort((short) 1).putShort((short) (address != null ? 1 : 0)).putShort((short) 0).putShort((short) 0);
        out.put(query, 12, questionEnd - 12);
        if (address != null) {
            out.putShort((short) 0xC00C).putShort((short) 1).putShort((short) 1).putInt(300).putShort((short) 4).put(address);
        }
        return out.array();
    }

    @Override
    public void close() {
        socket.close();
    }
}
