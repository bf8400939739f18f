/*
 * Drives one property file through three states in a single test. When absent it fails with
 * ERR_PropertyFile. With a port and reload time but no Server_IP it fails with a message naming
 * that key, unless the constructor supplies host and port. Once complete with inilog4j logger
 * settings, an instance built from the file alone reaches the server and traces to the configured
 * file.
 */
package com.lordara.ocspcd;

import static com.lordara.ocspcd.Fixtures.HOST;
import static com.lordara.ocspcd.Fixtures.cert;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** PropertyManager keeps its first file for the life of the JVM, so the steps run in one order. */
class PropertyFileTest {

  @Test
  void settingsComeFromThePropertyFileAndItsChanges(@TempDir Path dir) throws Exception {
    int port = Fixtures.startServer();
    File props = dir.resolve("ocspcd.properties").toFile();
    OCSPCDException missing = assertThrows(OCSPCDException.class, () -> new OCSPCD(props.getPath()));
    assertEquals(OCSPCDcode.ERR_PropertyFile, missing.getErrCode());

    Files.writeString(props.toPath(), "Server_Port=1\nPropertyReloadTime=100\n");
    OCSPCDException noServer = assertThrows(OCSPCDException.class, () -> new OCSPCD(props.getPath()));
    assertEquals(OCSPCDcode.ERR_PropertyFile, noServer.getErrCode());
    assertEquals("Server_IP is not defined", noServer.getErrMsg());
    // The constructor's host and port win over the file's.
    assertEquals("10", new OCSPCD(HOST, port, props.getPath()).requestRAW(cert("good")));

    Path log = dir.resolve("ocspcd.log");
    Files.writeString(props.toPath(), String.join("\n", "Server_IP=" + HOST, "Server_Port=" + port,
        "Socket_TimeOut=3000", "CryptoChangeMode=false", "isCoreLog=true", "PropertyReloadTime=100",
        "inilog4j.logger.com.lordara.ocspcd=debug,file",
        "inilog4j.appender.file=com.lordara.inibase.logger.FileAppender",
        "inilog4j.appender.file.File=" + log,
        "inilog4j.appender.file.layout=com.lordara.inibase.logger.PatternLayout",
        "inilog4j.appender.file.layout.ConversionPattern=%p %m%n"));
    // Pushing the modification time two seconds ahead makes the rewrite show as a change even
    // where file times are coarse, and the one-second wait gives the PropertyReloadTime=100 check
    // time to pass.
    props.setLastModified(props.lastModified() + 2000);
    Thread.sleep(1000);
    assertEquals("30", new OCSPCD(props.getPath()).requestRAW(cert("revoked")));
    String trace = Files.readString(log);
    // The DEBUG lines show the inilog4j section was applied, its %p %m%n pattern giving "DEBUG
    // Request Start".
    assertTrue(trace.contains("DEBUG Request Start") && trace.contains("DEBUG Response End"), trace);
  }
}
