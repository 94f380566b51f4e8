// Stand-in for the navigation engine's data file header (compile date and versions of a data file).
package com.ellaza.mapdal;

import java.nio.charset.Charset;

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

		/** The version text coded: each UTF-8 byte xor 0x5A, as two hex digits. */
		public String toEncryptedString() {
			StringBuilder sb = new StringBuilder();
			for (byte b : text.getBytes(Charset.forName("UTF-8"))) {
				sb.append(String.format("%02X", (b ^ 0x5A) & 0xFF));
			}
			return sb.toString();
		}
	}
}
