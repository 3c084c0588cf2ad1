/*
 * Integration tests that drive Main.main and ixnezo.print against a local CUPS server. The first
 * test binds loopback port 9100 itself to stand in as the printer, runs Main.main with System.out
 * captured, then reads the delivered job and checks its label text and the success message. The
 * second checks that a null description makes print return false, and that too few arguments make
 * Main log a single SEVERE record. Shared state is swapped in and restored around each call.
 */
package syrifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import IxneZo.ixnezo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.BeforeClass;
import org.junit.Test;

/** Runs against the CUPS server that .ci/cups starts, with its raw queue zebra. */
public class MainTest {

    /**
     * Runs once before both tests, so the property is set before any code under test is first
     * called.
     */
    @BeforeClass
    public static void pointAtLocalCups() {
        System.setProperty("cups.host", "localhost");
    }

    @Test
    public void printsTheLabelThroughCupsToThePrinter() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        String label;
        // The test is the printer that the queue's socket device sends to.
        try (ServerSocket printer = new ServerSocket(9100, 1, InetAddress.getLoopbackAddress())) {
            // After 60 seconds without a connection, accept throws SocketTimeoutException instead
            // of hanging the build.
            printer.setSoTimeout(60000);
            // Swapped in before main so its completion message is captured; the finally block
            // restores the real stream even if main throws.
            System.setOut(new PrintStream(out, true, "UTF-8"));
            try {
                Main.main(new String[] {"ORG", "zebra", "7591234567890", "SKU-001", "Harina de maíz 1kg", "10.00", "1.60", "11.60"});
            } finally {
                System.setOut(stdout);
            }
            // Accepted only after main returns; until then the delivery connection waits in the
            // backlog of one.
            try (Socket job = printer.accept(); InputStream in = job.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads until the sender closes the connection, which makes read return -1.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                // Decoded as UTF-8 so that "maíz" matches the literal checked below.
                label = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            }
        }
        assertTrue(out.toString("UTF-8").contains("Impresion culminada"));
        // Passing the label as the message makes a failure show the whole received job.
        assertTrue(label, label.startsWith("^XA\n^CI28\n"));
        assertTrue(label, label.endsWith("^XZ"));
        assertTrue(label, label.contains("^FO30,50^FDHarina de maíz 1kg^FS"));
        assertTrue(label, label.contains("^BEN,60,N,N^FD7591234567890^FS\n^FX FIN CODIGO DE BARRA"));
        assertTrue(label, label.contains("^FDPVMP    S/IVA: 10.00   IVA:   Bs.    1.60^FS"));
        assertTrue(label, label.contains("^FO240,140,^FDBs. 11.60^FS"));
        assertTrue(label, label.contains("^FO30,165^A0N,20,30^FD7591234567890^FS\n^FR^FO30,185^A0N,20,30^FDSKU-001^FS"));
    }

    @Test
    public void rejectsAMissingDescriptionOrTooFewArguments() throws Exception {
        assertFalse(ixnezo.print("ORG", "zebra", "7591234567890", "SKU-001", null, "10.00", "1.60", "11.60"));

        final List<LogRecord> logged = new ArrayList<>();
        Handler handler = new Handler() {
            public void publish(LogRecord record) { logged.add(record); }
            public void flush() { }
            public void close() { }
        };
        Logger logger = Logger.getLogger(Main.class.getName());
        logger.addHandler(handler);
        try {
            // Two arguments are too few; the test expects main to catch the index error and log it
            // rather than throw.
            Main.main(new String[] {"ORG", "zebra"});
        } finally {
            logger.removeHandler(handler);
        }
        assertEquals(1, logged.size());
        assertEquals(Level.SEVERE, logged.get(0).getLevel());
        assertTrue(logged.get(0).getThrown() instanceof ArrayIndexOutOfBoundsException);
    }
}
