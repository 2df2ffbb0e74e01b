// Stand-in for two servers that can't be had here: the YouTube Data API's search
// (https://www.googleapis.com/youtube/v3/search) and the thumbnail host
// (https://i.ytimg.com/vi/ID/mqdefault.jpg). It serves the videos of a file, one a line:
// id, channelId, publishedAt, title, description, tab-separated. The app's URLs stay as written:
// the JVM's https proxy points at this server, which answers as a TLS tunnel proxy with a
// certificate for both hosts that this JVM is made to trust.
package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YouTubeServer extends Dispatcher {
    private static final Pattern THUMBNAIL = Pattern.compile("/vi/([^/]+)/mqdefault\\.jpg");
    private final List<String[]> videos = new ArrayList<>();
    private final byte[] thumbnail;
    public final MockWebServer server = new MockWebServer();

    private YouTubeServer(String videosPath) throws IOException {
        for (String line : Files.readAllLines(Paths.get(videosPath), StandardCharsets.UTF_8)) {
            if (!line.isEmpty()) {
                videos.add(line.split("\t", 5));
            }
        }
        // Search results always come out newest first by publishedAt, whatever order the request
        // asks for, whereas YouTube's search defaults to relevance.
        videos.sort(Comparator.comparing((String[] video) -> video[2]).reversed());
        thumbnail = Files.readAllBytes(Paths.get("stubs/thumbnail.png"));
    }

    /** Serves the videos of the file at videosPath, and points this JVM's https traffic at them. */
    public static YouTubeServer start(String videosPath) throws IOException {
        YouTubeServer standIn = new YouTubeServer(videosPath);
        HeldCertificate certificate = new HeldCertificate.Builder()
                .addSubjectAlternativeName("www.googleapis.com")
                .addSubjectAlternativeName("i.ytimg.com")
                .build();
        standIn.server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build()
                .sslSocketFactory(), true);
        standIn.server.setDispatcher(standIn);
        standIn.server.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(standIn.server.getPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(new HandshakeCertificates.Builder()
                .addTrustedCertificate(certificate.certificate()).build().sslSocketFactory());
        return standIn;
    }

    @Override
    public MockResponse peek() {
        // read by the tunnel: the CONNECT is answered, then TLS starts on the same socket
        return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        if (request.getMethod().equals("CONNECT")) {
            return peek();
        }
        HttpUrl url = request.getRequestUrl();
        if (url.encodedPath().equals("/youtube/v3/search")) {
            try {
                return search(url);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        Matcher thumbnailPath = THUMBNAIL.matcher(url.encodedPath());
        String id = thumbnailPath.matches() ? thumbnailPath.group(1) : null;
        for (String[] video : videos) {
            if (video[0].equals(id)) {
                // Every known id gets the same PNG here, whereas the real host serves each video's
                // own JPEG.
                return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(thumbnail));
            }
        }
        return new MockResponse().setResponseCode(404);
    }

    /** The channel's videos, newest first, maxResults a page; pageToken is where a page starts. */
    private MockResponse search(HttpUrl url) throws JSONException {
        String key = url.queryParameter("key");
        if (key == null || key.isEmpty()) {
            return new MockResponse().setResponseCode(403).setBody("{\"error\":{\"message\":\"no API key\"}}");
        }
        String maxResults = url.queryParameter("maxResults");
        String pageToken = url.queryParameter("pageToken");
        int max = maxResults == null ? 5 : Integer.parseInt(maxResults);
        // pageToken is read as a plain offset into the channel's list, and a non-numeric token
        // throws. YouTube's page tokens are opaque strings.
        int start = pageToken == null ? 0 : Integer.parseInt(pageToken);
        List<String[]> channel = new ArrayList<>();
        for (String[] video : videos) {
            if (video[1].equals(url.queryParameter("channelId"))) {
                channel.add(video);
            }
        }
        JSONArray items = new JSONArray();
        for (String[] video : channel.subList(Math.min(start, channel.size()), Math.min(start + max, channel.size()))) {
            items.put(new JSONObject()
                    .put("id", new JSONObject().put("videoId", video[0]))
                    .put("snippet", new JSONObject()
                            .put("publishedAt", video[2])
                            .put("title", video[3])
                            .put("description", video[4])
                            .put("thumbnails", new JSONObject().put("medium", new JSONObject()
                                    .put("url", "https://i.ytimg.com/vi/" + video[0] + "/mqdefault.jpg")))));
        }
        JSONObject page = new JSONObject().put("items", items);
        if (start + max < channel.size()) {
            // The next token is simply the next offset, so with max 50 and 51 videos the first
            // page ends with token 50.
            page.put("nextPageToken", String.valueOf(start + max));
        }
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(page.toString());
    }
}
