package BriraLio;

/**
 * One member (name and value text) of the object at a JsonDelegate's cursor.
 */
public class JsonItem {
  private String name = "";
  private String value = "";

  public JsonItem() {
  }

  public JsonItem(String name, String value) {
    this.name = name;
    this.value = value;
  }

  public String getName() { return name; }

  public String getValue() { return value; }
}
