/*
 * Client for a certificate status service over a plain TCP socket: it packs one or more DER
 * certificates into a length-prefixed binary request, sends it, and parses the reply into
 * per-certificate status, revocation date and reason arrays. Each constructor connects at once
 * through initialize(), and two of them first run load() to read host, port and timeout from a
 * properties file. requestRAW() writes, reads and then closes the socket, so an instance serves
 * one request unless initialize() is called again. The static simpleOCSPCD overloads turn X509,
 * PEM or DER input into DER arrays and all end in the byte[][] overload, which builds a fresh
 * instance per call.
 */
package com.lordara.ocspcd;

import com.lordara.core.INISAFECore;
import com.lordara.core.util.Base64Util;
import com.lordara.core.util.LogUtil;
import com.lordara.inibase.logger.Logger;
import com.lordara.inibase.logger.PropertyConfigurator;
import com.lordara.pki.util.Hex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

public class OCSPCD {

  /**
   * Left null until set, so that load() can tell whether a constructor supplied a host or the
   * properties file must provide Server_IP.
   */
  private String			  host				= null;
  /**
   * -1 means no port given yet; load() then requires Server_Port from the properties file.
   */
  private int					  port				= -1;
  private Socket				  sock;
  private DataInputStream		  in;
  private DataOutputStream		  out;

  /**
   * The three-character result code from the last parsed response; requestRAW throws unless it
   * equals "000".
   */
  private String				  m_resCode			= null;
  private String				  m_resMsg			= null; 
  /**
   * Parallel arrays indexed like the certificates sent; an entry stays null when its record length
   * was too short to hold that field.
   */
  private String[]				  m_status			= null;
  private String[]				  m_revokedDate			= null;
  private String[]				  m_revokeReason		= null;

  private static String				  certBeginString		= "-----BEGIN CERTIFICATE-----";
  private static String				  certEndString			= "-----END CERTIFICATE-----";

  public static String			  OCSP_ERRCODE			= "999"; 
  /**
   * Static, so the value from the last load() applies to connects and reads on every instance,
   * including ones built without a properties file.
   */
  public static int				  timeout			= 5000;

  private Properties			  prop				= null;
  private Logger				  logger			= null;

  private boolean isSystemOut;

  public String getResCode()  {
    return m_resCode;
  }

  public String[] getStatus()  {
    return m_status;
  }

  public String[] getRevokedDate()  {
    return m_revokedDate;
  }

  public String[] getRevokeReason()  {
    return m_revokeReason;
  }

  private static String debugLogPath  = "/lordara/iniplugin/logs/";
  private static boolean isDebug = false;
  private static boolean isExceptionLog = false;
  private static String PRODUCT_CODE = "INISAFEOCSPCD(J)";

  /**
   * Replaces the shared directory used for the dated debug log files before enabling debug output.
   */
  public static void startDebug(String logPath){
       OCSPCD.debugLogPath = logPath;
       OCSPCD.startDebug();
  }
  public static void startDebug(){
      // The guard means versionInfo() runs only on the off-to-on switch, not on repeated calls.
      if(!OCSPCD.isDebug){
         OCSPCD.isDebug = true;
         OCSPCD.isExceptionLog = true;
         OCSPCDVersion.versionInfo();
      }
  }
  /**
   * Clears only the debug flag; exception logging turned on by startDebug() stays on until
   * stopDebugException().
   */
  public static void stopDebug(){
       if(OCSPCD.isDebug){
           OCSPCD.isDebug = false;
           OCSPCDVersion.versionInfo();
       }
  }
  public static void stopDebugException(){
      if(OCSPCD.isExceptionLog){
          OCSPCD.isExceptionLog = false;
          OCSPCDVersion.versionInfo();
      }
  }
  /**
   * Writes only while exception logging is enabled, prefixing the message with a timestamp.
   */
  public static void printlnException(String msg){
      if(OCSPCD.isExceptionLog){
          logWrite(getDate() + msg);
      }
  }
  private static String getDate() {
       // hh is the 12-hour field, so morning and evening entries show the same hour digits.
       DateFormat myDate = new SimpleDateFormat("[yyyy.MM.dd hh:mm ss:SS] ");
       return myDate.format(new Date());
  }

  private static String getFileName() {
       DateFormat myDate = new SimpleDateFormat("yyyyMMdd");
       // One file per calendar day, for example debugLogPath plus jOCSPCD_ and the yyyyMMdd date
       // plus .log.
       return debugLogPath + "jOCSPCD_" + myDate.format(new Date()) + ".log";
  }

  private static void logWrite(String msg) {
        FileOutputStream fout = null;
        PrintWriter out = null;
        try{
        // Opened in append mode so several writes on the same day accumulate in one file.
        fout = new FileOutputStream(getFileName(),true);
        out = new PrintWriter(fout);
        out.println(msg);
        }catch(Exception e){
                // If the file cannot be opened or written, the message goes to standard output
                // instead of being lost.
                System.out.println(msg);
        }finally{
                try{
                        out.close();
                fout.flush();
                        fout.close();
                }catch(Exception ee){}
        }
  }


  /**
   * Uses the given host and port without a properties file, so the static timeout keeps whatever
   * value it already had, 5000 ms by default.
   */
  public OCSPCD(String host, int port) throws OCSPCDException {

      logger = Logger.getLogger(OCSPCD.class);
      isSystemOut = false;
      this.sock = null;
      // host must be non-null here, since the String copy constructor dereferences it.
      this.host = new String(host);
      this.port = port;
      
      initialize();
  }

  /**
   * Host and port passed here take precedence; load() reads Server_IP and Server_Port only when
   * they are null or -1.
   */
  public OCSPCD(String host, int port, String propPath) throws OCSPCDException {

      logger = Logger.getLogger(OCSPCD.class);
      isSystemOut = false;
      this.host = host;
      this.port = port;

      load(propPath);
      initialize();
  }

  /**
   * host and port keep their field initializers, null and -1, so load() must find both in the
   * properties file or it throws.
   */
  public OCSPCD(String propPath) throws OCSPCDException	{
    logger = Logger.getLogger(OCSPCD.class);
	isSystemOut = false;
    
    load(propPath);
    initialize();
  }

  private void load(String propPath) throws OCSPCDException {
    
    try {
      // Any failure to obtain the properties, whatever its type, becomes an ERR_PropertyFile
      // exception.
      prop = PropertyManager.getInstance(propPath).getProperties();
    }
    catch (Exception e)	{
      LogUtil.writeStackTrace (logger, e);
      throw new OCSPCDException(OCSPCDcode.ERR_PropertyFile, "Property file load fail: " + e.getMessage());
    }
    
    // A missing key counts as true; any value other than a case-insensitive "true" turns the mode
    // off.
    String changeMode = prop.getProperty("CryptoChangeMode", "true");
    log("d", "CryptoChangeMode: " + changeMode);
	if( changeMode.equalsIgnoreCase("true")){
		INISAFECore.setChangeMode( true );
	}else{
		INISAFECore.setChangeMode( false );
    }
    
	String isCoreLog = prop.getProperty("isCoreLog", "false");
	log("d", "isCoreLog : "+isCoreLog);
	// The core library is handed this class's logger only when isCoreLog is true; otherwise
	// nothing is changed there.
	if( isCoreLog.equalsIgnoreCase("true")){
		INISAFECore.setCoreLogger( logger );
	}
	
	if( host == null){
	    String serverIP = prop.getProperty("Server_IP");
	    log("d", "Server_IP: " + serverIP);
	    if (serverIP == null	|| serverIP.equals(""))
	      throw new OCSPCDException(OCSPCDcode.ERR_PropertyFile, "Server_IP is not defined");
		host = serverIP;
	}
	else{
	    log("d", "Server_IP: " + host);
	}
		
	if( port == -1){
		String serverPort = prop.getProperty("Server_Port");
	    log("d", "Server_Port: "+serverPort);
	    if (serverPort == null || serverPort.equals(""))
	      throw new OCSPCDException(OCSPCDcode.ERR_PropertyFile, "Server_Port is not defined");
		// A non-numeric value throws an unchecked NumberFormatException rather than an
		// OCSPCDException.
		port = Integer.parseInt( serverPort );
	}
	else{
	    log("d", "Server_Port: "+port);
	}
    
    String socketTimeOut = prop.getProperty("Socket_TimeOut", "5000");
    log("d", "Socket_TimeOut: " + socketTimeOut);
    // Default 5000 ms; this sets the shared static timeout used by later connects and reads.
    timeout = Integer.parseInt(socketTimeOut);

  }

  /**
   * Opens a new connection with the current host, port and timeout; public, so callers may use it
   * to reconnect after a request has closed the socket.
   */
  public void initialize() throws OCSPCDException {

    // Falls back to the loopback address when no host was set.
    if (host == null )
      host = "127.0.0.1";
    
    // A socket still open from an earlier connect is closed first.
    close();
    try {
      sock = new Socket();
      // The timeout bounds only the connect here; the read timeout is set separately below.
      sock.connect(new InetSocketAddress(host, port), timeout);
    }
    catch (IOException e)	{
      LogUtil.writeStackTrace (logger, e);
      throw new OCSPCDException(OCSPCDcode.ERR_Socket, "OCSPCD(initialize) Socket: " + e.getMessage());
    }

    try {
        // The same timeout then limits each blocking read, so a silent server makes readInt throw
        // instead of hanging.
        sock.setSoTimeout(timeout);
        in = new DataInputStream(sock.getInputStream());
        out = new DataOutputStream(sock.getOutputStream());
    }
    catch (IOException e)	{
      LogUtil.writeStackTrace (logger, e);
      throw new OCSPCDException(OCSPCDcode.ERR_SocketIO, "OCSPCD(initialize) Sockte IO: " + e.getMessage());
    }

  }

  /**
   * Each resource is closed in its own try so one failure does not stop the others; the fields are
   * not cleared, and closing an already closed socket in Java does nothing.
   */
  private void close() throws OCSPCDException {
    try       { if (out != null) { out.close();} }   catch (Exception e) { }
    try       { if (in != null) {in.close();}     }   catch (Exception e) { }
    try       { if (sock != null) {sock.close();}     }   catch (Exception e) { }
  }					      

  /**
   * Wraps one certificate as a single-record request and returns the first status string, which is
   * null when that record came back with length zero.
   */
  public String requestRAW(X509Certificate cert) throws OCSPCDException	{
    byte certDers[][] = new byte[1][];

    try	{
      certDers[0] = cert.getEncoded();
    }
    catch (CertificateEncodingException e) 	{	
      LogUtil.writeStackTrace (logger, e);
      throw new OCSPCDException(OCSPCDcode.ERR_X509CERT, "잘못된 인증서입니다(X509CERT): " + cert );
    }

    requestRAW(certDers);
    return getStatus()[0];
  }

  /**
   * Sends every certificate in one request frame, reads the reply, stores the parsed arrays in the
   * instance fields and always closes the socket afterwards.
   */
  public void requestRAW(byte[][] certDers) throws OCSPCDException {

    try	{
      log("d", "Request Start");
      
      int reqLens=0;
      int	recodeCount = certDers.length;
      int[] certLens = new int[recodeCount];
      int recodeFlag = 0;				    

      // The length field counts the bytes after itself: 4 for the flag plus 4 for the count, then
      // 4 plus the DER length per certificate. Two certificates of 1000 and 1200 bytes give 8 +
      // 1004 + 1204 = 2216.
      reqLens = 8;

      for( int i=0; i < recodeCount; i++ ) {
  	certLens[i] = certDers[i].length;
  	reqLens += certLens[i] + 4;
      }

      log("d", "	reqLens 	["+reqLens+"]");
      out.writeInt(reqLens);
      
      log("d", "	recodeFalg 	["+recodeFlag+"]");
      // The flag is always sent as 0.
      out.writeInt(recodeFlag);

      log("d", "	recodeCount 	["+recodeCount+"]");
      out.writeInt(recodeCount);

      // Each record is its 4-byte big-endian length followed by the raw DER bytes, in the same
      // order as certDers, which fixes the index order of the returned arrays.
      for( int i=0; i < recodeCount; i++ ) {
    	  log("d", "	  "+(i+1)+"	certLens 	[" + certLens[i] +"]" );
    	  out.writeInt(certLens[i]);
    	  log("d", "		certDers 	[" + Hex.dumpHex(certDers[i]) +"]" );
    	  out.write(certDers[i]);
      }

      // Flushing pushes the whole frame out before the blocking read below.
      out.flush();
    }
    catch (IOException e)	{
      LogUtil.writeStackTrace (logger, e);
      // On a write failure the socket is closed here, since the response stage and its finally
      // block are never reached.
      close();
      throw new OCSPCDException(OCSPCDcode.ERR_SocketRequest, "OCSPCD(requestRAW) Socket Request: " + e.getMessage());
    }
    finally {
    	log("d", "Request End");
    }
    
    try	{
      log("d", "Resopnse Start");
      
      int resLens = 0;
      byte[] inBuf=null;
      String resCode = null;
      int resMsgLen  = 0;
      String resMsg = null;
      int recodeCount=0;
      int[] recodeLen	= null;
      String[] status 	= null;
      String[] revokedDate = null;
      String[] revokeReason = null;

      resLens = in.readInt();
      log("d", "	resLens 	["+resLens+"]");
      
      // A negative length would break the read loop arithmetic, so it is turned into an
      // IOException and reported as a response error.
      if( resLens < 0 )
        throw new IOException("Invalid response length: " + resLens);

      ByteArrayOutputStream resBuf = new ByteArrayOutputStream();
      byte[]   tmpBuf = new byte[4];
      int      ln = 0;
      int      readln = 0;
      do
      {
           // Reads at most 4 bytes at a time and never past resLens, so bytes beyond the declared
           // body stay unread.
           ln = in.read(tmpBuf, 0, Math.min(tmpBuf.length, resLens - readln));
           if( ln > 0 ) {
             resBuf.write(tmpBuf, 0, ln);
             readln += ln;
           }
      } while( readln < resLens && ln > 0 );
      inBuf = resBuf.toByteArray();
      
      log("d", "	readData 	["+new String(inBuf)+"]");

      // Parsing works on the buffered copy, so available() on it is the exact number of unread
      // body bytes that checkLength compares against.
      DataInputStream body = new DataInputStream(new ByteArrayInputStream(inBuf));

      // Body layout: 3-byte result code, 4-byte message length, message, 4-byte record count, then
      // the records.
      byte[] code = new byte[3];
      body.read(code);
      resCode = new String(code);
      log("d", "	resCode 	["+resCode+"]");

      resMsgLen = body.readInt();
      log("d", "	resMsgLen 	["+resMsgLen+"]");

      byte[] msg = new byte[checkLength(resMsgLen, body)];
      body.read(msg);
      resMsg = new String(msg);
      
      log("d", "	resMsg 	["+resMsg+"]");
      
      recodeCount = body.readInt();
      log("d", "	recodeCount 	["+recodeCount+"]");
      // A record count larger than the remaining bytes is rejected before the arrays are sized, so
      // a corrupt count cannot force a huge allocation.
      checkLength(recodeCount, body);
      recodeLen  = new int[recodeCount];

      status 	 = new String[recodeCount];
      revokedDate = new String[recodeCount];
      revokeReason = new String[recodeCount];

      for( int i=0; i < recodeCount; i++ ){
  	recodeLen[i] = body.readInt();
  	log("d", "	  "+(i+1)+"	recodeLen 	["+recodeLen[i]+"]");
  	
  	// A record of length 0 carries no data and leaves all three entries null; more than 0 means a
  	// 2-byte status follows.
  	if( recodeLen[i] > 0 )	{
    	  byte[] statusBytes = new byte[2];
    	  body.read(statusBytes);
    	  status[i] = new String(statusBytes);
    	  log("d", "		status    	["+status[i]+"]");
    	  
    	  // More than 2 means a 14-byte revocation date follows the status.
    	  if( recodeLen[i] > 2 ) {
    	    byte[] dateBytes = new byte[14];
    	    body.read(dateBytes);
    	    revokedDate[i] = new String(dateBytes);
    	    log("d", "		revokeDate 	["+revokedDate[i]+"]");
    	    
    	    // The reason takes the rest of the record. A record length of 20 gives 20 - 2 - 14 = 4
    	    // reason bytes, while a length between 3 and 15 gives a negative value that
    	    // checkLength rejects.
    	    int new_len = recodeLen[i] - 2 - 14;
    	    if( recodeLen[i] > new_len ) {
    	      
    	      byte[] reasonBytes = new byte[checkLength(new_len, body)];
    	      body.read(reasonBytes);
    	      revokeReason[i] = new String(reasonBytes);
    	      log("d", "		revokeReason 	["+revokeReason[i]+"]");
    	    }
    	  }
  	}
      }

      // The fields are set only after the whole body has parsed, so a parse error leaves the
      // previous request's results in place.
      m_resCode = resCode;
      m_resMsg  = resMsg;
      
      m_status = status;
      m_revokedDate = revokedDate;
      m_revokeReason = revokeReason;

    } catch (IOException e)	{
      LogUtil.writeStackTrace (logger, e);
      throw new OCSPCDException(OCSPCDcode.ERR_SocketResponse, "OCSPCD(requestRAW) Socket Response: " + e.getMessage());
    } finally {
      // The socket is closed whether the response parsed or not, so each connection carries a
      // single request.
      close();

      log("d", "Response End");
    }
    // A non-success code is raised as an exception that carries the server's code and message,
    // though the parsed arrays have already been stored.
    if( !m_resCode.equals("000") )
    {
      throw new OCSPCDException(m_resCode, m_resMsg);
    }
  }

  /**
   * Accepts a length only if it is 0 or more and fits in the unread bytes of src, and returns it
   * unchanged for inline use in array sizing.
   */
  private static int checkLength(int len, DataInputStream src) throws IOException {
    if( len < 0 || len > src.available() )
      throw new IOException("Invalid length field: " + len);
    return len;
  }

  public static byte[] PEMtoDER(String cert) throws OCSPCDException {

    try	{
      String tmp = "";
      // Input that starts with the BEGIN marker has the text between the markers taken, one
      // character in from each side; any other input is treated as bare Base64.
      if ( certBeginString.equals(cert.substring(0, certBeginString.length())) ) {
	tmp = cert.substring(certBeginString.length() + 1, cert.indexOf(certEndString) - 1);
      }
      else {
	tmp = cert;
      }
    
      return Base64Util.decode(tmp.getBytes());

    } catch (IOException e)	{
      throw new OCSPCDException(OCSPCDcode.ERR_PEMtoDER, "OCSPCD(PEMtoDER): " + e.getMessage());
    }
  }
  
  public static String DERtoPEM(byte[] der) throws OCSPCDException {
    
    try	{
      // The DER bytes are Base64 encoded and then wrapped in the BEGIN and END markers, with a
      // newline after BEGIN.
      String tmp = new String(Base64Util.encode(der));
      if ( ! certBeginString.equals(tmp.substring(0, certBeginString.length())) ) {

	tmp = certBeginString + "\n" + tmp + certEndString;
      }
      return tmp;
    } 
    catch (IOException e)	{
      throw new OCSPCDException(OCSPCDcode.ERR_DERtoPEM, "OCSPCD(PEMtoDER): " + e.getMessage());
    }
  }


  ////// interface
 

  /*
   *  X509Certificate 유효성 확인 Simple Method
   */
  public static String simpleOCSPCD(
                             String ocsp_IP, 
                             int    ocsp_PORT, 
                             X509Certificate certX509) throws OCSPCDException  {
    
    try{
       // These debug lines always go to standard output, whatever the logging settings are.
       System.out.println("ocsp_IP  ["+ocsp_IP+"]");
       System.out.println("ocsp_PORT["+ocsp_PORT+"]");
       System.out.println("certX509.getEncoded()["+Hex.dumpHex(certX509.getEncoded())+"]");
	   // Re-encodes the certificate and passes it on to the single-DER overload.
	   return simpleOCSPCD(ocsp_IP, ocsp_PORT, certX509.getEncoded());
    } catch (CertificateEncodingException e) {
        e.printStackTrace();
        throw new OCSPCDException(OCSPCDcode.ERR_X509CERT, 
				  "OCSPCD(simpleOCSPCD) X509Certificate.getEncoded: " + e.getMessage());
    }   
  } 
  
  /*
   *  PEM포맷의 Certificate 유효성 확인 Simple Method
   */
  public static String simpleOCSPCD(
                             String ocsp_IP, 
			     int    ocsp_PORT, 
			     String certPEM)      throws OCSPCDException {


    // The PEM is first converted to DER, so a decode failure surfaces as ERR_PEMtoDER before any
    // connection is made.
    byte[] certDer = PEMtoDER(certPEM);
    return simpleOCSPCD( ocsp_IP, ocsp_PORT, certDer );

  } 
  
  /*
   * DER포맷의 byte 유효성 확인 Simple Method
   */
  public static String simpleOCSPCD(
                             String ocsp_IP, 
					     int    ocsp_PORT, 
					     byte[] certDer)      throws OCSPCDException {

    byte[][] certDers= new byte[1][];
    
    certDers[0] = certDer;
    
    // Goes through the array overload and returns only the first certificate's status.
    String[] status = simpleOCSPCD( ocsp_IP, ocsp_PORT, certDers );
    
    if( status == null )
      return null;	
    else 
      return status[0];
  } 
  
  /*
   * X509Certificate 복수 인증서 유효성 확인 Simple Method
   */
  public static String[] simpleOCSPCD(
                             String      ocsp_IP, 
					     int         ocsp_PORT, 
					     X509Certificate[] certX509) throws OCSPCDException {
    
    int len = certX509.length;
    byte[][] certDers= new byte[len][];
    
    try {
      for(int i=0; i<len; i++)
	certDers[i] = certX509[i].getEncoded();
    } catch (CertificateEncodingException e) {
      throw new OCSPCDException(OCSPCDcode.ERR_X509CERT, 
				"OCSPCD(simpleOCSPCD) X509Certificate.getEncoded: " + e.getMessage());
    }
    return simpleOCSPCD( ocsp_IP, ocsp_PORT, certDers );
  } 
  
  /*
   * PEM포맷의  복수 인증서 유효성 확인 Simple Method
   */
  public static String[] simpleOCSPCD(
                             String   ocsp_IP, 
					     int      ocsp_PORT, 
					     String[] certPEM ) throws OCSPCDException {
    
    int len = certPEM.length;
    byte[][] certDers = new byte[len][];
    
    for(int i=0; i<len; i++)
      certDers[i] = PEMtoDER(certPEM[i]);
    
    return simpleOCSPCD( ocsp_IP, ocsp_PORT, certDers );
  } 
  
  /*
   * DER포맷의 복수 인증서 유효성 확인 Simple Method
   */
  public static String[] simpleOCSPCD(
                             String   ocsp_IP, 
					     int      ocsp_PORT, 
					     byte[][] certDers ) throws OCSPCDException  {
    
    String[] status =  null;
    OCSPCD ocsp = null;
    try {
      // The constructor already connects, and the explicit initialize() then closes that socket
      // and opens a new one for the request.
      ocsp = new OCSPCD( ocsp_IP, ocsp_PORT );
      ocsp.initialize();
      ocsp.requestRAW(certDers);
      
      status = ocsp.getStatus();
    }
    catch(OCSPCDException e) {
        e.printStackTrace();
        throw e;
    }
    finally{
    	  try{
    		  // Closing in finally releases the socket on every path; catching Exception also
    		  // covers ocsp still being null when the constructor threw.
    		  ocsp.close();
    	  }catch(final Exception e){}
    }
    
    return status;
  } 
  
  /**
   * Demonstration routine that turns on file debugging, checks a PEM array and prints each status
   * with a label.
   */
  public static void sample( String ocsp_IP, int ocsp_PORT, 
			     String[] certPEM ) {
    int len=0;
        
    System.out.println("\nOCSPGD sample start\n");
    try{
       startDebug("/lordara/iniplugin/logs/");
       String[] status = simpleOCSPCD( ocsp_IP, ocsp_PORT, certPEM );

       System.out.println("\n조회결과");

       if( status != null ){
         len = status.length;

	 for(int i=0; i<len; i++){
		if( status[i] == null )
          	  System.out.println("	["+i+"] ???? ["+status[i]+"]");
		else if( status[i].equals("10") )
        	  System.out.println("	["+i+"] 정상 ["+status[i]+"]");
		else if( status[i].equals("30") )
		  System.out.println("	["+i+"] 폐기 ["+status[i]+"]");
		else if( status[i].equals("40") )
		  System.out.println("	["+i+"] 모름 ["+status[i]+"]");
	  	else 
        	  System.out.println("	["+i+"] ???? ["+status[i]+"]");
		}
          }
	else{
	  System.out.println("	ERR return is null");
	}
    }
    catch(OCSPCDException e){
       // Service and protocol errors print their code and message; any other exception prints its
       // message and full stack trace.
       System.out.println("getErrCode = " + e.getErrCode());
       System.out.println("getErrMsg = " + e.getErrMsg());
    }
    catch(Exception e){
	StringWriter sw = new StringWriter();
	PrintWriter  pw = new PrintWriter(sw);
	e.printStackTrace(pw);
	pw.flush();

	System.out.println("\n\ngetMessage = " + e.getMessage());
	
	System.out.println("printStackTrace \n" + sw.toString());
    }

    System.out.println("\nOCSPGD sample end\n");
  
  } 

  /*
     로그 출력 설정
     OCSPCD.setSystemOut( true ) 이면 System.out
     OCSPCD.setSystemOut( false ) 이면 Logger
  */
  public void setSystemOut( boolean flag )
  {
      // Only affects this instance's log() calls, not the static debug file written by
      // printlnException.
      isSystemOut = flag;
  }

  
  /*
     Logger 설정
     level : debug, info, notice, error, warn, fatal
     logPath : 파일저장경로
  */
  public void setLogger(String level, String logPath)
  {
	  // Reconfigures the shared logger for the whole com.lordara.ocspcd package with a daily
	  // rolling file, affecting every instance.
	  Properties logProp = new Properties();
	  // The level sets the threshold for this package, and "rolling" attaches the appender
	  // configured on the following lines.
	  logProp.setProperty("inilog4j.logger.com.lordara.ocspcd", level+",rolling");
	  logProp.setProperty("inilog4j.appender.rolling", "com.lordara.inibase.logger.DailyRollingFileAppender");
	  logProp.setProperty("inilog4j.appender.rolling.layout", "com.lordara.inibase.logger.PatternLayout");
	  logProp.setProperty("inilog4j.appender.rolling.layout.ConversionPattern", "[%d{ABSOLUTE} %p] %c(%t:%L) -%m%n");
	  logProp.setProperty("inilog4j.appender.rolling.DatePattern", "'.'yyyy-MM-dd");
	  logProp.setProperty("inilog4j.appender.rolling.Append", "true");
	  logProp.setProperty("inilog4j.appender.rolling.File", logPath);
	  
	  PropertyConfigurator.configure(logProp);
  }
  /**
   * Console output maps the mode letter case-insensitively, with unknown letters shown as DEBUG;
   * logger output needs an exact lower-case letter, and any other mode writes nothing.
   */
  private void log(String mode , String msg, Throwable tw)
  {
      if( isSystemOut )
      {
          DateFormat dateformat = new SimpleDateFormat( "yyyy/MM/dd HH:mm ss" );
          String date = dateformat.format(new Date());
          if( mode.equalsIgnoreCase("d"))
          {
              mode = "[DEBUG] ";
          }
          else if( mode.equalsIgnoreCase("e"))
          {
              mode = "[ERROR] ";
          }
          else if( mode.equalsIgnoreCase("i"))
          {
              mode = "[INFO] ";
          }
          else if( mode.equalsIgnoreCase("w"))
          {
              mode = "[WARN] ";
          }
          else if( mode.equalsIgnoreCase("v"))
          {
              mode = "[NOTICE] ";
          }
          else
          {
              mode = "[DEBUG] "; 
          }
          // On the console only the throwable's message is printed, not its stack trace.
          System.out.println( "[" + date + "]" + mode + msg + " : " + tw.getMessage() );
	  }
      else if( mode.equals("d")){
          logger.debug(msg, tw);
      }
      else if( mode.equals("i")){
          logger.info(msg, tw);
      }
      else if( mode.equals("e")){
          logger.error(msg, tw);

      }
      else if( mode.equals("v")){
          logger.notice(msg, tw);

      }
      else if( mode.equals("w")){
          logger.warn(msg, tw);
      }
      
  }
  /**
   * Same mode mapping as the three-argument form, without an attached throwable.
   */
  private void log( String mode , String msg )
  {
      if( isSystemOut )
      {
          DateFormat dateformat = new SimpleDateFormat( "yyyy/MM/dd HH:mm ss" );
          String date = dateformat.format(new Date());
          if( mode.equalsIgnoreCase("d"))
          {
              mode = "[DEBUG] ";
          }
          else if( mode.equalsIgnoreCase("e"))
          {
              mode = "[ERROR] ";
          }
          else if( mode.equalsIgnoreCase("i"))
          {
              mode = "[INFO] ";
          }
          else if( mode.equalsIgnoreCase("w"))
          {
              mode = "[WARN] ";
          }
          else if( mode.equalsIgnoreCase("v"))
          {
              mode = "[NOTICE] ";
          }
          else
          {
              mode = "[DEBUG] "; 
          }

          // The console line is the timestamp in brackets, the level tag and then the message.
          System.out.println( "[" + date + "]" + mode + msg );
      }
      else
      {
          if( mode.equals("d")){
              logger.debug(msg);
          }
          else if( mode.equals("i")){
              logger.info(msg);
          }
          else if( mode.equals("e")){
              logger.error(msg);
          }
          else if( mode.equals("v")){
              logger.notice(msg);
          }
          else if( mode.equals("w")){
              logger.warn(msg);
          }
      }
  }
  
 
  /**
   * Takes effect only on the next initialize(), since the constructors have already connected.
   */
  public void setHost(String host) {
    this.host = host;
  }

  /**
   * Like setHost, used only by a later initialize(); load() has already run in the constructor and
   * does not read it again.
   */
  public void setPort(int port) {
    this.port = port;
  }

                          
}
