/*
 * Stand-in for the maker's certificate-status server, which can't be had here. It answers the
 * framed requests of OCSPCD.requestRAW from a CA certificate and that CA's CRL: "10" for a
 * certificate the CA issued, "30" with the revocation date (yyyyMMddHHmmss, UTC) and the CRLReason
 * name for one the CRL lists, "40" for any other. A record that is not a certificate gets result
 * code 400 and no records.
 * Usage: StatusServer <port> <CA certificate> <CRL>
 */
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.cert.CRLReason;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509CRLEntry;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class StatusServer {

  private final X509Certificate ca;
  private final X509CRL crl;

  public StatusServer(String caPath, String crlPath) throws IOException, GeneralSecurityException {
    CertificateFactory factory = CertificateFactory.getInstance("X.509");
    try (InputStream caIn = new FileInputStream(caPath); InputStream crlIn = new FileInputStream(crlPath)) {
      ca = (X509Certificate) factory.generateCertificate(caIn);
      crl = (X509CRL) factory.generateCRL(crlIn);
    }
  }

  public static void main(String[] args) throws Exception {
    StatusServer server = new StatusServer(args[1], args[2]);
    ServerSocket listener = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
    System.out.println("Certificate-status stand-in listening on " + listener.getLocalSocketAddress());
    server.serve(listener);
  }

  /** Serves each connection on its own thread, so a silent one holds up no other. */
  public void serve(ServerSocket listener) throws IOException {
    while (true) {
      Socket socket = listener.accept();
      new Thread(() -> answer(socket)).start();
    }
  }

  /** Answers one request; a connection that closes or sends nothing for ten seconds is dropped. */
  private void answer(Socket socket) {
    try (socket) {
      socket.setSoTimeout(10000);
      DataInputStream in = new DataInputStream(socket.getInputStream());
      in.readInt();           // total length
      in.readInt();           // flag
      List<byte[]> ders = new ArrayList<>();
      for (int count = in.readInt(); ders.size() < count; ) {
        byte[] der = new byte[in.readInt()];
        in.readFully(der);
        ders.add(der);
      }
      List<byte[]> records = new ArrayList<>();
      String code = "000", message = "OK";
      try {
        for (byte[] der : ders)
          records.add(status(der).getBytes(StandardCharsets.US_ASCII));
      } catch (CertificateException e) {
        code = "400";
        message = "record " + (records.size() + 1) + " is not a certificate";
        records.clear();
      }
      write(new DataOutputStream(socket.getOutputStream()), code, message, records);
    } catch (IOException e) {
      // dropped
    }
  }

  private String status(byte[] der) throws CertificateException {
    X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
        .generateCertificate(new ByteArrayInputStream(der));
    if (!issuedByCa(cert))
      return "40";
    X509CRLEntry entry = crl.getRevokedCertificate(cert);
    if (entry == null)
      return "10";
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    CRLReason reason = entry.getRevocationReason();
    return "30" + format.format(entry.getRevocationDate()) + (reason == null ? "" : reason.name());
  }

  private boolean issuedByCa(X509Certificate cert) {
    if (!cert.getIssuerX500Principal().equals(ca.getSubjectX500Principal()))
      return false;
    try {
      cert.verify(ca.getPublicKey());
      return true;
    } catch (GeneralSecurityException e) {
      return false;
    }
  }

  private static void write(DataOutputStream out, String code, String message, List<byte[]> records)
      throws IOException {
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    DataOutputStream body = new DataOutputStream(buffer);
    body.write(code.getBytes(StandardCharsets.US_ASCII));
    byte[] text = message.getBytes(StandardCharsets.US_ASCII);
    body.writeInt(text.length);
    body.write(text);
    body.writeInt(records.size());
    for (byte[] record : records) {
      body.writeInt(record.length);
      body.write(record);
    }
    out.writeInt(buffer.size());
    buffer.writeTo(out);
    out.flush();
  }
}
