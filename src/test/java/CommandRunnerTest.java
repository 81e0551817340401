/*
 * End-to-end tests that start CommandRunner in a fresh JVM from target/classes, type console input
 * into it and check everything it prints. Each test first builds or clears /home/container, either
 * by copying stubs/container there or by deleting it, and removeContainer clears it again after
 * every test.
 */
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CommandRunnerTest {
    /**
     * Absolute path outside the project, so the tests create and delete files there.
     */
    static final Path HOME = Path.of("/home/container");
    static final Path STUB = Path.of("stubs/container");

    @AfterEach
    void removeContainer() throws IOException {
        if (Files.exists(HOME)) {
            try (Stream<Path> files = Files.walk(HOME)) {
                // Reverse order puts each path's children before the path itself, so every
                // directory is already empty when it is deleted.
                for (Path path : (Iterable<Path>) files.sorted(Comparator.reverseOrder())::iterator) {
                    Files.delete(path);
                }
            }
        }
    }

    // Lays /home/container afresh from the stand-in container
    void layContainer() throws IOException {
        // Files.copy without options fails if the target exists, so earlier leftovers are removed
        // first.
        removeContainer();
        try (Stream<Path> files = Files.walk(STUB)) {
            // Files.walk lists each directory before its contents, so parent directories are
            // created before the files copied into them.
            for (Path from : (Iterable<Path>) files::iterator) {
                Files.copy(from, HOME.resolve(STUB.relativize(from).toString()));
            }
        }
    }

    // Starts the launcher as a user does and returns all it printed
    static String run(String input, String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of(
                Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dfile.encoding=UTF-8", "-Dstdout.encoding=UTF-8", "-cp", "target/classes", "CommandRunner"));
        command.addAll(List.of(args));
        // Merging stderr into stdout puts the launcher's errors into the returned text too.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Closing the child's stdin ends its console input, so a server reading until end of input
        // stops.
        try (OutputStream console = process.getOutputStream()) {
            console.write(input.getBytes(StandardCharsets.UTF_8));
        }
        // Reading to the end of the stream before waitFor keeps the child from blocking on a full
        // output pipe.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        return output;
    }

    @Test
    void startsInstalledForgeServerWithArgumentsOnce() throws Exception {
        layContainer();
        String output = run("list\nstop\n", "--port", "25570");
        assertTrue(output.contains("您启动的Forge服务器版本为：1.20.1-47.3.0\n"), output);
        assertTrue(output.contains("ForgeServer stand-in args: --port 25570 nogui\n"), output);
        assertTrue(output.contains("ForgeServer stand-in got: list\n"), output);
        assertTrue(output.contains("Process exit value: 0\n"), output);
    }

    @Test
    void startsNothingWithoutForge() throws Exception {
        removeContainer();
        String output = run("");
        assertTrue(output.contains("此核心只能启动Forge1.16.5版本以上的服务端"), output);
        assertFalse(output.contains("Process exit value"), output);

        // Creates the forge directory with no version subdirectory, which brings up the launcher's
        // second error.
        Files.createDirectories(HOME.resolve("libraries/net/minecraftforge/forge"));
        output = run("");
        assertTrue(output.contains("目标目录中没有子目录"), output);
        assertFalse(output.contains("Process exit value"), output);
    }
}
