/*
 * Decides whether two key references can be joined: either side null always matches; otherwise one
 * side's referenced name must equal the other side's name.
 */
package BriraLio;

final class ForeignKeyMatcher implements JoinMatcher {
  @Override
  public boolean matches(KeyReference left, KeyReference right) {
    if (left == null || right == null)
      return true;

    boolean foreign = StringUtil.textEquals(left.getReferencedName(), right.getName());
    boolean primary = StringUtil.textEquals(right.getReferencedName(), left.getName());

    return foreign || primary;
  }
}
