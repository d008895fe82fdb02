/*
 * Keeps one permission name string as a constant in the nested class permission.
 */
package app.com.surfer;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="app.com.surfer.permission.C2D_MESSAGE";
  }
}
