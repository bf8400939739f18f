/*
 * Shared test helpers: they read the PEM files under stubs/data and parse them with the JDK's
 * X.509 factory, start a StatusServer on a free loopback port in a background thread, and capture
 * what an action prints to standard output.
 */
package com.lordara.ocspcd;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.junit.jupiter.api.function.Executable;

import standin.StatusServer;

/** The certificates of stubs/data, the stand-in server on a free port, and captured output. */
final class Fixtures {

  static final String HOST = "127.0.0.1";

  static String pem(String name) throws IOException {
    return Files.readString(Path.of("stubs/data", name + ".pem"));
  }

  static X509Certificate cert(String name) throws Exception {
    return parse(pem(name));
  }

  static X509Certificate parse(String pem) throws Exception {
    return (X509Certificate) CertificateFactory.getInstance("X.509")
        .generateCertificate(new ByteArrayInputStream(pem.getBytes(StandardCharsets.US_ASCII)));
  }

  /** Starts the stand-in server on stubs/data and returns its port. */
  static int startServer() throws Exception {
    // Port 0 lets the system pick a free port; the socket is bound before the thread starts, so
    // the returned port accepts connections at once.
    ServerSocket listener = new ServerSocket(0, 50, InetAddress.getByName(HOST));
    StatusServer server = new StatusServer("stubs/data/ca.pem", "stubs/data/ca.crl");
    Thread thread = new Thread(() -> {
      try {
        server.serve(listener);
      } catch (IOException e) {
      }
    });
    // serve never returns, so it runs on a daemon thread to keep it from holding the JVM open
    // after the tests.
    thread.setDaemon(true);
    thread.start();
    return listener.getLocalPort();
  }

  static String stdout(Executable action) throws Throwable {
    PrintStream original = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
    try {
      action.execute();
    } finally {
      // Restored in finally so that an action which throws does not leave output captured.
      System.setOut(original);
    }
    return printed.toString(StandardCharsets.UTF_8);
  }
}
