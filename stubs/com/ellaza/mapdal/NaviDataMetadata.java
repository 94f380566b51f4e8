// Stand-in for the navigation engine's data file header (compile date and versions of a data file).
package com.ellaza.mapdal;

public class NaviDataMetadata {

	/** False when the file is missing or carries no header the engine can read. */
	public boolean fileExist;
	public final CompileTime compileTime = new CompileTime();
	public Version[] dataVersions = new Version[0];
	public Version mapbarVersion = new Version("");

	public static class CompileTime {
		public int year;
		public int month;
		public int day;
	}

	public static class Version {

		private final String text;

		public Version(String text) {
			this.text = text == null ? "" : text;
		}

		@Override
		public String toString() {
			return text;
		}

		/** The version as shown to the user; the stand-in's data headers hold it in plain text. */
		public String toEncryptedString() {
			return text;
		}
	}
}
