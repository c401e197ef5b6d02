/*
 * Exposes a JsonDelegate through the JsonComponent interface: property accessors, item and child
 * list operations, and read and write calls go to the single delegate created in the constructor.
 * The delegate is given this wrapper and a dispatcher object, and the notify methods pass events
 * on to the current listener. Most item and child methods reach the delegate's collections
 * directly and catch nothing, while getTypeName turns the delegate's numeric type code into a
 * name.
 */
package BriraLio;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Thin facade over a JsonDelegate. A StreamException from a delegate call is rethrown as
 * WrappedException, so callers catch one exception type for this component. Notifications are
 * dropped while no listener is set.
 */
public class JsonWrapper
  implements JsonComponent
{
  /**
   * These are the codes getTypeName recognises, each mapped to its name there.
   */
  public static final int TYPE_OBJECT = 0;
  public static final int TYPE_ARRAY = 1;
  public static final int TYPE_STRING = 2;
  public static final int TYPE_NUMBER = 3;
  public static final int TYPE_BOOL = 4;
  public static final int TYPE_NULL = 5;
  /**
   * Assigned only in the constructor; the wrapper holds no JSON state of its own besides this
   * reference and the listener.
   */
  private JsonDelegate delegate = null;
  private JsonListener listener = null;

  public JsonWrapper() { this(null); }

  public JsonWrapper(JsonListener listener) {
    this(listener, null);
  }

  /**
   * When dispatcher is null, the wrapper passes itself as the dispatcher.
   */
  public JsonWrapper(JsonListener listener, Object dispatcher) {
    this.listener = listener;
    try {
      delegate = new JsonDelegate(this, dispatcher != null ? dispatcher : this);
      // defaults are applied while the delegate is flagged as initializing
      delegate.initializing = true;
      // The setters run in this order, and a StreamException from any of them abandons the rest,
      // leaving later properties as the delegate holds them; the exception is not rethrown.
      delegate.setStrict(false);
      delegate.setValid(true);
      delegate.setName("");
      delegate.setValue("");
      delegate.setType("");
      delegate.setPath("");
      delegate.setArray(false);
      delegate.setObject(true);
      delegate.setText("");
      delegate.setSource("");
      delegate.setSecret("");
      delegate.setEncoded("");
    }
    catch (StreamException e) {}
    // Cleared outside the try, so the flag is reset even when a default setter failed.
    delegate.initializing = false;
  }

  /**
   * Passing null silences every notify method from then on; the listener can be swapped at any
   * time.
   */
  public void setListener(JsonListener listener) { this.listener = listener; }

  /**
   * Strict reading makes malformed input fail with WrappedException; lenient reading, the
   * constructor's default, only flags the document invalid.
   */
  public void setStrict(boolean strict) {
    try { delegate.setStrict(strict);
      } catch (StreamException e) {
      throw new WrappedException(e); } } 

  /**
   * Reads back the flag that setValid set or that lenient reading cleared; the constructor starts
   * it at true.
   */
  public boolean isValid() {
    return delegate.isValid();
  }

  public void setValid(boolean valid) {
    try { delegate.setValid(valid);
      } catch (StreamException e) {
      throw new WrappedException(e); } } 
  public String getName() { return delegate.getName(); }
  public void setName(String name)
  {
    try {
      delegate.setName(name); } catch (StreamException e) {
      throw new WrappedException(e); } } 
  public String getValue() { return delegate.getValue(); }
  public void setValue(String value)
  {
    try {
      delegate.setValue(value); } catch (StreamException e) {
      throw new WrappedException(e); } } 
  public String getType() { return delegate.getType(); }
  public void setType(String type)
  {
    try {
      delegate.setType(type); } catch (StreamException e) {
      throw new WrappedException(e); } } 
  public String getPath() { return delegate.getPath(); }
  public void setPath(String path)
  {
    try {
      delegate.setPath(path); } catch (StreamException e) {
      throw new WrappedException(e); } } 
  public boolean isArray() { return delegate.isArray(); }
  public void setArray(boolean array)
  {
    try {
      delegate.setArray(array); } catch (StreamException e) {
      throw new WrappedException(e); } } 
  public boolean isObject() { return delegate.isObject(); }
  public void setObject(boolean object)
  {
    try {
      delegate.setObject(object); } catch (StreamException e) {
      throw new WrappedException(e); } } 
  /**
   * Item and child methods index straight into the delegate's collections, so an index outside 0
   * to count minus 1 fails with whatever that collection throws, unwrapped.
   */
  public void removeItemAt(int index) { delegate.getItems().removeElementAt(index); } 
  public void clearItems() {
    delegate.getItems().clear();
  }
  /**
   * Appends an empty JsonItem at the end, so its index is getItemCount() - 1 afterwards.
   */
  public void addItem() { delegate.getItems().add(new JsonItem()); }

  public int getItemCount() {
    return delegate.getItems().size();
  }

  public String getItemName(int index) { return delegate.getItems().elementAt(index).getName(); } 
  public String getItemValue(int index) { return delegate.getItems().elementAt(index).getValue(); }

  public void removeChildAt(int index) {
    delegate.getChildren().removeElementAt(index);
  }
  public void clearChildren() { delegate.getChildren().clear(); } 
  public void addChild() {
    delegate.getChildren().add(new JsonChild());
  }
  /**
   * Same as addChild, but the new child carries value from the start.
   */
  public void addChildWithValue(String value) { delegate.getChildren().add(new JsonChild(value)); } 
  public int getChildCount() {
    return delegate.getChildren().size();
  }
  public String getChildValue(int index) { return delegate.getChildren().elementAt(index).getValue(); }

  /**
   * Unlike the other child methods, this one can fail inside the child's setter, so it carries the
   * StreamException conversion.
   */
  public void setChildValue(int index, String value) {
    try { delegate.getChildren().elementAt(index).setValue(value);
      } catch (StreamException e) {
      throw new WrappedException(e); } } 
  public String getText() { return delegate.getText(); }

  public void setText(String text)
  {
    try {
      delegate.setText(text); } catch (StreamException e) {
      throw new WrappedException(e); } } 
  /**
   * Returns the delegate's code unchecked; getTypeName is the path that rejects unknown values.
   */
  public int getTypeCode() { return delegate.getTypeCode(); }

  /**
   * Example: a type code of 3 yields NUMBER; a code outside 0 to 5 is raised as a StreamException
   * naming it, which the catch below converts to WrappedException like any delegate failure.
   */
  public String getTypeName()
  {
    try {
      int code = getTypeCode();
      switch (code)
      {
      case TYPE_OBJECT:
        return "OBJECT";
      case TYPE_ARRAY:
        return "ARRAY";
      case TYPE_STRING:
        return "STRING";
      case TYPE_NUMBER:
        return "NUMBER";
      case TYPE_BOOL:
        return "BOOL";
      case TYPE_NULL:
        return "NULL";
      }
      throw new StreamException("The Enum value '" + code + "' is invalid.");
    } catch (StreamException e) {
      throw new WrappedException(e); } 
  }

  public String getSource() {
    return delegate.getSource();
  }

  public void setSource(String source)
  {
    try {
      delegate.setSource(source); } catch (StreamException e) {
      throw new WrappedException(e); } } 
  /**
   * getKey and getRaw have no matching setters, so their values come only from the delegate.
   */
  public String getKey() { return delegate.getKey(); }

  public String getSecret() {
    return delegate.getSecret();
  }

  public void setSecret(String secret)
  {
    try {
      delegate.setSecret(secret); } catch (StreamException e) {
      throw new WrappedException(e); } } 
  public String getRaw() { return delegate.getRaw(); }

  public String getEncoded()
  {
    return delegate.getEncoded();
  }

  public void setEncoded(String encoded) {
    try { delegate.setEncoded(encoded);
      } catch (StreamException e) {
      throw new WrappedException(e); } } 
  public void writeChars(char[] chars, int offset, int length) {
    try { delegate.writeChars(chars, offset, length);
      } catch (StreamException e) {
      throw new WrappedException(e); } } 
  public String decodeString(String encoded) {
    try { return delegate.decodeString(encoded);
    } catch (StreamException e) {
      throw new WrappedException(e);
    }
  }

  /**
   * flush, reset and close are forwarded one to one; the wrapper keeps no buffer of its own to
   * flush or clear.
   */
  public void flush()
  {
    try {
      delegate.flush(); } catch (StreamException e) {
      throw new WrappedException(e); } } 
  public void reset() {
    try { delegate.reset();
      } catch (StreamException e) {
      throw new WrappedException(e); } } 
  public void close() {
    try { delegate.close();
      } catch (StreamException e) {
      throw new WrappedException(e); } } 
  public int readInt(int index) {
    try { return delegate.readInt(index);
    } catch (StreamException e) {
      throw new WrappedException(e);
    }
  }

  public String readString(int index)
  {
    try {
      return delegate.readString(index); } catch (StreamException e) {
      throw new WrappedException(e); } } 
  public int readCount() {
    try { return delegate.readCount();
    } catch (StreamException e) {
      throw new WrappedException(e);
    }
  }

  public boolean hasKey(String key)
  {
    try {
      return delegate.hasKey(key); } catch (StreamException e) {
      throw new WrappedException(e); } } 
  public void removeKey(String key) {
    try { delegate.removeKey(key);
      } catch (StreamException e) {
      throw new WrappedException(e); } } 
  public void compact() {
    try { delegate.compact();
      } catch (StreamException e) {
      throw new WrappedException(e); } } 
  public void putKey(String key) {
    try { delegate.putKey(key);
      } catch (StreamException e) {
      throw new WrappedException(e); } } 
  public void putValue(String value) {
    try { delegate.putValue(value);
      } catch (StreamException e) {
      throw new WrappedException(e); } } 
  /**
   * flags is passed through to the delegate without being interpreted here.
   */
  public void writeField(String name, String value, int flags) {
    try { delegate.writeField(name, value, flags);
      } catch (StreamException e) {
      throw new WrappedException(e); } } 
  public void writeRaw(String raw) {
    try { delegate.writeRaw(raw);
      } catch (StreamException e) {
      throw new WrappedException(e); } } 
  public void writeIntField(String name, int value) {
    try { delegate.writeIntField(name, value);
      } catch (StreamException e) {
      throw new WrappedException(e); } } 
  public void rewind() {
    try { delegate.rewind();
      } catch (StreamException e) {
      throw new WrappedException(e); } } 
  public void skip() {
    try { delegate.skip();
      } catch (StreamException e) {
      throw new WrappedException(e); } } 
  public void mark() {
    try { delegate.mark();
      } catch (StreamException e) {
      throw new WrappedException(e); } } 
  public void unmark() {
    try { delegate.unmark();
      } catch (StreamException e) {
      throw new WrappedException(e); } } 
  public void readFrom(InputStream inStream) {
    try { delegate.readFrom(inStream);
      } catch (StreamException e) {
      throw new WrappedException(e); } } 
  public void writeTo(OutputStream outStream) {
    try { delegate.writeTo(outStream);
      } catch (StreamException e) {
      throw new WrappedException(e); } } 
  public void finish() {
    try { delegate.finish();
      } catch (StreamException e) {
      throw new WrappedException(e); } } 
  public boolean isSet(String flag) {
    try { return delegate.isSet(flag);
    } catch (StreamException e) {
      throw new WrappedException(e);
    }
  }

  public void dispose()
  {
    try
    {
      // Skips the delegate call when there is no delegate.
      if (delegate != null) {
        delegate.dispose();
      }
      } catch (StreamException e) {
      throw new WrappedException(e); } } 
  /**
   * Each notify method forwards one event unchanged to the matching listener callback: error,
   * warning, indexed, start, end or progress.
   */
  public void notifyError(String message) {
    if (listener != null) listener.onError(message); 
  }
  public void notifyWarning(String message) {
    if (listener != null) listener.onWarning(message); 
  }
  public void notifyIndexed(int index, String name) {
    if (listener != null) listener.onIndexed(index, name);
  }
  public void notifyStart(String name) { if (listener != null) listener.onStart(name); 
  }
  public void notifyEnd(String name) { if (listener != null) listener.onEnd(name); 
  }
  public void notifyProgress(String token) { if (listener != null) listener.onProgress(token); 
  }
}
