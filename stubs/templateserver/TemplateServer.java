/*
 * Stand-in for the template server (not served): an HTTP server on 127.0.0.1, at the port in the
 * system property "template.server.port" (default 8765). It serves the JSON feeds kept in
 * stubs/templateserver/data under /feeds/<name>.json ("{base}" in them becomes this server's
 * address), and under /files/ every file those feeds link, made when the server starts:
 * placeholder art (one solid shape each), three-second demo and template videos made with
 * Debian's ffmpeg, and plain (unencrypted) zips laid out the way ControlDownloadController's unzip
 * functions and their readers expect. Start it in-process with start(), or from the command line
 * with main() (run from the project root, or set "template.server.data" to the data folder).
 */
package templateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public final class TemplateServer {
    public static final String PORT_PROPERTY = "template.server.port";
    public static final String DATA_PROPERTY = "template.server.data";
    private static final int DEFAULT_PORT = 8765;
    private static final Pattern LINK = Pattern.compile("\\{base}/files/([a-z]+)/([a-z0-9_]+)\\.([a-z0-9]+)");
    private static final Color[] COLORS = {new Color(0x1E88E5), new Color(0x43A047), new Color(0xE53935),
            new Color(0xFB8C00), new Color(0x8E24AA), new Color(0x00897B)};
    private static final String[] SHAPES = {"circle", "square", "triangle", "diamond"};

    private static HttpServer server;

    private TemplateServer() {
    }

    public static int port() {
        return Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT);
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** Makes the files and starts serving; does nothing when this or another copy already serves the port. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        Path data = Paths.get(System.getProperty(DATA_PROPERTY, "stubs/templateserver/data")).toAbsolutePath();
        String base = baseUrl();
        HttpServer created;
        try {
            created = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port()), 0);
        } catch (BindException e) {
            if (answers(base + "/feeds/font.json")) {
                return;
            }
            throw e;
        }
        Path files = Files.createTempDirectory("templateserver");
        Runtime.getRuntime().addShutdownHook(new Thread(() -> delete(files)));
        makeFiles(data, files);
        created.createContext("/feeds/", exchange -> serveFeed(exchange, data, base));
        created.createContext("/files/", exchange -> serveFile(exchange, files));
        created.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "template-server");
            thread.setDaemon(true);
            return thread;
        }));
        created.start();
        server = created;
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Template server stand-in at " + baseUrl() + "/feeds/template.json");
    }

    private static boolean answers(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(2000);
            return connection.getResponseCode() == 200;
        } catch (IOException e) {
            return false;
        }
    }

    private static void serveFeed(HttpExchange exchange, Path data, String base) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/feeds/".length());
        Path feed = data.resolve(name);
        if (!name.matches("[a-z_]+\\.json") || !Files.isRegularFile(feed)) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String text = Files.readString(feed).replace("{base}", base);
        send(exchange, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void serveFile(HttpExchange exchange, Path files) throws IOException {
        Path file = files.resolve(exchange.getRequestURI().getPath().substring("/files/".length())).normalize();
        if (!file.startsWith(files) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String name = file.getFileName().toString();
        String type = name.endsWith(".zip") ? "application/zip" : name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".png") ? "image/png" : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void delete(Path folder) {
        try (Stream<Path> all = Files.walk(folder)) {
            all.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        } catch (IOException ignored) {
            // Left in the temporary folder.
        }
    }

    /** Makes every file that a feed in the data folder links, by the folder the link names. */
    private static void makeFiles(Path data, Path files) throws IOException {
        Set<String> links = new LinkedHashSet<>();
        try (Stream<Path> feeds = Files.list(data)) {
            for (Path feed : (Iterable<Path>) feeds.filter(p -> p.toString().endsWith(".json")).sorted()::iterator) {
                Matcher matcher = LINK.matcher(Files.readString(feed));
                while (matcher.find()) {
                    links.add(matcher.group(1) + "/" + matcher.group(2) + "." + matcher.group(3));
                }
            }
        }
        Map<String, Integer> counts = new HashMap<>();
        for (String link : links) {
            String kind = link.substring(0, link.indexOf('/'));
            String name = link.substring(kind.length() + 1, link.lastIndexOf('.'));
            Path out = files.resolve(link);
            Files.createDirectories(out.getParent());
            int index = counts.merge(kind, 1, Integer::sum) - 1;
            int first = 2 * index;
            switch (kind) {
                case "thumb":
                    Files.write(out, image(SHAPES[index % SHAPES.length], COLORS[index % COLORS.length], 160, 90, false, "png"));
                    break;
                case "video":
                    video(files, name.substring(name.lastIndexOf('_') + 1), out);
                    break;
                case "template": {
                    String ratio = name.substring(name.lastIndexOf('_') + 1);
                    Path video = files.resolve("video/demo_" + ratio + ".mp4");
                    if (video(files, ratio, video)) {
                        zip(out, name + ".mp4", Files.readAllBytes(video));
                    }
                    break;
                }
                case "font": {
                    List<Object> entries = new ArrayList<>();
                    for (File font : fonts(name.substring("font_".length()))) {
                        entries.add(name + "/" + font.getName());
                        entries.add(Files.readAllBytes(font.toPath()));
                    }
                    zip(out, entries.toArray());
                    break;
                }
                case "icon":
                    zip(out, name + "/" + SHAPES[first % 4] + ".png", image(SHAPES[first % 4], COLORS[first % 6], 96, 96, false, "png"),
                            name + "/" + SHAPES[(first + 1) % 4] + ".png", image(SHAPES[(first + 1) % 4], COLORS[(first + 1) % 6], 96, 96, false, "png"));
                    break;
                case "sticker": {
                    String lottie = name.substring("sticker_".length());
                    zip(out, name + "/json/" + lottie + ".json", Files.readAllBytes(data.resolve("lottie/" + lottie + ".json")),
                            name + "/thumb/" + lottie + ".jpg", image(SHAPES[first % 4], COLORS[first % 6], 200, 200, false, "jpg"));
                    break;
                }
                case "effect": {
                    String lottie = name.substring("effect_".length());
                    zip(out, lottie + ".json", Files.readAllBytes(data.resolve("lottie/" + lottie + ".json")));
                    break;
                }
                case "background": {
                    List<Object> entries = new ArrayList<>();
                    for (int i = first; i < first + 2; i++) {
                        String color = "color" + (i % 6);
                        entries.add(name + "/picture/" + color + ".png");
                        entries.add(image("square", COLORS[i % 6], 360, 360, false, "png"));
                        entries.add(name + "/thumb/" + color + ".png");
                        entries.add(image("square", COLORS[i % 6], 96, 96, false, "png"));
                    }
                    zip(out, entries.toArray());
                    break;
                }
                case "shape": {
                    List<Object> entries = new ArrayList<>();
                    for (int i = first; i < first + 2; i++) {
                        entries.add(name + "/mask/" + SHAPES[i % 4] + ".png");
                        entries.add(image(SHAPES[i % 4], Color.WHITE, 300, 300, false, "png"));
                        entries.add(name + "/frame/" + SHAPES[i % 4] + ".png");
                        entries.add(image(SHAPES[i % 4], COLORS[i % 6], 300, 300, true, "png"));
                    }
                    zip(out, entries.toArray());
                    break;
                }
                default:
                    throw new IOException("No maker for " + link);
            }
        }
    }

    /** One solid (or outlined) shape on a transparent PNG, or on a light JPEG. */
    private static byte[] image(String shape, Color color, int width, int height, boolean outline, String format) throws IOException {
        boolean jpeg = format.equals("jpg");
        BufferedImage image = new BufferedImage(width, height, jpeg ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (jpeg) {
            g.setColor(new Color(0xF5F5F5));
            g.fillRect(0, 0, width, height);
        }
        int size = Math.min(width, height) * 4 / 5;
        int x = (width - size) / 2;
        int y = (height - size) / 2;
        Shape figure;
        switch (shape) {
            case "circle":
                figure = new Ellipse2D.Float(x, y, size, size);
                break;
            case "triangle":
                figure = new Polygon(new int[]{x + size / 2, x + size, x}, new int[]{y, y + size, y + size}, 3);
                break;
            case "diamond":
                figure = new Polygon(new int[]{x + size / 2, x + size, x + size / 2, x}, new int[]{y, y + size / 2, y + size, y + size / 2}, 4);
                break;
            default:
                figure = new Rectangle2D.Float(x, y, size, size);
        }
        g.setColor(color);
        if (outline) {
            g.setStroke(new BasicStroke(Math.max(4, size / 20f)));
            g.draw(figure);
        } else {
            g.fill(figure);
        }
        g.dispose();
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        ImageIO.write(image, format, bytes);
        return bytes.toByteArray();
    }

    /** A three-second H.264/AAC test video in the given ratio; false when ffmpeg is missing or fails. */
    private static boolean video(Path files, String ratio, Path out) throws IOException {
        if (Files.isRegularFile(out)) {
            return true;
        }
        String size = ratio.equals("9x16") ? "180x320" : ratio.equals("1x1") ? "240x240" : "320x180";
        Files.createDirectories(out.getParent());
        ProcessBuilder builder = new ProcessBuilder("ffmpeg", "-y", "-hide_banner", "-loglevel", "error",
                "-f", "lavfi", "-i", "testsrc2=size=" + size + ":rate=25:duration=3",
                "-f", "lavfi", "-i", "sine=frequency=440:sample_rate=44100:duration=3",
                "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest",
                out.toString()).redirectErrorStream(true).redirectOutput(files.resolve("ffmpeg.log").toFile());
        try {
            Process process = builder.start();
            if (process.waitFor(60, TimeUnit.SECONDS) && process.exitValue() == 0) {
                return true;
            }
            process.destroyForcibly();
        } catch (IOException e) {
            System.err.println("Template server: no ffmpeg, so no videos: " + e.getMessage());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Files.deleteIfExists(out);
        return false;
    }

    /** The font files for a family name such as "sans" or "serif": its regular and bold DejaVu faces. */
    private static List<File> fonts(String family) {
        String face = "DejaVu" + Character.toUpperCase(family.charAt(0)) + family.substring(1);
        List<File> found = new ArrayList<>();
        for (String suffix : new String[]{".ttf", "-Bold.ttf"}) {
            File file = new File("/usr/share/fonts/truetype/dejavu", face + suffix);
            if (file.isFile()) {
                found.add(file);
            }
        }
        if (found.isEmpty()) {
            try (Stream<Path> all = Files.walk(Paths.get("/usr/share/fonts"))) {
                all.filter(p -> p.toString().endsWith(".ttf")).sorted(Comparator.naturalOrder()).limit(1)
                        .forEach(p -> found.add(p.toFile()));
            } catch (IOException ignored) {
                // No fonts on this machine: the zip stays empty.
            }
        }
        return found;
    }

    /** Writes a plain zip from pairs of entry name and bytes. */
    private static void zip(Path out, Object... entries) throws IOException {
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(out))) {
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry((String) entries[i]));
                zip.write((byte[]) entries[i + 1]);
                zip.closeEntry();
            }
        }
    }
}
