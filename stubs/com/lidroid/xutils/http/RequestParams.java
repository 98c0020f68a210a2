// Stand-in for xUtils' (com.lidroid.xutils) RequestParams: the form fields and files of a request, in order.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RequestParams {

	/** One field: a text value, or a file with its mime type. */
	public static final class Part {
		public final String name;
		public final String value;
		public final File file;
		public final String mimeType;

		Part(String name, String value, File file, String mimeType) {
			this.name = name;
			this.value = value;
			this.file = file;
			this.mimeType = mimeType;
		}
	}

	private final List<Part> parts = new ArrayList<Part>();

	public void addBodyParameter(String name, String value) {
		parts.add(new Part(name, value, null, null));
	}

	public void addBodyParameter(String name, File file, String mimeType) {
		parts.add(new Part(name, null, file, mimeType));
	}

	public List<Part> getBodyParams() {
		return Collections.unmodifiableList(parts);
	}

	public boolean hasFile() {
		for (Part p : parts) {
			if (p.file != null) {
				return true;
			}
		}
		return false;
	}
}
