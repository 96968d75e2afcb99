/*
 * Part of the backend stand-in (see BackendServer): a tiny JSON reader and writer for the plain JVM, where
 * android-all's org.json does not run. Objects read as LinkedHashMap, arrays as ArrayList, numbers and booleans
 * as their text, null as null.
 */
package backend;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses JSON by recursive descent over one string with a shared cursor: each value() call reads
 * one value and leaves the cursor just after it. write walks maps, collections and scalars
 * recursively into one StringBuilder, turns map keys into strings, and escapes quotes, backslashes
 * and control characters.
 */
final class Json {
	private final String s;
	private int i;

	private Json(String s) {
		this.s = s;
	}

	static Object parse(String text) {
		return new Json(text).value();
	}

	private Object value() {
		ws();
		char c = s.charAt(i);
		if (c == '{') {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			i++;
			ws();
			if (s.charAt(i) == '}') {
				i++;
				return m;
			}
			do {
				ws();
				String k = (String) value();
				ws();
				i++; // ':'
				m.put(k, value());
				ws();
			} while (s.charAt(i++) == ',');
			return m;
		}
		if (c == '[') {
			List<Object> l = new ArrayList<Object>();
			i++;
			ws();
			if (s.charAt(i) == ']') {
				i++;
				return l;
			}
			do {
				l.add(value());
				ws();
			} while (s.charAt(i++) == ',');
			return l;
		}
		if (c == '"') {
			StringBuilder b = new StringBuilder();
			i++;
			for (char d; (d = s.charAt(i++)) != '"';) {
				if (d == '\\') {
					d = s.charAt(i++);
					if (d == 'u') {
						d = (char) Integer.parseInt(s.substring(i, i + 4), 16);
						i += 4;
					} else if ("bfnrt".indexOf(d) >= 0) {
						d = "\b\f\n\r\t".charAt("bfnrt".indexOf(d));
					}
				}
				b.append(d);
			}
			return b.toString();
		}
		int start = i;
		while (i < s.length() && ",:}] \t\r\n".indexOf(s.charAt(i)) < 0)
			i++;
		String t = s.substring(start, i);
		return "null".equals(t) ? null : t;
	}

	private void ws() {
		while (i < s.length() && Character.isWhitespace(s.charAt(i)))
			i++;
	}

	/** Writes v as JSON; null becomes "", and a string starting with "@/" gets base (ending in "/") for "@/". */
	static String write(Object v, String base) {
		StringBuilder b = new StringBuilder();
		write(v, base, b);
		return b.toString();
	}

	private static void write(Object v, String base, StringBuilder b) {
		String sep = "";
		if (v instanceof Map) {
			b.append('{');
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				b.append(sep);
				write(String.valueOf(e.getKey()), base, b);
				b.append(':');
				write(e.getValue(), base, b);
				sep = ",";
			}
			b.append('}');
		} else if (v instanceof Collection) {
			b.append('[');
			for (Object o : (Collection<?>) v) {
				b.append(sep);
				write(o, base, b);
				sep = ",";
			}
			b.append(']');
		} else if (v instanceof Number || v instanceof Boolean) {
			b.append(v);
		} else {
			String t = v == null ? "" : v.toString();
			if (t.startsWith("@/"))
				t = base + t.substring(2);
			b.append('"');
			for (char c : t.toCharArray()) {
				if (c == '"' || c == '\\')
					b.append('\\').append(c);
				else if (c < 0x20)
					b.append(String.format("\\u%04x", (int) c));
				else
					b.append(c);
			}
			b.append('"');
		}
	}
}
