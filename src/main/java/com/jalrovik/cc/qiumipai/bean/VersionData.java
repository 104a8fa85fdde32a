/*
 * Holds the version-check reply as four strings set one at a time; only the download link and
 * release notes can be read back, and either is null until its setter has run.
 */
package com.jalrovik.cc.qiumipai.bean;

/**
 * Result of the version check, filled by hand in ParseFunction.parseVersion.
 */
public class VersionData {

	private String new_version;
	private String download_url;
	private String release_notes;
	private String version;

	public void setNew_version(String new_version) {
		this.new_version = new_version;
	}

	public String getDownload_url() {
		return download_url;
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}

	public String getRelease_notes() {
		return release_notes;
	}

	public void setRelease_notes(String release_notes) {
		this.release_notes = release_notes;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
