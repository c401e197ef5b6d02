package BriraLio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class JsonWrapperTest {
  private static final String PAGE = "{ \"data\": [ {\"gid\": \"12\", \"name\": \"Caf\\u00e9 \\\"A\\\"\\t\", \"n\": -3,"
      + " \"done\": true, \"due\": null}, {\"gid\": \"34\"} ], \"next_page\": {\"uri\": \"/tasks?offset=2\"} }";

  /** Records every event as one line. */
  static class Recorder implements JsonListener {
    final List<String> events = new ArrayList<>();

    public void onError(String message) { events.add("error " + message); }

    public void onWarning(String message) { events.add("warning " + message); }

    public void onIndexed(int index, String name) { events.add("indexed " + index + " " + name); }

    public void onStart(String name) { events.add("start " + name); }

    public void onEnd(String name) { events.add("end " + name); }

    public void onProgress(String token) { events.add("progress " + token); }
  }

  private static int code(WrappedException e) {
    return ((StreamException) e.getCause()).getCode();
  }

  @Test
  void readsValuesByPathFromTextAndStream() {
    Recorder recorder = new Recorder();
    JsonWrapper json = new JsonWrapper(recorder);
    json.setText(PAGE);
    assertTrue(json.isValid());
    assertTrue(recorder.events.containsAll(List.of("start json", "start data", "indexed 2 data", "progress -3", "end data")));

    json.setPath("/json/data");
    assertTrue(json.isArray());
    assertEquals("ARRAY", json.getTypeName());
    assertEquals(2, json.readCount());
    assertEquals(2, json.getChildCount());

    json.setPath("/json/data/[1]");
    assertTrue(json.isObject());
    assertEquals("data", json.getName());
    assertEquals(5, json.readCount());
    assertEquals("name", json.getItemName(1));
    assertEquals("Café \"A\"\t", json.readString(1));
    assertEquals(-3, json.readInt(2));
    assertTrue(json.hasKey("due"));
    assertFalse(json.hasKey("uri"));

    String[][] typed = { { "gid", "STRING", "12" }, { "n", "NUMBER", "-3" }, { "done", "BOOL", "true" }, { "due", "NULL", "null" } };
    for (String[] expected : typed) {
      json.setPath("/json/data/[1]/" + expected[0]);
      assertEquals(expected[0], json.getName());
      assertEquals(expected[1], json.getTypeName());
      assertEquals(expected[2], json.getValue());
    }

    // the cursor moves to the next sibling and back to a mark
    json.setPath("/json/data/[1]");
    json.mark();
    json.skip();
    assertEquals("34", json.readString(0));
    json.rewind();
    assertEquals("/json/data/[1]", json.getPath());
    json.setPath("/json/data/[1]/gid");
    json.skip();
    assertEquals("name", json.getName());
    // a new document puts the cursor on its root
    json.setText("[1]");
    assertEquals(1, json.readCount());

    JsonWrapper streamed = new JsonWrapper();
    streamed.readFrom(new ByteArrayInputStream(PAGE.getBytes(StandardCharsets.UTF_8)));
    streamed.setPath("/JSON/next_page.uri");
    assertEquals("/tasks?offset=2", streamed.getValue());
    streamed.setPath("/json/data/[2]/gid");
    assertEquals("34", streamed.getValue());
    streamed.setPath("/json/data/[1]/name");
    assertEquals("Café \"A\"\t", streamed.getValue());
  }

  @Test
  void buildsDocumentThatWritesAndParsesBack() {
    JsonWrapper json = new JsonWrapper();
    // the defaults leave a fresh wrapper a valid, empty object
    assertTrue(json.isValid());
    assertTrue(json.isObject());
    assertEquals("", json.getText());

    json.writeField("name", "a \"b\"\n\u0001é\ud83d\ude00", 0);
    json.writeIntField("count", 7);
    json.writeField("list", "[]", 1);
    json.putKey("gone");
    json.putValue("soon");
    json.removeKey("gone");
    json.setPath("/json/list");
    json.putValue("x");
    json.writeRaw("{\"k\": false}");
    json.finish();
    json.putKey("none");
    json.writeRaw("null");
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    json.writeTo(out);

    JsonWrapper back = new JsonWrapper();
    back.setStrict(true);
    back.readFrom(new ByteArrayInputStream(out.toByteArray()));
    assertEquals(4, back.readCount());
    assertFalse(back.hasKey("gone"));
    back.setPath("/json/name");
    assertEquals("a \"b\"\n\u0001é\ud83d\ude00", back.getValue());
    back.setPath("/json/count");
    assertEquals("NUMBER", back.getTypeName());
    assertEquals("7", back.getValue());
    back.setPath("/json/list/[1]");
    assertEquals("x", back.getValue());
    back.setPath("/json/list/[2]/k");
    assertEquals("BOOL", back.getTypeName());
    back.setPath("/json/none");
    assertEquals("NULL", back.getTypeName());
  }

  @Test
  void textKeepsItsLayoutUntilCompactedOrChanged() {
    JsonWrapper json = new JsonWrapper();
    json.setText("{ \"a\" : [ 1 , 2.50 ] }");
    assertEquals("{ \"a\" : [ 1 , 2.50 ] }", json.getText());
    json.compact();
    assertEquals("{\"a\":[1,2.50]}", json.getText());
    json.setPath("/json/a/[2]");
    json.setValue("t\"\n");
    assertEquals("{\"a\":[1,\"t\\\"\\u000a\"]}", json.getText());

    char[] chars = "[true,".toCharArray();
    json.reset();
    json.writeChars(chars, 0, chars.length);
    json.writeChars("-1e2]".toCharArray(), 0, 5);
    json.flush();
    assertTrue(json.isValid());
    json.setPath("/json/[2]");
    assertEquals("-1E+2", json.getValue());
  }

  @Test
  void malformedInputFailsWhenStrictAndIsFlaggedWhenLenient() {
    String[] malformed = { "{\"a\": 1,}", "{\"a\" 1}", "[1 2]", "{\"a\": tru}", "\"open", "\"bad \\x\"", "\"\\u12g4\"", "\"a\nb\"", "{} {}", "", "01", "{\"a\": 1" };
    for (String text : malformed) {
      Recorder recorder = new Recorder();
      JsonWrapper json = new JsonWrapper(recorder);
      json.setText(text);
      assertFalse(json.isValid(), text);
      assertEquals(text, json.getText());
      assertTrue(recorder.events.get(recorder.events.size() - 1).startsWith("warning Malformed JSON"), text);

      json.setStrict(true);
      WrappedException e = assertThrows(WrappedException.class, () -> json.setText(text), text);
      assertEquals(JsonDelegate.ERROR_SYNTAX, code(e));
      assertTrue(e.getMessage().startsWith("Malformed JSON at offset"), text);
      assertTrue(recorder.events.get(recorder.events.size() - 1).startsWith("error Malformed JSON"), text);
      assertFalse(json.isValid());
    }
  }

  @Test
  void missingElementsAreReported() {
    JsonWrapper json = new JsonWrapper();
    json.setText("{\"data\": [{\"gid\": \"g1\"}], \"next_page\": null}");
    json.setPath("/json/data/[1]");
    String[] missing = { "/json/data/[0]", "/json/data/[2]", "/json/next_page.uri", "/json/gid", "/data", "/json/data/gid" };
    for (String path : missing) {
      WrappedException e = assertThrows(WrappedException.class, () -> json.setPath(path), path);
      assertEquals(JsonDelegate.ERROR_PATH, code(e));
      // the cursor stays where it was
      assertEquals("/json/data/[1]", json.getPath());
    }
    assertEquals(JsonDelegate.ERROR_PATH, code(assertThrows(WrappedException.class, () -> json.readString(1))));
    assertEquals(JsonDelegate.ERROR_PATH, code(assertThrows(WrappedException.class, () -> json.skip())));
    assertEquals(JsonDelegate.ERROR_TYPE, code(assertThrows(WrappedException.class, () -> json.readInt(0))));
  }

  @Test
  void typeNameOfAnUnknownCodeFails() {
    JsonWrapper json = new JsonWrapper() {
      public int getTypeCode() { return 7; }
    };
    WrappedException e = assertThrows(WrappedException.class, () -> json.getTypeName());
    assertEquals("The Enum value '7' is invalid.", e.getMessage());
  }
}
