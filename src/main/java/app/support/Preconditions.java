/*
 * A static guard whose message is formatted only when the condition fails, so a passing check does
 * no string work.
 */
package app.support;

public final class Preconditions {
  private Preconditions() {}

  /**
   * Throws IllegalStateException with the message, its %s filled with the argument, unless the
   * condition holds.
   */
  public static void checkArgument(boolean condition, String message, Object argument) {
    if (!condition) {
      throw new IllegalStateException(String.format(message, argument));
    }
  }
}
