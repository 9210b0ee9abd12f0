package fr.jalrinor.forgottengates;

import example.host.Host;

import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

/** Test worlds: the mod loads once through the example host, then each test starts its own world. */
final class Worlds {
    private static final AtomicInteger COUNT = new AtomicInteger();

    private Worlds() {
    }

    /** A new world with its owner logged in (an operator or not) and its client joined. */
    static Host start(boolean operator) {
        Host.load(Path.of("src/test/resources/world.json"), Path.of("target/test-run"));
        return new Host("test-" + COUNT.incrementAndGet(), operator);
    }
}
