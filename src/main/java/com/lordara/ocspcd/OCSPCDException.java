/*
 * Checked exception that carries an error code and message; only the two-argument constructor sets
 * both and puts the code in front of the superclass message.
 */
package com.lordara.ocspcd;

public class OCSPCDException extends Exception {

	private static final long serialVersionUID = -2381069114101427616L;

	String code = "000";
	String msg = "";
	
	public OCSPCDException(){
		
	}
		
	public OCSPCDException(String msg){
		super(msg);
	}

	public OCSPCDException(String code, String msg){
		super("ErrorCode("+code+"): "+msg);
		this.code = code;
		this.msg = msg;
	}
	
	public String getErrCode(){
		return code;
	}

	public String getErrMsg(){
		return msg;
	}
}
