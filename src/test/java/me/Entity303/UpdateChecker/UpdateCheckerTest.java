/*
 * Runs UpdateChecker against a local HTTP server reached through a JVM-wide URL handler that sends
 * every https request there and records the URL asked for. The site answers 200 with the body
 * "4.2" for a URL ending in 123 and 404 for anything else. One test checks that the version
 * reaches the consumer; the other checks that a failed fetch is logged with the exception text and
 * the consumer gets nothing. The plugin passed in is a small Plugin whose logger queues its
 * records so a test can wait for them.
 */
package me.Entity303.UpdateChecker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import com.sun.net.httpserver.HttpServer;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.craftbukkit.StandInServer;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// The update site is stood in for by a local HTTP server: every https URL opened in this JVM is
// answered by it (same path and query), so nothing leaves the machine and the code keeps its own URL.
class UpdateCheckerTest {
    /**
     * Shared by both tests; each takes the URL its own check added.
     */
    private static final BlockingQueue<String> requested = new LinkedBlockingQueue<>();
    private static HttpServer site;

    @BeforeAll
    static void standInSite() throws Exception {
        // Port 0 lets the system pick a free port, which local reads back.
        site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        site.createContext("/", exchange -> {
            boolean known = exchange.getRequestURI().toString().endsWith("123");
            byte[] body = "4.2".getBytes(StandardCharsets.UTF_8);
            // A length of -1 sends no body, as the 404 branch needs.
            exchange.sendResponseHeaders(known ? 200 : 404, known ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (known) {
                    out.write(body);
                }
            }
        });
        site.start();
        // The factory can be set only once per JVM, hence in BeforeAll; returning null for other
        // protocols leaves their default handlers in place.
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                // Records the https URL as asked, before it is redirected.
                requested.add(url.toString());
                return local(url).openConnection();
            }
        });
        // Starts a server so SmallPlugin.getServer has one to return through Bukkit.
        StandInServer.start("v1_12_R1");
    }

    @AfterAll
    static void stopSite() {
        site.stop(0);
    }

    private static URL local(URL url) throws IOException {
        return new URL("http", "127.0.0.1", site.getAddress().getPort(), url.getFile());
    }

    @Test
    void handsTheSitesVersionToTheConsumer() throws Exception {
        BlockingQueue<String> versions = new LinkedBlockingQueue<>();
        new UpdateChecker(new SmallPlugin(), "123").getVersion(versions::add);

        // Polling with a timeout allows the fetch to finish on another thread.
        assertEquals("4.2", versions.poll(5, TimeUnit.SECONDS));
        assertTrue(requested.poll().endsWith("123"));
    }

    @Test
    void logsAFailedFetchWithTheErrorsText() throws Exception {
        SmallPlugin plugin = new SmallPlugin();
        BlockingQueue<String> versions = new LinkedBlockingQueue<>();
        new UpdateChecker(plugin, "404").getVersion(versions::add);

        LogRecord record = plugin.logged.poll(5, TimeUnit.SECONDS);
        assertNotNull(record);
        // A 404 makes HttpURLConnection throw FileNotFoundException, whose text is the URL asked for.
        String asked = local(new URL(requested.poll())).toString();
        // The message must be longer than the URL, so some text comes before the exception's own
        // text.
        assertTrue(record.getMessage().endsWith(asked) && record.getMessage().length() > asked.length());
        // A failed fetch hands nothing to the consumer.
        assertNull(versions.poll());
    }

    private static final class SmallPlugin implements Plugin {
        final BlockingQueue<LogRecord> logged = new LinkedBlockingQueue<>();
        private final Logger logger = Logger.getAnonymousLogger();

        SmallPlugin() {
            // Turning off parent handlers keeps the records off the console and only in the queue.
            logger.setUseParentHandlers(false);
            logger.addHandler(new Handler() {
                @Override
                public void publish(LogRecord record) {
                    logged.add(record);
                }

                @Override
                public void flush() {
                }

                @Override
                public void close() {
                }
            });
        }

        public Logger getLogger() {
            return logger;
        }

        public Server getServer() {
            return Bukkit.getServer();
        }

        public PluginDescriptionFile getDescription() {
            return null;
        }

        public File getDataFolder() {
            return null;
        }

        public String getName() {
            return "UpdateCheckerTest";
        }
    }
}
