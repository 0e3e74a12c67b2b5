/*
 * Turns the AAR archives of one mode into inputs a plain Java build can use. Each AAR goes through
 * unpack, which unzips it with extract and then pours its jars into a class folder. In main mode
 * each library's res folder is patched and handed to aapt as one more -S folder, and its manifest
 * package joins --extra-packages so R classes are made for it too. The properties file is written
 * only after aapt exits with zero.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Build step: Maven puts no AAR on a class path. "main" unpacks target/aars/main into
 * target/aar, copies their classes into target/classes, runs Debian's aapt over the app's and the
 * libraries' resources (R classes and a resources apk) and writes the properties through which
 * Robolectric finds them; "test" copies the classes of the test-only AARs into target/test-classes.
 */
public class Aars {

    public static void main(String[] args) throws Exception {
        // args[0] names the subfolder of target/aars and args[1] the project root.
        Path base = Path.of(args[1]);
        Path target = base.resolve("target");
        File[] aars = target.resolve("aars").resolve(args[0]).toFile().listFiles();
        // Sorting fixes the order in which AARs are unpacked and added as -S folders, so repeated
        // builds match; a missing folder leaves listFiles null and stops the run here.
        Arrays.sort(aars);
        if (args[0].equals("test")) {
            for (File aar : aars) {
                // A test AAR whose file name also sits in aars/main is skipped, as the main run
                // puts its classes in target/classes.
                if (!target.resolve("aars/main").resolve(aar.getName()).toFile().exists()) {
                    unpack(aar, target.resolve("aar"), target.resolve("test-classes"));
                }
            }
            return;
        }
        // -m writes R.java sources under the -J folder, -F writes the packed resources, and -I
        // links against the framework resources; the app's own res is the first -S.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", mkdirs(target.resolve("generated-sources/r")).toString(),
                "-F", target.resolve("resources.ap_").toString(),
                "-S", base.resolve("src/main/res").toString()));
        List<String> packages = new ArrayList<>();
        // Only the first package="..." in a manifest is taken.
        Pattern packagePattern = Pattern.compile("package=\"([^\"]+)\"");
        for (File aar : aars) {
            Path dir = unpack(aar, target.resolve("aar"), target.resolve("classes"));
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                fixAndroidAttrs(res.resolve("values/values.xml"));
                command.add("-S");
                command.add(res.toString());
            }
            Matcher matcher = packagePattern.matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
            // A repeated package is added once; a manifest with no package adds nothing.
            if (matcher.find() && !packages.contains(matcher.group(1))) {
                packages.add(matcher.group(1));
            }
        }
        command.add("--extra-packages");
        command.add(String.join(":", packages));
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        // waitFor blocks until aapt ends; inheritIO shows its output in the build log.
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
        Path config = mkdirs(target.resolve("test-config/com/android/tools")).resolve("test_config.properties");
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml").toAbsolutePath()
                + "\nandroid_resource_apk=" + target.resolve("resources.ap_").toAbsolutePath()
                + "\nandroid_custom_package=com.dallador.herswep\n");
    }

    /** Unzips the AAR into its own folder and the contents of its jars into classes. */
    public static Path unpack(File aar, Path unpacked, Path classes) throws IOException {
        // For example, foo-1.0.aar unpacks into aar/foo-1.0.
        Path dir = unpacked.resolve(aar.getName().replaceAll("\\.aar$", ""));
        extract(aar, dir, name -> true);
        // classes.jar is listed even when absent; the exists check below drops it then.
        List<File> jars = new ArrayList<>(List.of(dir.resolve("classes.jar").toFile()));
        File[] libs = dir.resolve("libs").toFile().listFiles();
        if (libs != null) {
            jars.addAll(Arrays.asList(libs));
        }
        for (File jar : jars) {
            if (jar.getName().endsWith(".jar") && jar.exists()) {
                // With REPLACE_EXISTING, a later jar overwrites same-named files;
                // META-INF/services is kept for ServiceLoader lookups.
                extract(jar, classes, name -> !name.endsWith("module-info.class")
                        && (!name.startsWith("META-INF/") || name.startsWith("META-INF/services/")));
            }
        }
        return dir;
    }

    public static void extract(File zip, Path to, java.util.function.Predicate<String> wanted) throws IOException {
        try (ZipFile zipFile = new ZipFile(zip)) {
            for (ZipEntry entry : java.util.Collections.list(zipFile.entries())) {
                Path out = to.resolve(entry.getName()).normalize();
                // Entries whose normalized path leaves the target folder, such as ones with "..",
                // are skipped.
                if (entry.isDirectory() || !wanted.test(entry.getName()) || !out.startsWith(to)) {
                    continue;
                }
                // Parent folders are made per file, since a zip need not hold directory entries.
                mkdirs(out.getParent());
                try (InputStream in = zipFile.getInputStream(entry)) {
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** aapt refuses a format on a redeclared android: attribute (constraintlayout declares some). */
    public static void fixAndroidAttrs(Path values) throws IOException {
        if (Files.exists(values)) {
            String text = Files.readString(values);
            // For example, <attr format="dimension" name="android:maxWidth" becomes <attr
            // name="android:maxWidth"; it only matches format written before name.
            Files.writeString(values, text.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\""));
        }
    }

    public static Path mkdirs(Path dir) throws IOException {
        // Returns the path so calls can chain; an existing folder is no error.
        return Files.createDirectories(dir);
    }
}
