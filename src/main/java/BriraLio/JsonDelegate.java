package BriraLio;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The JSON document behind a JsonWrapper: a small reader and writer, the tree they share and a
 * path cursor on one element of it. Objects are LinkedHashMaps (member order kept), arrays
 * ArrayLists, numbers BigDecimals, booleans Booleans and JSON null is Java null. Paths look like
 * "/json/data/[1]/gid" or "/JSON/next_page.uri": the first step names the root in any case, "/"
 * and "." both separate steps, and "[n]" picks the n-th array element counting from 1.
 */
@SuppressWarnings("unchecked")
public class JsonDelegate {
  /** Codes of the StreamExceptions raised here. */
  static final int ERROR_SYNTAX = 1;
  static final int ERROR_PATH = 2;
  static final int ERROR_TYPE = 3;
  static final int ERROR_IO = 4;
  private static final String[] TYPE_NAMES = { "OBJECT", "ARRAY", "STRING", "NUMBER", "BOOL", "NULL" };
  private static final Pattern NUMBER = Pattern.compile("-?(0|[1-9]\\d*)(\\.\\d+)?([eE][+-]?\\d+)?");

  /** While set, the setters leave the defaults the fields start with. */
  boolean initializing;
  private final JsonComponent owner;
  private boolean strict;
  private boolean valid = true;
  private Object root = new LinkedHashMap<String, Object>();
  /** The document text; null once the tree has changed, until getText writes it again. */
  private String text = "";
  private String source = "";
  private String secret = "";
  /** The cursor: its path, the container holding it (null at the root) and its key or index there. */
  private String path = "";
  private String parentPath = "";
  private Object parent;
  private Object step;
  private String name = "";
  private String key = "";
  private String marked;
  private Closeable stream;
  private final Vector<JsonItem> items = new Vector<>();
  private final Vector<JsonChild> children = new Vector<>();
  /** Reader state. */
  private String input;
  private int pos;

  /**
   * Events go to the owner, which is also what JsonWrapper passes as the default dispatcher, so
   * the dispatcher is not used.
   */
  public JsonDelegate(JsonComponent owner, Object dispatcher) {
    this.owner = owner;
  }

  public void setStrict(boolean strict) { this.strict = strict; }

  /** Tells whether the last document read was well formed. */
  public boolean isValid() { return valid; }

  public void setValid(boolean valid) { this.valid = valid; }

  /** The key of the element at the cursor; an array element takes its array's name. */
  public String getName() { return name; }

  /** Renames the object member at the cursor, keeping its place among the members. */
  public void setName(String name) {
    if (initializing) return;
    if (!(parent instanceof Map)) throw new StreamException(ERROR_TYPE, "The element at '" + path + "' is not an object member");
    Map<String, Object> members = (Map<String, Object>) parent;
    Map<String, Object> renamed = new LinkedHashMap<>();
    members.forEach((member, value) -> renamed.put(member.equals(step) ? name : member, value));
    members.clear();
    members.putAll(renamed);
    step = name;
    this.name = name;
    path = parentPath + "/" + name;
    text = null;
  }

  /** A string as it is, any other element as its JSON text. */
  public String getValue() { return valueText(current()); }

  /** Replaces the element at the cursor with this string. */
  public void setValue(String value) {
    if (initializing) return;
    replace(value);
  }

  /** The same name getTypeName gives. */
  public String getType() { return TYPE_NAMES[getTypeCode()]; }

  /** Reads the element's value text again as the named type: setType("NUMBER") turns "3" into 3. */
  public void setType(String type) {
    if (initializing) return;
    int code = Arrays.asList(TYPE_NAMES).indexOf(type);
    Object value = code == JsonWrapper.TYPE_STRING ? getValue() : read(getValue());
    if (typeCode(value) != code) throw new StreamException(ERROR_TYPE, "The value '" + getValue() + "' is not of type " + type);
    replace(value);
  }

  public String getPath() { return path; }

  /** Moves the cursor; a path that names no element fails and leaves the cursor where it was. */
  public void setPath(String path) {
    Object node = root, container = null, at = null;
    String nodeName = "", walked = "", before = "";
    int depth = 0;
    for (String part : path.split("[/.]")) {
      if (part.isEmpty()) continue;
      if (depth++ == 0) {
        if (!part.equalsIgnoreCase("json")) throw missing(path);
        nodeName = part;
      } else if (node instanceof List && part.matches("\\[\\d+]")) {
        List<Object> elements = (List<Object>) node;
        int index = Integer.parseInt(part.substring(1, part.length() - 1)) - 1;
        if (index < 0 || index >= elements.size()) throw missing(path);
        container = node;
        at = index;
        node = elements.get(index);
      } else if (node instanceof Map && ((Map<String, Object>) node).containsKey(part)) {
        container = node;
        at = part;
        node = ((Map<String, Object>) node).get(part);
        nodeName = part;
      } else throw missing(path);
      before = walked;
      walked += "/" + part;
    }
    this.path = path;
    parentPath = before;
    parent = container;
    step = at;
    name = nodeName;
    // the lists show the members or elements as they are when the cursor arrives
    items.clear();
    children.clear();
    if (node instanceof Map) ((Map<String, Object>) node).forEach((member, value) -> items.add(new JsonItem(member, valueText(value))));
    if (node instanceof List) for (Object value : (List<Object>) node) children.add(new JsonChild(valueText(value)));
  }

  public boolean isArray() { return current() instanceof List; }

  /** True replaces the element at the cursor with an empty array, false with an empty object. */
  public void setArray(boolean array) {
    if (initializing) return;
    replace(array ? new ArrayList<Object>() : new LinkedHashMap<String, Object>());
  }

  public boolean isObject() { return current() instanceof Map; }

  /** True replaces the element at the cursor with an empty object, false with an empty array. */
  public void setObject(boolean object) {
    setArray(!object);
  }

  public Vector<JsonItem> getItems() { return items; }

  public Vector<JsonChild> getChildren() { return children; }

  /** The document text: as it was read, or as the tree is written after a change. */
  public String getText() {
    if (text == null) text = write(root);
    return text;
  }

  public void setText(String text) {
    if (initializing) return;
    load(text);
  }

  public int getTypeCode() { return typeCode(current()); }

  /** The name of the file the document was last read from. */
  public String getSource() { return source; }

  public void setSource(String source) {
    if (initializing) return;
    this.source = source;
    try {
      load(Files.readString(Path.of(source)));
    } catch (IOException e) {
      throw new StreamException(e, ERROR_IO, "Cannot read '" + source + "'");
    }
  }

  /** The key putKey set for the next value; empty when none is waiting. */
  public String getKey() { return key; }

  /** Nothing here reads the secret: it is only kept for the caller. */
  public String getSecret() { return secret; }

  public void setSecret(String secret) { this.secret = secret; }

  /** The JSON text of the element at the cursor; a string keeps its quotes. */
  public String getRaw() { return write(current()); }

  /** The value as it stands between the quotes of a JSON string, escapes included. */
  public String getEncoded() {
    String quoted = write(getValue());
    return quoted.substring(1, quoted.length() - 1);
  }

  public void setEncoded(String encoded) {
    if (initializing) return;
    replace(decodeString(encoded));
  }

  /** Adds characters to the end of the text; flush reads the document from it. */
  public void writeChars(char[] chars, int offset, int length) {
    text = getText() + new String(chars, offset, length);
  }

  /** Resolves the escapes of a JSON string body, the reverse of getEncoded. */
  public String decodeString(String encoded) { return (String) read("\"" + encoded + "\""); }

  /** Reads the document from the text, as added by writeChars. */
  public void flush() { load(getText()); }

  /** Empties the document and moves the cursor to its root. */
  public void reset() {
    root = new LinkedHashMap<String, Object>();
    text = "";
    key = "";
    marked = null;
    valid = true;
    setPath("");
  }

  /** Closes the stream last handed to readFrom or writeTo. */
  public void close() {
    try {
      if (stream != null) stream.close();
      stream = null;
    } catch (IOException e) {
      throw new StreamException(e, ERROR_IO, "Cannot close the stream");
    }
  }

  /** readString's value read as an int. */
  public int readInt(int index) {
    String value = readString(index);
    try {
      return Integer.parseInt(value);
    } catch (NumberFormatException e) {
      throw new StreamException(e, ERROR_TYPE, "The value '" + value + "' is not an int");
    }
  }

  /** The value text of the element's member or element at this 0-based index. */
  public String readString(int index) {
    Object node = current();
    if (node instanceof Map) node = new ArrayList<Object>(((Map<String, Object>) node).values());
    if (!(node instanceof List) || index < 0 || index >= ((List<Object>) node).size()) throw new StreamException(ERROR_PATH, "No element " + index + " at '" + path + "'");
    return valueText(((List<Object>) node).get(index));
  }

  /** The number of members or elements at the cursor; 0 for a scalar. */
  public int readCount() {
    Object node = current();
    return node instanceof Map ? ((Map<String, Object>) node).size() : node instanceof List ? ((List<Object>) node).size() : 0;
  }

  public boolean hasKey(String key) {
    return isObject() && ((Map<String, Object>) current()).containsKey(key);
  }

  public void removeKey(String key) {
    if (isObject()) ((Map<String, Object>) current()).remove(key);
    text = null;
  }

  /** Drops the layout the text was read with: it is written again without whitespace. */
  public void compact() { text = null; }

  /** The next putValue or writeRaw goes under this key when the cursor is on an object. */
  public void putKey(String key) { this.key = key; }

  /** Adds a string under the waiting key, or to the end of the array at the cursor. */
  public void putValue(String value) { put(value); }

  /** Flags 0 writes the value as a string; any other flags write it as JSON text (3, true, {...}). */
  public void writeField(String name, String value, int flags) {
    key = name;
    put(flags == 0 ? value : read(value));
  }

  /** Adds JSON text as a value, like putValue. */
  public void writeRaw(String raw) { put(read(raw)); }

  public void writeIntField(String name, int value) {
    key = name;
    put(BigDecimal.valueOf(value));
  }

  /** Moves the cursor back to the marked path, or to the root when none is marked. */
  public void rewind() { setPath(marked != null ? marked : ""); }

  /** Moves the cursor to the next element of its array, or the next member of its object. */
  public void skip() {
    if (parent instanceof List && (Integer) step + 1 < ((List<Object>) parent).size()) {
      setPath(parentPath + "/[" + ((Integer) step + 2) + "]");
      return;
    }
    if (parent instanceof Map) {
      List<String> members = new ArrayList<>(((Map<String, Object>) parent).keySet());
      int next = members.indexOf(step) + 1;
      if (next < members.size()) {
        setPath(parentPath + "/" + members.get(next));
        return;
      }
    }
    throw new StreamException(ERROR_PATH, "No element follows '" + path + "'");
  }

  public void mark() { marked = path; }

  public void unmark() { marked = null; }

  /** Reads the document from the whole stream as UTF-8; close closes the stream. */
  public void readFrom(InputStream inStream) {
    stream = inStream;
    try {
      load(new String(inStream.readAllBytes(), StandardCharsets.UTF_8));
    } catch (IOException e) {
      throw new StreamException(e, ERROR_IO, "Cannot read the stream");
    }
  }

  /** Writes the text as UTF-8; close closes the stream. */
  public void writeTo(OutputStream outStream) {
    stream = outStream;
    try {
      outStream.write(getText().getBytes(StandardCharsets.UTF_8));
    } catch (IOException e) {
      throw new StreamException(e, ERROR_IO, "Cannot write the stream");
    }
  }

  /** Ends a build: a waiting key is dropped and the cursor returns to the root. */
  public void finish() {
    key = "";
    setPath("");
  }

  /** Tells whether the flag "strict", "valid", "array" or "object" is on; any other name is not. */
  public boolean isSet(String flag) {
    switch (flag) {
    case "strict":
      return strict;
    case "valid":
      return valid;
    case "array":
      return isArray();
    case "object":
      return isObject();
    }
    return false;
  }

  public void dispose() {
    close();
    reset();
  }

  /** Reads text as the document; lenient mode keeps the text, flags it invalid and empties the tree. */
  private void load(String text) {
    this.text = text;
    try {
      root = read(text);
      valid = true;
    } catch (StreamException e) {
      root = new LinkedHashMap<String, Object>();
      valid = false;
      if (strict) {
        owner.notifyError(e.getMessage());
        throw e;
      }
      owner.notifyWarning(e.getMessage());
    } finally {
      setPath("");
    }
  }

  private Object current() {
    if (parent instanceof Map) return ((Map<String, Object>) parent).get(step);
    if (parent instanceof List) return ((List<Object>) parent).get((Integer) step);
    return root;
  }

  private void replace(Object value) {
    if (parent instanceof Map) ((Map<String, Object>) parent).put((String) step, value);
    else if (parent instanceof List) ((List<Object>) parent).set((Integer) step, value);
    else root = value;
    text = null;
  }

  private void put(Object value) {
    Object node = current();
    if (node instanceof List) ((List<Object>) node).add(value);
    else if (node instanceof Map) ((Map<String, Object>) node).put(key, value);
    else throw new StreamException(ERROR_TYPE, "The element at '" + path + "' is not an object or array");
    key = "";
    text = null;
  }

  private static int typeCode(Object value) {
    return value instanceof Map ? JsonWrapper.TYPE_OBJECT : value instanceof List ? JsonWrapper.TYPE_ARRAY
        : value instanceof String ? JsonWrapper.TYPE_STRING : value instanceof BigDecimal ? JsonWrapper.TYPE_NUMBER
        : value instanceof Boolean ? JsonWrapper.TYPE_BOOL : JsonWrapper.TYPE_NULL;
  }

  private static String valueText(Object value) {
    return value instanceof String ? (String) value : write(value);
  }

  private static String write(Object value) {
    StringBuilder out = new StringBuilder();
    write(value, out);
    return out.toString();
  }

  private static void write(Object value, StringBuilder out) {
    String separator = "";
    if (value instanceof Map) {
      out.append('{');
      for (Map.Entry<String, Object> member : ((Map<String, Object>) value).entrySet()) {
        write(member.getKey(), out.append(separator));
        write(member.getValue(), out.append(':'));
        separator = ",";
      }
      out.append('}');
    } else if (value instanceof List) {
      out.append('[');
      for (Object element : (List<Object>) value) {
        write(element, out.append(separator));
        separator = ",";
      }
      out.append(']');
    } else if (value instanceof String) {
      out.append('"');
      for (char c : ((String) value).toCharArray()) {
        if (c == '"' || c == '\\') out.append('\\').append(c);
        else if (c < ' ') out.append(String.format("\\u%04x", (int) c));
        else out.append(c);
      }
      out.append('"');
    } else out.append(value);
  }

  /** Reads one JSON value that fills the whole text. */
  private Object read(String text) {
    input = text;
    pos = 0;
    Object value = readValue("json");
    next();
    if (pos < input.length()) throw syntax("the end");
    return value;
  }

  private Object readValue(String name) {
    char c = next();
    if (c == '{' || c == '[') {
      owner.notifyStart(name);
      Object container = c == '{' ? readObject() : readArray(name);
      owner.notifyEnd(name);
      return container;
    }
    int start = pos;
    Object value;
    if (c == '"') value = readString();
    else if (input.startsWith("true", pos)) value = token(4, Boolean.TRUE);
    else if (input.startsWith("false", pos)) value = token(5, Boolean.FALSE);
    else if (input.startsWith("null", pos)) value = token(4, null);
    else {
      Matcher number = NUMBER.matcher(input).region(pos, input.length());
      if (!number.lookingAt()) throw syntax("a value");
      pos = number.end();
      value = new BigDecimal(number.group());
    }
    owner.notifyProgress(input.substring(start, pos));
    return value;
  }

  private Object token(int length, Object value) {
    pos += length;
    return value;
  }

  private Map<String, Object> readObject() {
    Map<String, Object> members = new LinkedHashMap<>();
    pos++;
    if (consume('}')) return members;
    do {
      if (next() != '"') throw syntax("a quoted key");
      String member = readString();
      expect(':');
      members.put(member, readValue(member));
    } while (consume(','));
    expect('}');
    return members;
  }

  private List<Object> readArray(String name) {
    List<Object> elements = new ArrayList<>();
    pos++;
    if (consume(']')) return elements;
    do {
      owner.notifyIndexed(elements.size() + 1, name);
      elements.add(readValue(name));
    } while (consume(','));
    expect(']');
    return elements;
  }

  private String readString() {
    StringBuilder out = new StringBuilder();
    pos++;
    while (pos < input.length()) {
      char c = input.charAt(pos++);
      if (c == '"') return out.toString();
      // JSON allows control characters in a string only as escapes
      if (c < ' ') throw syntax("an escaped control character");
      if (c != '\\') {
        out.append(c);
        continue;
      }
      char escape = pos < input.length() ? input.charAt(pos++) : 0;
      int simple = "\"\\/bfnrt".indexOf(escape);
      if (simple >= 0) out.append("\"\\/\b\f\n\r\t".charAt(simple));
      else if (escape == 'u' && pos + 4 <= input.length() && input.substring(pos, pos + 4).matches("\\p{XDigit}{4}")) {
        out.append((char) Integer.parseInt(input.substring(pos, pos + 4), 16));
        pos += 4;
      } else throw syntax("an escape");
    }
    throw syntax("'\"'");
  }

  /** Skips whitespace and returns the next character, or 0 at the end of the text. */
  private char next() {
    while (pos < input.length() && " \t\r\n".indexOf(input.charAt(pos)) >= 0) pos++;
    return pos < input.length() ? input.charAt(pos) : 0;
  }

  private boolean consume(char c) {
    if (next() != c) return false;
    pos++;
    return true;
  }

  private void expect(char c) {
    if (!consume(c)) throw syntax("'" + c + "'");
  }

  private StreamException syntax(String expected) {
    return new StreamException(ERROR_SYNTAX, "Malformed JSON at offset " + pos + ": expected " + expected);
  }

  private StreamException missing(String path) {
    return new StreamException(ERROR_PATH, "No element at path '" + path + "'");
  }
}
