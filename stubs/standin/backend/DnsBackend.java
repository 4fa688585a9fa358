// A stand-in for the public DNS-over-HTTPS resolvers the SDK asks (1.1.1.1, 223.5.5.5): a resolver of the names it holds.
package standin.backend;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Answers DNS-over-HTTPS queries (RFC 8484: the DNS wire format as application/dns-message, POSTed
 * or in the {@code dns} parameter of a GET) as a resolver would, from the names it holds: a name held
 * with {@link #hold} resolves to its address (an A record for an IPv4 address, AAAA for IPv6; the
 * other type has no record), any other name does not exist (NXDOMAIN). Each query is recorded as
 * "dns.query".
 */
public final class DnsBackend {
    private static final int TYPE_A = 1;
    private static final int TYPE_AAAA = 28;
    private static final int NXDOMAIN = 3;
    private static final int FORMERR = 1;

    private DnsBackend() {
    }

    /** Makes the resolver answer name with address (an IPv4 or IPv6 literal). */
    public static void hold(String name, String address) {
        BackendServer.put(path(name), address.getBytes(StandardCharsets.UTF_8));
    }

    /** GET or POST https://1.1.1.1/dns-query (also 223.5.5.5). */
    static Response query(Request request) throws Exception {
        BackendServer.record("dns.query", request);
        byte[] query;
        if (request.method.equals("GET")) {
            String dns = request.param("dns");
            if (dns == null) return Response.text(400, "dns parameter is required");
            query = Base64.getUrlDecoder().decode(dns);
        } else {
            query = request.body;
        }
        return Response.ok(answer(query), "application/dns-message");
    }

    private static byte[] answer(byte[] query) throws Exception {
        // The question: labels from byte 12 up to the zero byte, then QTYPE and QCLASS.
        int p = 12;
        StringBuilder name = new StringBuilder();
        while (p < query.length && query[p] != 0) {
            int length = query[p] & 0xFF;
            if (name.length() > 0) name.append('.');
            name.append(new String(query, p + 1, length, StandardCharsets.US_ASCII));
            p += 1 + length;
        }
        int questionEnd = p + 5;
        if (query.length < 12 || questionEnd > query.length) return header(query, FORMERR, 0, 12);
        int type = ((query[p + 1] & 0xFF) << 8) | (query[p + 2] & 0xFF);

        byte[] held = BackendServer.file(path(name.toString()));
        if (held == null) return concat(header(query, NXDOMAIN, 0, questionEnd), query, questionEnd);
        byte[] address = InetAddress.getByName(new String(held, StandardCharsets.UTF_8)).getAddress();
        boolean matches = (type == TYPE_A && address.length == 4) || (type == TYPE_AAAA && address.length == 16);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header(query, 0, matches ? 1 : 0, questionEnd));
        out.write(query, 12, questionEnd - 12);
        if (matches) {
            // The answer points back at the question's name (offset 12), class IN, a 60 s TTL.
            out.write(new byte[]{(byte) 0xC0, 12, 0, (byte) type, 0, 1, 0, 0, 0, 60, 0, (byte) address.length});
            out.write(address);
        }
        return out.toByteArray();
    }

    /** The answer's header: the query's id and RD bit, QR and RA set, the code, one question. */
    private static byte[] header(byte[] query, int code, int answers, int questionEnd) {
        int questions = questionEnd > 12 ? 1 : 0;
        return new byte[]{query.length > 1 ? query[0] : 0, query.length > 1 ? query[1] : 0,
                (byte) (0x80 | (query.length > 2 ? query[2] & 0x01 : 0)), (byte) (0x80 | code),
                0, (byte) questions, 0, (byte) answers, 0, 0, 0, 0};
    }

    private static byte[] concat(byte[] header, byte[] query, int questionEnd) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header, 0, header.length);
        out.write(query, 12, questionEnd - 12);
        return out.toByteArray();
    }

    private static String path(String name) {
        return "dns/" + name.toLowerCase();
    }
}
