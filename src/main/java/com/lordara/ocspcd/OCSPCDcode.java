/*
 * Three-digit string error codes for the exception's two-argument constructor, grouped in the 900s
 * by area: socket, encoding and certificate, null pointer, property file and license.
 */
package com.lordara.ocspcd;

public class OCSPCDcode {
	
	public static String ERR_Socket				= "900";
	public static String ERR_SocketIO			= "901";
	public static String ERR_SocketRequest	  	= "910";
	public static String ERR_SocketResponse 	= "911";
	public static String ERR_PEMtoDER			= "921";
	public static String ERR_DERtoPEM			= "922";
	public static String ERR_X509CERT			= "923";
	public static String ERR_NULLPOINTER		= "933";
	public static String ERR_PropertyFile		= "940";
	public static String ERR_License			= "950";
}
