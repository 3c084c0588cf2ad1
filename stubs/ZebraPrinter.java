// Stand-in for the Zebra label printer, a device that is not rebuilt here: it listens on
// 127.0.0.1:9100, where the CUPS queue's socket device sends each job, and writes every byte
// of each job it receives to its output. Start it with: java stubs/ZebraPrinter.java
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class ZebraPrinter {
    public static void main(String[] args) throws Exception {
        try (ServerSocket server = new ServerSocket(9100, 50, InetAddress.getLoopbackAddress())) {
            while (true) {
                try (Socket job = server.accept(); InputStream in = job.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        System.out.write(buffer, 0, n);
                    }
                    System.out.println();
                    System.out.flush();
                }
            }
        }
    }
}
