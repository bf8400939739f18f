/*
 * Example: asks a certificate-status server for the status of the PEM certificates named on the
 * command line and prints each with its label.
 * Usage: OCSPCDExample <host> <port> <certificate.pem>...
 */
import com.lordara.ocspcd.OCSPCD;

import java.nio.file.Files;
import java.nio.file.Path;

public class OCSPCDExample {

  public static void main(String[] args) throws Exception {
    String[] pems = new String[args.length - 2];
    for (int i = 0; i < pems.length; i++)
      pems[i] = Files.readString(Path.of(args[i + 2]));
    OCSPCD.sample(args[0], Integer.parseInt(args[1]), pems);
  }
}
