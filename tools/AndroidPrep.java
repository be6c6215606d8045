/*
 * Build step for an Android app built with Maven and tested under Robolectric, without Gradle or the SDK.
 * Run by exec-maven-plugin in generate-sources as a single-file program: java tools/AndroidPrep.java --key=value ...
 *
 *  1. Unpacks the AARs that Maven resolved (lists written by dependency:build-classpath):
 *     classes.jar and libs/*.jar of compile/runtime AARs into target/classes, of test-only AARs into
 *     target/test-classes (Maven puts no AAR on a class path; those two dirs are on every one);
 *     res/ of every AAR into target/android/aar/NAME/res.
 *  2. Runs Debian's aapt once over the app's res/ and all AAR res/ dirs (app first: it wins; the AAR
 *     dirs are overlays, --auto-add-overlay): one resource table, target/android/resources.ap_
 *     (with src/main/assets), R.java for the app package and the --extra-packages the app imports R
 *     from (all complete and identical), and target/android/R.txt.
 *  3. Writes an R.java for every AAR package that has an R.txt, holding just the symbols of that R.txt
 *     with the ids of the table (what AAR code reads; full copies would be ~1.5 MB of source each).
 *  4. Writes com/android/tools/test_config.properties into target/test-classes, which Robolectric
 *     (4.18.1: org.robolectric.internal.DefaultManifestFactory) reads to load that resource table in
 *     binary resources mode: android_resource_apk, android_merged_manifest, android_custom_package.
 *  5. Relocates kotlin-android-extensions (built for kotlin-compiler-embeddable, whose IntelliJ
 *     classes live under org.jetbrains.kotlin.com.intellij) to the plain kotlin-compiler that
 *     kotlin-maven-plugin runs (com.intellij), by rewriting the class files' constant pools.
 *  6. Writes into target/classes compile-time copies of the framework classes named by --hidden, with
 *     those methods renamed: android-all keeps hidden (@hide) framework methods that the SDK's
 *     android.jar leaves out, and some clash with the app's own members (ContextWrapper.getUser()).
 *     The pom deletes the copies once the main code is compiled, so tests run on the real classes.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidPrep {

    public static void main(String[] args) throws Exception {
        Map<String, String> o = new HashMap<>();
        for (String a : args) {
            if (!a.startsWith("--") || !a.contains("=")) throw new IllegalArgumentException("bad argument: " + a);
            o.put(a.substring(2, a.indexOf('=')), a.substring(a.indexOf('=') + 1));
        }
        long t0 = System.nanoTime();
        Path target = Paths.get(req(o, "target"));
        Path classes = Paths.get(req(o, "classes"));
        Path testClasses = Paths.get(req(o, "test-classes"));
        Path work = target.resolve("android");
        Path aarRoot = work.resolve("aar");
        deleteTree(aarRoot);
        Files.createDirectories(aarRoot);

        // 1. AARs
        List<Path> mainAars = readPathList(Paths.get(req(o, "aars-main")));
        List<Path> allAars = readPathList(Paths.get(req(o, "aars-test")));
        Set<Path> main = new HashSet<>(mainAars);
        // deterministic order; the app's res/ comes first anyway and AndroidX libraries do not redefine each other's resources
        allAars.sort(Comparator.comparing(p -> p.getFileName().toString()));

        List<Path> libResDirs = new ArrayList<>();
        Map<String, Set<String>> libSymbols = new TreeMap<>(); // package -> "type name" lines of its R.txt
        for (int i = 0; i < allAars.size(); i++) {
            Path aar = allAars.get(i);
            // numbered: androidx.core:core:1.7.0 and androidx.test:core:1.7.0 are both core-1.7.0.aar
            String name = String.format("%02d-%s", i, aar.getFileName().toString().replaceFirst("\\.aar$", ""));
            Path dest = main.contains(aar) ? classes : testClasses;
            Path resDir = aarRoot.resolve(name).resolve("res");
            String pkg = null;
            List<String> rTxt = List.of();
            try (ZipFile z = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(z.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (InputStream in = z.getInputStream(e)) { unjar(in, dest); }
                    } else if (n.startsWith("res/")) {
                        Path out = safeResolve(aarRoot.resolve(name), n);
                        Files.createDirectories(out.getParent());
                        try (InputStream in = z.getInputStream(e)) { Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING); }
                    } else if (n.equals("AndroidManifest.xml")) {
                        String m = new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                        Matcher mm = Pattern.compile("<manifest[^>]*?\\spackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL).matcher(m);
                        if (mm.find()) pkg = mm.group(1);
                    } else if (n.equals("R.txt")) {
                        rTxt = new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8).lines()
                                .map(String::trim).filter(l -> !l.isEmpty()).collect(Collectors.toList());
                    }
                }
            }
            if (Files.isDirectory(resDir)) libResDirs.add(resDir);
            if (pkg != null && !rTxt.isEmpty()) {
                Set<String> syms = libSymbols.computeIfAbsent(pkg, k -> new LinkedHashSet<>());
                for (String l : rTxt) syms.add(symbolKey(l));
            }
        }

        // 2. aapt
        String appPackage = req(o, "package");
        Path gen = Paths.get(req(o, "gen"));
        deleteTree(gen);
        Files.createDirectories(gen);
        Path apk = work.resolve("resources.ap_");
        Files.deleteIfExists(apk);
        Files.deleteIfExists(work.resolve("R.txt"));
        Set<String> appExtra = new LinkedHashSet<>();
        for (String p : req(o, "extra-packages").split("[:,]")) if (!p.isBlank()) appExtra.add(p.trim());
        appExtra.remove(appPackage);
        List<String> cmd = new ArrayList<>(List.of(req(o, "aapt"), "package", "-f", "-m", "--auto-add-overlay",
                "-M", req(o, "manifest"), "-I", req(o, "framework-res"), "-J", gen.toString(), "-F", apk.toString(),
                "--output-text-symbols", work.toString(), "-S", req(o, "res")));
        for (Path d : libResDirs) { cmd.add("-S"); cmd.add(d.toString()); }
        Path assets = Paths.get(req(o, "assets"));
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); } // Robolectric reads them from the .ap_
        if (!appExtra.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", appExtra)); }
        if (!Files.isRegularFile(Paths.get(req(o, "framework-res"))))
            throw new IllegalStateException(req(o, "framework-res") + " missing: apt-get install aapt android-framework-res");
        Process p;
        try {
            p = new ProcessBuilder(cmd).inheritIO().start();
        } catch (IOException e) {
            throw new IllegalStateException("cannot run " + cmd.get(0) + ": apt-get install aapt android-framework-res", e);
        }
        int rc = p.waitFor();
        if (rc != 0) throw new IllegalStateException("aapt failed (exit " + rc + "): " + String.join(" ", cmd));

        // 3. R classes of the AAR packages, from their R.txt and the table's R.txt
        Map<String, String> table = new LinkedHashMap<>(); // "type name" -> full R.txt line
        for (String l : Files.readAllLines(work.resolve("R.txt"), StandardCharsets.UTF_8)) {
            if (!l.isBlank()) table.put(symbolKey(l.trim()), l.trim());
        }
        List<String> missing = new ArrayList<>();
        for (Map.Entry<String, Set<String>> lib : libSymbols.entrySet()) {
            String pkg = lib.getKey();
            if (pkg.equals(appPackage) || appExtra.contains(pkg)) continue; // already complete
            Map<String, List<String>> byType = new TreeMap<>();
            for (String key : lib.getValue()) {
                String line = table.get(key);
                if (line == null) { missing.add(pkg + ".R: " + key); continue; } // the AAR was built against another version of a dependency
                String[] f = line.split("\\s+", 4); // int[]|int, type, name, value
                String javaType = f[0].equals("int[]") ? "int[]" : "int";
                String value = f[0].equals("int[]") ? f[3].replace("{", "{ ").replace("}", " }") : f[3];
                byType.computeIfAbsent(f[1], k -> new ArrayList<>())
                        .add("        public static final " + javaType + " " + f[2] + " = " + value + ";");
            }
            StringBuilder sb = new StringBuilder("/* generated by tools/AndroidPrep.java from the AAR's R.txt */\n")
                    .append("package ").append(pkg).append(";\n\npublic final class R {\n    private R() {}\n");
            for (Map.Entry<String, List<String>> t : byType.entrySet()) {
                sb.append("\n    public static final class ").append(t.getKey()).append(" {\n        private ")
                        .append(t.getKey()).append("() {}\n");
                for (String l : t.getValue()) sb.append(l).append('\n');
                sb.append("    }\n");
            }
            sb.append("}\n");
            Path rJava = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(rJava.getParent());
            Files.writeString(rJava, sb, StandardCharsets.UTF_8);
        }

        // 4. Robolectric: the same file the Android Gradle plugin writes for unit tests with includeAndroidResources
        Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        List<String> lines = List.of(
                "# written by tools/AndroidPrep.java",
                "android_resource_apk=" + esc(apk.toAbsolutePath()),
                "android_merged_manifest=" + esc(Paths.get(req(o, "manifest")).toAbsolutePath()),
                "android_custom_package=" + appPackage);
        Files.write(cfg, lines, StandardCharsets.ISO_8859_1);

        // 5. kotlin-android-extensions for the non-embeddable compiler
        if (o.containsKey("kae-in")) {
            if (Paths.get(o.get("kae-in")).toAbsolutePath().equals(Paths.get(req(o, "kae-out")).toAbsolutePath()))
                throw new IllegalArgumentException("--kae-in and --kae-out must differ");
            relocate(Paths.get(o.get("kae-in")), Paths.get(req(o, "kae-out")),
                    Map.of("org/jetbrains/kotlin/com/intellij/", "com/intellij/",
                           "org.jetbrains.kotlin.com.intellij.", "com.intellij."));
        }
        // 6. hidden framework methods, renamed in compile-time copies of their classes
        if (o.containsKey("hidden")) {
            Map<String, List<String>> byClass = new TreeMap<>();
            for (String m : o.get("hidden").split(","))
                byClass.computeIfAbsent(m.substring(0, m.lastIndexOf('.')), k -> new ArrayList<>()).add(m.substring(m.lastIndexOf('.') + 1));
            try (ZipFile jar = new ZipFile(req(o, "android-jar"))) {
                for (Map.Entry<String, List<String>> c : byClass.entrySet()) {
                    ZipEntry e = jar.getEntry(c.getKey() + ".class");
                    Map<String, String> renames = new HashMap<>();
                    for (String m : c.getValue()) renames.put("=" + m, m + "$hidden");
                    Path out = classes.resolve(c.getKey() + ".class");
                    Files.createDirectories(out.getParent());
                    Files.write(out, relocateClass(jar.getInputStream(e).readAllBytes(), renames));
                }
            }
        }
        System.out.printf("AndroidPrep: %d AARs, %d res dirs, R for %d app + %d library packages%s, %d ms%n",
                allAars.size(), libResDirs.size(), appExtra.size() + 1, libSymbols.size(),
                missing.isEmpty() ? "" : " (" + missing.size() + " R.txt symbols not in the table, e.g. " + missing.get(0) + ")",
                (System.nanoTime() - t0) / 1_000_000);
    }

    /** "int attr foo 0x7f010000" -> "attr foo"; "int[] styleable Bar { ... }" -> "styleable Bar[]". */
    static String symbolKey(String rTxtLine) {
        String[] f = rTxtLine.split("\\s+", 4);
        if (f.length < 3) throw new IllegalArgumentException("bad R.txt line: " + rTxtLine);
        return f[1] + " " + f[2] + (f[0].equals("int[]") ? "[]" : "");
    }

    static String req(Map<String, String> o, String k) {
        String v = o.get(k);
        if (v == null) throw new IllegalArgumentException("missing --" + k + "=");
        return v;
    }

    static String esc(Path p) { return p.toString().replace("\\", "\\\\").replace(":", "\\:"); }

    static List<Path> readPathList(Path f) throws IOException {
        String s = Files.exists(f) ? Files.readString(f).trim() : "";
        if (s.isEmpty()) return new ArrayList<>();
        return Arrays.stream(s.split(Pattern.quote(File.pathSeparator))).map(String::trim)
                .filter(x -> !x.isEmpty()).map(Paths::get).collect(Collectors.toCollection(ArrayList::new));
    }

    static Path safeResolve(Path dir, String entry) {
        Path out = dir.resolve(entry).normalize();
        if (!out.startsWith(dir.normalize())) throw new IllegalStateException("bad zip entry " + entry);
        return out;
    }

    /** Extracts a jar (given as a stream) into dir, leaving out its manifest and signature files. */
    static void unjar(InputStream in, Path dir) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")
                    || n.endsWith("module-info.class")) continue;
            Path out = safeResolve(dir, n);
            Files.createDirectories(out.getParent());
            Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void deleteTree(Path d) throws IOException {
        if (!Files.exists(d)) return;
        try (Stream<Path> s = Files.walk(d)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    /** Copies a jar, renaming packages inside class files' constant pools (CONSTANT_Utf8 entries). */
    static void relocate(Path in, Path out, Map<String, String> renames) throws IOException {
        Files.createDirectories(out.getParent());
        try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(in));
             ZipOutputStream zout = new ZipOutputStream(Files.newOutputStream(out))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                byte[] b = zin.readAllBytes();
                if (e.getName().endsWith(".class")) b = relocateClass(b, renames);
                ZipEntry ne = new ZipEntry(e.getName());
                ne.setTime(e.getTime());
                zout.putNextEntry(ne);
                zout.write(b);
                zout.closeEntry();
            }
        }
    }

    static byte[] relocateClass(byte[] b, Map<String, String> renames) throws IOException {
        DataInputStream din = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bos = new ByteArrayOutputStream(b.length + 256);
        DataOutputStream dout = new DataOutputStream(bos);
        dout.writeInt(din.readInt());             // magic
        dout.writeShort(din.readUnsignedShort()); // minor
        dout.writeShort(din.readUnsignedShort()); // major
        int count = din.readUnsignedShort();
        dout.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = din.readUnsignedByte();
            dout.writeByte(tag);
            switch (tag) {
                case 1: { // Utf8: the renamed prefixes are ASCII, so ISO-8859-1 round-trips modified UTF-8 bytes
                    byte[] s = new byte[din.readUnsignedShort()];
                    din.readFully(s);
                    String str = new String(s, StandardCharsets.ISO_8859_1);
                    if (renames.containsKey("=" + str)) str = renames.get("=" + str); // a whole name
                    else for (Map.Entry<String, String> r : renames.entrySet()) str = str.replace(r.getKey(), r.getValue());
                    byte[] ns = str.getBytes(StandardCharsets.ISO_8859_1);
                    dout.writeShort(ns.length);
                    dout.write(ns);
                    break;
                }
                case 7: case 8: case 16: case 19: case 20: dout.writeShort(din.readUnsignedShort()); break;
                case 15: dout.writeByte(din.readUnsignedByte()); dout.writeShort(din.readUnsignedShort()); break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: dout.writeInt(din.readInt()); break;
                case 5: case 6: dout.writeLong(din.readLong()); i++; break;
                default: throw new IOException("unknown constant pool tag " + tag);
            }
        }
        din.transferTo(dout); // the rest refers to the constant pool by index only
        dout.flush();
        return bos.toByteArray();
    }
}
