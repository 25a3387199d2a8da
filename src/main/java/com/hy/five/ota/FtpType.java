/*
 * Holds one FTP path so objects compare and hash by that path, as set members or map keys.
 */
package com.hy.five.ota;

public class FtpType {

	String ftppath;



	public FtpType(String ftppath) {
		this.ftppath = ftppath;
	}

	public int hashCode() {
		return ftppath.hashCode();
	}

	public boolean equals(Object o) {
		return ftppath.equals(((FtpType)o).ftppath);
	}

	public String getFtppath() {
		return ftppath;
	}

	public void setFtppath(String ftppath) {
		this.ftppath = ftppath;
	}

}
