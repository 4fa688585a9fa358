import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/** java UnAar.java CLASSES_OUT AAR_DIR [RES_OUT PKG_LIST]
 *  Copies the classes in every AAR's classes.jar and libs/*.jar into CLASSES_OUT; with RES_OUT, also
 *  copies each AAR's res/ to RES_OUT/NAME/res and appends each AAR's package name to PKG_LIST
 *  (one per line, for aapt --extra-packages, which writes the R classes that AARs never ship). */
public class UnAar {
    public static void main(String[] args) throws IOException {
        Path out = Paths.get(args[0]);
        Path resOut = args.length > 2 ? Paths.get(args[2]) : null;
        List<String> pkgs = new ArrayList<>();
        try (DirectoryStream<Path> aars = Files.newDirectoryStream(Paths.get(args[1]), "*.aar")) {
            for (Path aar : aars) {
                String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
                boolean hasRes = false;
                try (ZipFile zip = new ZipFile(aar.toFile())) {
                    for (ZipEntry e : Collections.list(zip.entries())) {
                        String n = e.getName();
                        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                            extract(new ZipInputStream(zip.getInputStream(e)), out);
                        } else if (resOut != null && n.startsWith("res/") && !e.isDirectory()) {
                            Path p = resOut.resolve(name).resolve(n);
                            Files.createDirectories(p.getParent());
                            byte[] b = zip.getInputStream(e).readAllBytes();
                            if (n.matches("res/values[^/]*/.*\\.xml")) // aapt2-only <id name=".."/> -> what Debian's aapt reads
                                b = new String(b, "UTF-8").replaceAll("<id\\s+name=", "<item type=\"id\" name=")
                                        .replaceAll("<attr name=\"android:lStar\"\\s*/>", "") // API 31 attr, unknown to API 29 framework-res
                                        .getBytes("UTF-8");
                            Files.write(p, b);
                            hasRes = true;
                        } else if (resOut != null && n.equals("AndroidManifest.xml")) {
                            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(zip.getInputStream(e).readAllBytes(), "UTF-8"));
                            if (m.find()) pkgs.add(m.group(1));
                        }
                    }
                }
                if (resOut != null && !hasRes) Files.createDirectories(resOut.resolve(name).resolve("res"));
            }
        }
        if (resOut != null) Files.writeString(Paths.get(args[3]), String.join(":", new LinkedHashSet<>(pkgs)));
    }

    static void extract(ZipInputStream in, Path out) throws IOException {
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")) continue;
            Path p = out.resolve(n).normalize();
            if (!p.startsWith(out) || Files.exists(p)) continue;
            Files.createDirectories(p.getParent());
            Files.copy(in, p);
        }
    }
}
