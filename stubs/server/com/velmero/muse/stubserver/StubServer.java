/*
 * Answers the app's network calls in the JVM by starting one MockWebServer, once per JVM, and
 * setting the JVM's HTTP and HTTPS proxy properties to its port. CONNECT requests are switched to
 * TLS, and plain proxied HTTP is answered with Connection: close. Routes picks each answer by
 * path: any .mp3 or .wav path gets a generated 8 kHz tone whose length the Store gives, and
 * /stub/img/ paths get a 240-pixel gradient PNG, made once per name and cached. Page paths get a
 * small HTML page showing the file name and query, /appconfig/ gets the seed's settings, and API
 * paths get the Store's result in a code/message/data envelope. An API path with no result gets a
 * 404, a Store.Fail gets its code in the envelope, and any other runtime error gets a 500.
 */
package com.velmero.muse.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * Stands in for the app's servers: the API hosts its Retrofit services call, the media and image hosts their answers
 * point at, and the pages its web views open. One MockWebServer on 127.0.0.1, which the JVM reaches as its HTTP and
 * HTTPS proxy: it tunnels CONNECT and answers under the certificate the app trusts (the asset
 * xinli001_distribution.com.cer, with its key stubs/server/stub-key.pem). Its data: stubs/server/stub-seed.json.
 * Paths are relative to the project folder, where the build and the tests run.
 */
public final class StubServer {
    private static final int RATE = 8000;   // generated audio: 8 kHz, 8-bit mono
    private static MockWebServer server;

    private StubServer() {
    }

    /** Starts the server once per JVM and points the JVM's proxy settings at it. */
    public static synchronized MockWebServer start() {
        if (server != null) return server;
        try {
            Store store = new Store(new String(Files.readAllBytes(Paths.get("stubs/server/stub-seed.json")), StandardCharsets.UTF_8));
            MockWebServer s = new MockWebServer();
            Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
            s.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
            s.useHttps(certificates().sslSocketFactory(), true);
            s.setDispatcher(new Routes(store));
            s.start(InetAddress.getByName("127.0.0.1"), 0);
            for (String scheme : new String[]{"http", "https"}) {
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", String.valueOf(s.getPort()));
            }
            server = s;
            return s;
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("stub server", e);
        }
    }

    private static HandshakeCertificates certificates() throws IOException, GeneralSecurityException {
        X509Certificate certificate;
        try (InputStream in = Files.newInputStream(Paths.get("src/main/assets/xinli001_distribution.com.cer"))) {
            certificate = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
        String pem = new String(Files.readAllBytes(Paths.get("stubs/server/stub-key.pem")), StandardCharsets.US_ASCII);
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""))));
        return new HandshakeCertificates.Builder()
                .heldCertificate(new HeldCertificate(new KeyPair(certificate.getPublicKey(), key), certificate)).build();
    }

    static int wavSize(int seconds) {
        return 44 + seconds * RATE;
    }

    /** Routes each request by its path: API calls to the store, the rest to generated media and pages. */
    static final class Routes extends Dispatcher {
        private final Store store;
        private final Map<String, byte[]> images = new ConcurrentHashMap<>();

        Routes(Store store) {
            this.store = store;
        }

        /** Every connection starts with a CONNECT (or a plain request through the proxy), then TLS. */
        @Override
        public MockResponse peek() {
            return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
        }

        @Override
        public MockResponse dispatch(RecordedRequest request) {
            if ("CONNECT".equals(request.getMethod())) return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            String target = request.getRequestLine().split(" ")[1];   // getPath() drops an absolute URL
            boolean plain = target.startsWith("http://");   // plain HTTP through the proxy: one request per connection
            HttpUrl url = HttpUrl.parse(plain ? target : "https://stub" + target);
            MockResponse response;
            try {
                response = answer(request, url);
            } catch (RuntimeException e) {
                e.printStackTrace();
                response = new MockResponse().setResponseCode(500);
            }
            return plain ? response.setHeader("Connection", "close") : response;
        }

        private MockResponse answer(RecordedRequest request, HttpUrl url) {
            String path = url.encodedPath(), name = path.substring(path.lastIndexOf('/') + 1);
            if (path.endsWith(".mp3") || path.endsWith(".wav")) {
                return bytes("audio/wav", wav(store.audioSeconds(name)));
            } else if (path.startsWith("/stub/img/")) {
                return bytes("image/png", images.computeIfAbsent(name, StubServer::png));
            } else if (path.startsWith("/stub/upload/") && store.uploads.containsKey(name)) {
                return bytes("image/" + name.substring(name.lastIndexOf('.') + 1), store.uploads.get(name));
            } else if (path.startsWith("/meditation/") || path.endsWith(".html")) {
                return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                        .setBody("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h3>"
                                + name + "</h3><p>" + url.query() + "</p></body></html>");
            } else if (path.startsWith("/appconfig/")) {
                return json(store.seed.getJSONObject("settings"));
            }
            Object result;
            synchronized (store) {
                Map<String, String> params = params(request, url);
                try {
                    result = store.call(path, params);
                } catch (Store.Fail f) {
                    return json(envelope(f.code, f.getMessage(), null, null));
                }
                if (result == null) {
                    System.out.println("[stub server] no answer for " + request.getMethod() + " " + url);
                    return new MockResponse().setResponseCode(404);
                }
                if (path.equals("/ajax/ueditor.json")) return json(result);    // read without the envelope
                if (result instanceof Store.Reply) {
                    Store.Reply r = (Store.Reply) result;
                    return json(envelope(r.code, r.message, r.data, r.token));
                }
                return json(envelope(0, "success", result, null));
            }
        }

        /** The query's parameters and a form or multipart body's fields; files go to the store's uploads. */
        private Map<String, String> params(RecordedRequest request, HttpUrl url) {
            Map<String, String> p = new HashMap<>();
            for (String name : url.queryParameterNames()) p.put(name, url.queryParameter(name));
            String type = String.valueOf(request.getHeader("Content-Type"));
            byte[] body = request.getBody().readByteArray();
            if (type.startsWith("application/x-www-form-urlencoded")) {
                HttpUrl form = HttpUrl.parse("http://stub/?" + new String(body, StandardCharsets.UTF_8));
                for (String name : form.queryParameterNames()) p.put(name, form.queryParameter(name));
            } else if (type.startsWith("multipart/") && type.contains("boundary=")) {
                String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
                for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
                    int split = part.indexOf("\r\n\r\n");
                    Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                    if (split < 0 || !name.find() || name.start() > split) continue;
                    String value = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                    byte[] raw = value.getBytes(StandardCharsets.ISO_8859_1);
                    p.put(name.group(1), part.substring(0, split).contains("filename=") ? store.upload(raw, "png")
                            : new String(raw, StandardCharsets.UTF_8));
                }
            }
            return p;
        }

        private static JSONObject envelope(int code, String message, Object data, String token) {
            JSONObject o = Store.obj("code", code, "message", message, "data", data);
            if (token != null) o.put("token", token);
            return o;
        }

        private static MockResponse json(Object body) {
            return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                    .setBody(JSON.toJSONString(body, SerializerFeature.DisableCircularReferenceDetect));
        }

        private static MockResponse bytes(String type, byte[] bytes) {
            return new MockResponse().setHeader("Content-Type", type).setBody(new okio.Buffer().write(bytes));
        }
    }

    /** A calm tone (a slowly swelling 196 Hz sine) of the given length as a WAV file. */
    static byte[] wav(int seconds) {
        int n = seconds * RATE;
        byte[] b = new byte[wavSize(seconds)];
        java.nio.ByteBuffer h = java.nio.ByteBuffer.wrap(b).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        h.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int i = 0; i < n; i++) {
            double t = (double) i / RATE, swell = 0.5 + 0.5 * Math.sin(2 * Math.PI * t / 8);
            b[44 + i] = (byte) (128 + 40 * swell * Math.sin(2 * Math.PI * 196 * t));
        }
        return b;
    }

    /** A plain gradient image whose colours follow the name, as a PNG. */
    static byte[] png(String name) {
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        float hue = (name.hashCode() & 0xffff) / 65536f;
        g.setPaint(new GradientPaint(0, 0, Color.getHSBColor(hue, 0.35f, 0.95f), 240, 240, Color.getHSBColor(hue + 0.1f, 0.55f, 0.7f)));
        g.fillRect(0, 0, 240, 240);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
