// Stand-in for Kotlin's kotlin.text.StringsKt under its obfuscated name b.c.a_2.
package b.c;

import kotlin.text.StringsKt;

public final class a_2 {
  private a_2() {
  }

  /** StringsKt.equals: compares two strings, ignoring case when asked. */
  public static boolean a(String first, String second, boolean ignoreCase) {
    return StringsKt.equals(first, second, ignoreCase);
  }
}
