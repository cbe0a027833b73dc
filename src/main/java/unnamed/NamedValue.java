/*
 * Holds one name and its value as two public, mutable string fields.
 */
package unnamed;

public final class NamedValue {

  public String name;
  public String value;

  /**
   * Stores both arguments as given; null is accepted for either.
   */
  public NamedValue(String n, String v) {
    name = n;
    value = v;
  }
}
