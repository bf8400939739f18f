/*
 * Runs OCSPCD against a StatusServer shared by the class and against sockets driven by hand. It
 * covers the simpleOCSPCD forms, batch requests, an instance's per-record details, and the error
 * codes for a refused connection, a refused record and a short reply. It also covers where trace
 * output goes and sample's printout.
 */
package com.lordara.ocspcd;

import static com.lordara.ocspcd.Fixtures.HOST;
import static com.lordara.ocspcd.Fixtures.cert;
import static com.lordara.ocspcd.Fixtures.pem;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.FutureTask;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Tests that talk to the stand-in certificate-status server. */
class ServerTest {

  static int port;

  @BeforeAll
  static void startServer() throws Exception {
    port = Fixtures.startServer();
  }

  @Test
  void oneCertificateInEachForm() throws Exception {
    for (String[] expected : new String[][] { { "good", "10" }, { "revoked", "30" } }) {
      // The three calls send the same certificate as PEM text, as a parsed certificate and as DER
      // bytes, and must all get the same status.
      assertEquals(expected[1], OCSPCD.simpleOCSPCD(HOST, port, pem(expected[0])));
      assertEquals(expected[1], OCSPCD.simpleOCSPCD(HOST, port, cert(expected[0])));
      assertEquals(expected[1], OCSPCD.simpleOCSPCD(HOST, port, cert(expected[0]).getEncoded()));
    }
  }

  @Test
  void simpleCheckClosesTheConnectionItReplaces() throws Exception {
    try (ServerSocket listener = new ServerSocket(0, 50, InetAddress.getByName(HOST))) {
      FutureTask<String> check = new FutureTask<>(
          () -> OCSPCD.simpleOCSPCD(HOST, listener.getLocalPort(), cert("good").getEncoded()));
      new Thread(check).start();
      // simpleOCSPCD connects twice; read returning -1 on the first within the two-second timeout
      // shows the client closed it, and the reply goes only on the second.
      try (Socket first = listener.accept(); Socket second = listener.accept()) {
        first.setSoTimeout(2000);
        assertEquals(-1, first.getInputStream().read());
        DataOutputStream out = new DataOutputStream(second.getOutputStream());
        // This is the frame StatusServer.write builds: length 17 = code "000" (3) + message length
        // 0 (4) + record count 1 (4) + record length 2 (4) + status "10" (2).
        out.writeInt(17);
        out.writeBytes("000");
        out.writeInt(0);
        out.writeInt(1);
        out.writeInt(2);
        out.writeBytes("10");
        assertEquals("10", check.get());
      }
    }
  }

  @Test
  void severalInOneRequest() throws Exception {
    // other comes back "40", the status for a certificate the CA did not issue.
    assertArrayEquals(new String[] { "10", "30", "40" },
        OCSPCD.simpleOCSPCD(HOST, port, new String[] { pem("good"), pem("revoked"), pem("other") }));
  }

  @Test
  void instanceGivesDetailsAndServesAgainAfterInitialize() throws Exception {
    OCSPCD ocsp = new OCSPCD(HOST, port);
    ocsp.requestRAW(new byte[][] { cert("good").getEncoded(), cert("revoked").getEncoded() });
    assertEquals("000", ocsp.getResCode());
    assertArrayEquals(new String[] { "10", "30" }, ocsp.getStatus());
    // Only the revoked record has a revocation date (yyyyMMddHHmmss, UTC, from the CRL) and
    // reason; the good one has null in both arrays.
    assertArrayEquals(new String[] { null, "20261217182637" }, ocsp.getRevokedDate());
    assertArrayEquals(new String[] { null, "KEY_COMPROMISE" }, ocsp.getRevokeReason());

    ocsp.setHost(HOST);
    ocsp.setPort(port);
    // After host and port are set again and initialize runs, the same instance serves another
    // request, whose single-certificate form returns the status string.
    ocsp.initialize();
    assertEquals("30", ocsp.requestRAW(cert("revoked")));
  }

  @Test
  void failuresGiveTheirCodes() throws Exception {
    int closedPort;
    // A socket bound and then closed leaves a port with nothing listening, so the constructor,
    // which connects straight away, fails with ERR_Socket.
    try (ServerSocket socket = new ServerSocket(0, 50, InetAddress.getByName(HOST))) {
      closedPort = socket.getLocalPort();
    }
    assertEquals(OCSPCDcode.ERR_Socket,
        assertThrows(OCSPCDException.class, () -> new OCSPCD(HOST, closedPort)).getErrCode());

    OCSPCDException refused = assertThrows(OCSPCDException.class,
        () -> new OCSPCD(HOST, port).requestRAW(new byte[][] { cert("good").getEncoded(), "junk".getBytes() }));
    // A result code other than 000 comes back as the exception's code, with the server's message
    // unchanged.
    assertEquals("400", refused.getErrCode());
    assertEquals("record 2 is not a certificate", refused.getErrMsg());

    try (ServerSocket cutShort = new ServerSocket(0, 50, InetAddress.getByName(HOST))) {
      new Thread(() -> {
        try (Socket socket = cutShort.accept()) {
          DataInputStream in = new DataInputStream(socket.getInputStream());
          in.readFully(new byte[in.readInt()]);
          DataOutputStream out = new DataOutputStream(socket.getOutputStream());
          // It claims 50 body bytes but sends only the 3-byte code and closes, so the client's
          // read falls short.
          out.writeInt(50);
          out.writeBytes("000");
        } catch (IOException e) {
        }
      }).start();
      OCSPCD ocsp = new OCSPCD(HOST, cutShort.getLocalPort());
      assertEquals(OCSPCDcode.ERR_SocketResponse, assertThrows(OCSPCDException.class,
          () -> ocsp.requestRAW(new byte[][] { cert("good").getEncoded() })).getErrCode());
    }
  }

  @Test
  void traceGoesToTheLoggerOrStandardOutput(@TempDir Path dir) throws Throwable {
    Path log = dir.resolve("trace.log");
    OCSPCD logged = new OCSPCD(HOST, port);
    logged.setLogger("debug", log.toString());
    logged.requestRAW(new byte[][] { cert("good").getEncoded() });
    String trace = Files.readString(log);
    assertTrue(trace.contains("Request Start") && trace.contains("Response End"), trace);

    OCSPCD printing = new OCSPCD(HOST, port);
    printing.setSystemOut(true);
    String printed = Fixtures.stdout(() -> printing.requestRAW(new byte[][] { cert("good").getEncoded() }));
    assertTrue(printed.contains("[DEBUG] Request Start"), printed);
    // The unchanged file shows the second instance's trace went only to standard output.
    assertEquals(trace, Files.readString(log));
  }

  @Test
  void samplePrintsLabelledStatuses() throws Throwable {
    String printed = Fixtures.stdout(
        () -> OCSPCD.sample(HOST, port, new String[] { pem("good"), pem("revoked"), pem("other") }));
    // sample prints each status in brackets after its label.
    assertTrue(printed.contains("] 정상 [10]") && printed.contains("] 폐기 [30]")
        && printed.contains("] 모름 [40]"), printed);
  }
}
