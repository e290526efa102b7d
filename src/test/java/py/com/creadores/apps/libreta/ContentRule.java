package py.com.creadores.apps.libreta;

import contentservice.ContentService;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.junit.rules.TemporaryFolder;

/**
 * Content that a test makes, served by the content service stand-in, and an empty app cache to
 * start from.
 */
class ContentRule extends TemporaryFolder {
    static final String SERVICES = "dirsina/public/services/";
    static final String IMAGES = "http://www.libreta-api.example/dirsina/public/images/";
    static final Path CACHE = Paths.get("data/data/py.com.creadores.apps.libreta");
    private ContentService service;

    @Override
    protected void before() throws Throwable {
        super.before();
        if (Files.exists(CACHE)) {
            try (Stream<Path> files = Files.walk(CACHE)) {
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        service = ContentService.start(getRoot().toPath());
    }

    @Override
    protected void after() {
        service.stop();
        super.after();
    }

    /** Serves text at the path, with single quotes standing for double ones. */
    void put(String path, String text) throws IOException {
        Path file = getRoot().toPath().resolve(path);
        Files.createDirectories(file.getParent());
        Files.write(file, text.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
    }

    /** Serves a small PNG under dirsina/public/images/. */
    void putImage(String name) throws IOException {
        Path file = getRoot().toPath().resolve("dirsina/public/images/" + name);
        Files.createDirectories(file.getParent());
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", file.toFile());
    }
}
