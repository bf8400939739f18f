/*
 * Checks that PEMtoDER and DERtoPEM agree with the JDK's own parsing of good.pem in both
 * directions. It also checks that PEMtoDER takes a bare base64 body, and that a body which is not
 * base64 fails with ERR_PEMtoDER.
 */
package com.lordara.ocspcd;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.security.cert.X509Certificate;

import org.junit.jupiter.api.Test;

class PemDerTest {

  @Test
  void convertsBetweenPemAndDer() throws Exception {
    X509Certificate cert = Fixtures.cert("good");
    byte[] der = OCSPCD.PEMtoDER(Fixtures.pem("good"));
    assertArrayEquals(cert.getEncoded(), der);

    String pem = OCSPCD.DERtoPEM(der);
    assertEquals(cert, Fixtures.parse(pem));
    assertArrayEquals(der, OCSPCD.PEMtoDER(pem));
    // Without the header the whole text is the base64 body.
    assertArrayEquals(der, OCSPCD.PEMtoDER(pem.substring(28, pem.indexOf("-----END"))));
  }

  @Test
  void bodyThatIsNotBase64GivesCode921() {
    OCSPCDException e = assertThrows(OCSPCDException.class,
        () -> OCSPCD.PEMtoDER("-----BEGIN CERTIFICATE-----\n#not base64#\n-----END CERTIFICATE-----"));
    assertEquals(OCSPCDcode.ERR_PEMtoDER, e.getErrCode());
  }
}
