/*
 * Runs host.Launcher in a separate JVM with this test's java binary and classpath. It writes the
 * script lines to the process's stdin and returns its stdout as a list for the assertion helpers.
 * BANK and HALL are ready-made console lines that place a box around the join spot.
 */
package net.ralbevo.mcr_revorp_mod;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts the stand-in host the way the README does, in a JVM of its own, feeds it lines and
 * returns what it printed.
 */
final class Host {
    /** A Bank branch and a town hall around the spot where players join (0.5 64 0.5). */
    static final String BANK = "console /bank place add Main -5 60 -5 5 70 5 Bank";
    /**
     * This is the same box as BANK with the TownHall faction, so a player at the join spot is
     * inside both when a test uses both lines.
     */
    static final String HALL = "console /townhall place add Hall -5 60 -5 5 70 5 TownHall";

    private Host() {
    }

    static List<String> run(String... lines) {
        // No program arguments are passed, so the host acts only on the script lines.
        return start(List.of(), lines);
    }

    static List<String> start(List<String> args, String... lines) {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "host.Launcher"));
        command.addAll(args);
        try {
            // Stderr is discarded so that only stdout fills the returned list.
            Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            try (Writer in = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8)) {
                // Closing the writer after this single write ends stdin, which lets the host
                // finish the script. The trailing newline ends the last line.
                in.write(String.join("\n", lines) + "\n");
            }
            List<String> out;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                // This reads until the host closes stdout, so it blocks until the process has
                // finished writing.
                out = reader.lines().toList();
            }
            // The test fails if the process has still not exited 60 seconds after its output
            // ended.
            assertTrue(process.waitFor(60, TimeUnit.SECONDS), "the host did not stop");
            return out;
        } catch (IOException | InterruptedException e) {
            // Checked exceptions are wrapped as unchecked, so tests call run without throws
            // clauses.
            throw new IllegalStateException(e);
        }
    }

    static void assertShown(List<String> out, String... expected) {
        for (String line : expected) {
            // Only membership is checked, so order and extra lines are ignored. A failure prints
            // the whole output.
            assertTrue(out.contains(line), () -> "missing: " + line + "\nprinted:\n" + String.join("\n", out));
        }
    }

    static void assertNotShown(List<String> out, String... unexpected) {
        for (String line : unexpected) {
            // This mirrors assertShown: any listed line found in the output fails the test.
            assertTrue(!out.contains(line), () -> "unexpected: " + line + "\nprinted:\n" + String.join("\n", out));
        }
    }
}
