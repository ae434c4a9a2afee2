/*
 * Extracts a ZIP stream into the file at the location given to the constructor, copying each
 * entry's bytes through a 4096-byte buffer.
 */
package com.talmevo.app.util;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Decompress {
	private String zip;
	private String loc;
	
	public Decompress(String location){
		loc=location;
	}
	public void unzip(InputStream fin) throws IOException {
		ZipInputStream zin = new ZipInputStream(fin);
		ZipEntry ze = null;
		// getNextEntry returns null after the last entry, which ends the loop; both the zip stream
		// and the caller's stream are closed afterwards, so the caller cannot reuse it.
		while ((ze = zin.getNextEntry()) != null) {
			Log.v("Decompress", "Unzipping " + ze.getName());
			
	         byte[] buffer = new byte[4096];
	         FileOutputStream fout=new FileOutputStream(loc);
	         BufferedOutputStream out = new BufferedOutputStream(fout, 4096);
			
			// read returns -1 at the end of the current entry, not at the end of the archive.
			for (int c = zin.read(buffer, 0, buffer.length); c != -1; c = zin.read(buffer, 0, buffer.length)){
				 
	           out.write(buffer, 0, c);
	         }				
	         zin.closeEntry();
	         
	         out.flush();
	         out.close();
		}
		zin.close();
		fin.close();
	}	
}
