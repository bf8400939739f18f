/*
 * Lazily creates one shared manager that starts a daemon thread to load a properties file and
 * reapply logging configuration from it. The thread reads the file again whenever its modification
 * time moves forward. getProperties waits briefly on the volatile access flag before returning the
 * current Properties.
 */
package com.lordara.ocspcd;

import com.lordara.inibase.logger.PropertyConfigurator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class PropertyManager {

	private static PropertyManager propMgr = null;
	
	private static File file;
	private static long reloadTime = 3600000;
	private static long lastModifiedTime = -1;
	private static volatile Properties propOcspCD;
	private static volatile boolean access = false;
	
	
	private PropertyManager(String filePath) throws Exception{
		init(filePath);
	}
	
	private void init(String filePath) throws Exception{
	    	
		file = new File(filePath);
		// A missing path or a directory fails here, before any thread starts, so getInstance
		// throws and propMgr stays null.
		if(file.isFile() && file.exists()){
	    		
			PropertyLoader loader = new PropertyLoader(this);
			loader.setDaemon(true);
			loader.start();
	    }
	    else{
	    	System.out.println(filePath+"파일이 존재하지 않습니다.");
	    	throw new Exception(filePath + " 파일이 존재하지 않습니다.");
	    }
	}
	
	public static synchronized PropertyManager getInstance(String filePath) throws Exception{
		// Only the first successful call uses filePath; later calls return that instance whatever
		// path they pass.
		if(propMgr == null)
			propMgr = new PropertyManager(filePath);
		return propMgr;
	}
	
	// Waits up to about 5 seconds for the loader thread to finish reading the file
	private void checkIngState(){
		// An interrupt ends the wait early, and the caller then goes on even if the load has not
		// finished.
		if(!access){
			int chk = 0;
			do{
				try{
					chk++;
					Thread.sleep(100);
				}
				catch(InterruptedException e){
					break;
				}
			}while(!access && chk < 50);
		}
	}
	
	/**
	 * Returns whatever propOcspCD holds after the wait, which is null until a load first
	 * succeeds.
	 */
	public Properties getProperties(){
		checkIngState();
		return propOcspCD;
	}
	
	// Reloads the property file whenever its modification time changes
	private static class PropertyLoader extends Thread{
		final PropertyManager manager;
		
		private PropertyLoader(PropertyManager manager){
			this.manager = manager;
		}
		
		public void run(){
			try{	
				do{
					long modifiedTime = file.lastModified();
					// Because the stored time starts at -1, the first pass always reads the file;
					// after that, a read happens only when the time increases.
					if(lastModifiedTime < modifiedTime){
						
						OCSPCDVersion.versionInfo();
						readProperty();
						lastModifiedTime = modifiedTime;
					}
					
					sleep(reloadTime);
				}while(!interrupted());
			}
			catch(InterruptedException e){
				e.printStackTrace();
			}
		}
		
		private void readProperty(){
			FileInputStream fInStream = null;
			
			try{
				access = false;
				fInStream = new FileInputStream(file);
				// Callers see the new properties only once they are fully read.
				Properties loaded = new Properties();
				loaded.load(fInStream);
				propOcspCD = loaded;
				
				PropertyConfigurator.configure(propOcspCD);
				OCSPCDVersion.versionInfo();
				
				try{
					String tmp = propOcspCD.getProperty("PropertyReloadTime", "3600000");
					// A value of 60000 makes the loop check every minute; a value that does not
					// parse falls back to one hour.
					reloadTime = Long.parseLong(tmp);
				}
				catch(Exception e){
					reloadTime = 3600000;
				}
			}
			
			catch(Exception e){
				e.printStackTrace();
			}finally{
				// This is set even when the read fails, so waiting callers stop waiting and may
				// receive null or the previous properties.
				access=true;
				if(fInStream != null){
					try{
						fInStream.close();
					}
					catch(IOException e){}
				}
			}
		}
	}
}
