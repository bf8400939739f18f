/*
 * Holds fixed product identity strings and prints a banner with them and the current time, to both
 * standard output and the logger.
 */
package com.lordara.ocspcd;

import com.lordara.inibase.logger.Logger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OCSPCDVersion {
	
	private static String pkgName   		= "INISAFE OCSPCD SDK for JAVA";

	private static String versionInfo 		= "2.2.0";
		
	private static String updateDate		= "2014/03/17";
		
	private static String PRODUCT_CODE		= "INISAFEOCSPCDSDK(J)";
	
	private final static String LORDARA_INFO = "Copyright(c) 1997-2014 by LORDARA";
	
	private static Logger logger 	= Logger.getLogger(OCSPCDVersion.class);
	    
    /**
     * The property loader calls this before and after each file read, so every reload writes the
     * banner twice to each output.
     */
    public static void versionInfo(){
    	
    	// The pattern has a space, not a colon, before the seconds, so 14:05 and 9 seconds prints
    	// as "14:05 09".
    	DateFormat dateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm ss");
		String PRODUCT_CUR_DATE = dateformat.format(new Date());      
    	StringBuffer sb = new StringBuffer();
    	sb.append("\n");
    	sb.append("\n***************************************************");
    	sb.append("\n* LORDARA PRODUCT INFO");
    	sb.append("\n***************************************************");
    	sb.append("\n- Product : " + pkgName);
    	sb.append("\n- Version : " + versionInfo + " release");
    	sb.append("\n- Build Date :" + updateDate);
    	sb.append("\n- Current Time : " + PRODUCT_CUR_DATE);
    	sb.append("\n***************************************************");
    	sb.append("\n* " + LORDARA_INFO);
    	sb.append("\n===================================================");
    	sb.append("\n\n");
    	System.out.println(sb.toString());
    	logger.info(sb.toString());
    }        
   
    public static String getProductCode() {
        return PRODUCT_CODE;
    }
    
    public static String getVersion(){
        return versionInfo;
    }
}
