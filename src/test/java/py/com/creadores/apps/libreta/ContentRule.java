/*
 * A JUnit rule on top of a temporary folder that gives each test an empty app cache and a running
 * content service over the folder's root. Before each test it creates the folder, deletes the
 * cache directory, and starts the service; afterwards it stops the service before the folder is
 * removed. Tests write JSON with put and PNG images with putImage, at paths relative to the root,
 * and putPages writes a whole menu with its pages in one call.
 */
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
    /**
     * SERVICES is where service JSON goes under the root; IMAGES is the absolute address the
     * content uses for images and must end in the same dirsina/public/images/ path that putImage
     * writes to. CACHE is relative, so it is resolved against the working directory, and tests
     * check it for saved files such as intro.json.
     */
    static final String SERVICES = "dirsina/public/services/";
    static final String IMAGES = "http://www.libreta-api.example/dirsina/public/images/";
    static final Path CACHE = Paths.get("data/data/py.com.creadores.apps.libreta");
    private ContentService service;

    @Override
    protected void before() throws Throwable {
        super.before();
        // The walk lists a directory before its contents; reversed path order puts children first,
        // so each file is deleted before its directory, since File.delete cannot remove a
        // non-empty one. CACHE itself is deleted too, even when a test left it as a plain file.
        if (Files.exists(CACHE)) {
            try (Stream<Path> files = Files.walk(CACHE)) {
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        // Started after super.before, which creates the root it serves.
        service = ContentService.start(getRoot().toPath());
    }

    @Override
    protected void after() {
        // Stopped before super.after deletes the files it serves.
        service.stop();
        super.after();
    }

    /**
     * Serves menu 1: item "Uno" with every content type, an unknown one and a submenu of A, B and
     * C; item "Dos" with one text.
     */
    void putPages() throws IOException {
        // The shared tail of every text element, ending in "'align': " so that each use appends
        // its alignment and closing brace: text + "'center'}" ends that element with 'align':
        // 'center'}.
        String text = "'fonttype': 'Arial', 'fontstyle': 'normal', 'fontsize': '14', 'color': '#000000', 'align': ";
        put(SERVICES + "version", "{'intro': 1, 'versionmale': 1, 'versionfemale': 1}");
        // Item "Uno" has nine elements, one of them the 'mapa' type; the submenu entries differ on
        // purpose: A has a circle colour and image 'null', B has circle colour 'null' and an
        // image, and C has empty strings for both, plus a null type in its content.
        put(SERVICES + "menu/1", "{'menu': {'fonttypeitems': 'Arial', 'fontstyleitems': 'bold', 'fontsizeitems': '18',"
                + " 'coloritems': '#FFFFFF', 'items': [{'text': 'Uno', 'color': '#FF0000', 'content': ["
                + "{'type': 'text', 'text': 'Centrado', " + text + "'center'},"
                + "{'type': 'link', 'text': 'Ver https://www.example.org', " + text + "'left'},"
                + "{'type': 'image', 'image': '" + IMAGES + "a.png'},"
                + "{'type': 'imagetext', 'text': 'IT', 'image': '" + IMAGES + "a.png', " + text + "'right'},"
                + "{'type': 'textimage', 'text': 'TI', 'image': '" + IMAGES + "a.png', " + text + "'left'},"
                + "{'type': 'video', 'video': 'https://www.youtube.com/watch?v=abc123&t=5'},"
                + "{'type': 'audio', 'audio': 'http://www.libreta-api.example/a.mp3'},"
                + "{'type': 'mapa'},"
                + "{'type': 'submenu', 'fonttypeitems': 'Arial', 'fontstyleitems': 'normal', 'fontsizeitems': '16',"
                + " 'coloritems': '#FFFFFF', 'items': ["
                + "{'text': 'A', 'color': '#111111', 'circlecolor': '#00FF00', 'image': 'null', 'content': ["
                + "{'type': 'text', 'text': 'Texto A', " + text + "'right'}]},"
                + "{'text': 'B', 'color': '#222222', 'circlecolor': 'null', 'image': '" + IMAGES + "a.png', 'content': ["
                + "{'type': 'video', 'video': 'https://youtu.be/xyz789'}, {'type': 'audio', 'audio': 'http://www.libreta-api.example/b.mp3'}]},"
                + "{'text': 'C', 'color': '#333333', 'circlecolor': '', 'image': '', 'content': ["
                + "{'type': null}, {'type': 'image', 'image': '" + IMAGES + "a.png'}]}]}]},"
                + "{'text': 'Dos', 'color': '#00FF00', 'content': [{'type': 'text', 'text': 'Segunda', " + text + "'left'}]}]}}");
        // Every image address above points at this one file.
        putImage("a.png");
    }

    /** Serves text at the path, with single quotes standing for double ones. */
    void put(String path, String text) throws IOException {
        // Paths such as menu/1 need their parent directories created first.
        Path file = getRoot().toPath().resolve(path);
        Files.createDirectories(file.getParent());
        // Quotes are swapped so JSON can be written in Java strings without escaping; as a result,
        // served text can never contain an apostrophe.
        Files.write(file, text.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
    }

    /** Serves a small PNG under dirsina/public/images/. */
    void putImage(String name) throws IOException {
        Path file = getRoot().toPath().resolve("dirsina/public/images/" + name);
        Files.createDirectories(file.getParent());
        // An 8 by 6 RGB image, all black, since a new BufferedImage starts zeroed.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", file.toFile());
    }
}
