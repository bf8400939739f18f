/*
 * Checks the exception log behind startDebug. startDebug prints a banner to standard output, then
 * printlnException appends a timestamped line to a file in the given directory that is named after
 * the current date. After stopDebugException, a further call leaves that file as it was.
 */
package com.lordara.ocspcd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DebugLogTest {

  @Test
  void exceptionLogIsWrittenOnlyWhileOn(@TempDir Path dir) throws Throwable {
    String banner = Fixtures.stdout(() -> OCSPCD.startDebug(dir + File.separator));
    assertTrue(banner.contains("- Product : INISAFE OCSPCD SDK for JAVA"), banner);

    OCSPCD.printlnException("first failure");
    Path log = dir.resolve("jOCSPCD_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log");
    String written = Files.readString(log);
    assertTrue(written.matches("\\[\\d{4}\\.\\d\\d\\.\\d\\d \\d\\d:\\d\\d \\d\\d:\\d+\\] first failure\\R"), written);

    OCSPCD.stopDebugException();
    OCSPCD.printlnException("second failure");
    // Comparing the whole contents proves the second message was not appended.
    assertEquals(written, Files.readString(log));
  }
}
