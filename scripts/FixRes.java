/*
 * Rewrites the XML under the resource directory given as the only argument, in two passes over one
 * list of regular files. The first pass fills a shared macro map from every XML file. The second
 * pass deletes the files in -v30-and-up directories, then rewrites the remaining XML and saves it.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Rewrites a library's unpacked res/ folder (aapt2 style) so that Debian's aapt 1 accepts it:
 * inlines macros, turns {@code <id name>} into id items, drops formats of android: attributes in
 * styleables, makes forward {@code @id/} references in layouts {@code @+id/}, turns percent
 * dimens into items, and removes the v30+ folders (dynamic colours only).
 * Usage: java FixRes.java res-dir
 */
public class FixRes {
    /**
     * Group 1 is the macro name and group 2 its body; DOTALL lets a body span several lines.
     */
    private static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);

    public static void main(String[] args) throws IOException {
        Path res = Path.of(args[0]);
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        Map<String, String> macros = new HashMap<>();
        // Files that are later deleted as -v30 and up still add their macros here, and a name
        // defined twice keeps the body from the file walked last.
        for (Path f : files) {
            if (!f.toString().endsWith(".xml")) continue;
            Matcher m = MACRO.matcher(read(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path f : files) {
            String dir = f.getParent().getFileName().toString();
            Matcher v = Pattern.compile("-v(\\d+)").matcher(dir);
            // Only the first -v followed by digits in the directory name counts: files in
            // values-night-v31 are deleted, and those in drawable-v24 are kept.
            if (v.find() && Integer.parseInt(v.group(1)) >= 30) {
                Files.delete(f);
                continue;
            }
            if (!f.toString().endsWith(".xml")) continue;
            String s = read(f);
            String o = s;
            s = MACRO.matcher(s).replaceAll("");
            // Up to three rounds expand macros whose bodies name other macros. A reference counts
            // only when a quote or '<' follows it, so @macro/a never matches inside @macro/ab.
            for (int i = 0; i < 3 && s.contains("@macro/"); i++) {
                for (Map.Entry<String, String> e : macros.entrySet()) {
                    s = s.replace("@macro/" + e.getKey() + "\"", e.getValue() + "\"")
                         .replace("@macro/" + e.getKey() + "<", e.getValue() + "<");
                }
            }
            s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            s = s.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
            s = s.replaceAll("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"", "<attr name=\"$1\"");
            s = s.replaceAll("<dimen\\s+name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" name=\"$1\">$2</item>");
            // Every "@id/ in a layout file becomes "@+id/, not only forward references.
            if (dir.startsWith("layout")) s = s.replace("\"@id/", "\"@+id/");
            // Files whose text did not change are left as they are on disk.
            if (!s.equals(o)) Files.writeString(f, s, StandardCharsets.UTF_8);
        }
    }

    private static String read(Path f) throws IOException {
        return Files.readString(f, StandardCharsets.UTF_8);
    }
}
