package BriraLio;

/**
 * The value text of one element of the array at a JsonDelegate's cursor.
 */
public class JsonChild {
  private String value = "";

  public JsonChild() {
  }

  public JsonChild(String value) {
    this.value = value;
  }

  public String getValue() { return value; }

  public void setValue(String value) { this.value = value; }
}
