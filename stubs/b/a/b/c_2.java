// Stand-in for Kotlin's kotlin.jvm.internal.Intrinsics under its obfuscated name b.a.b.c_2.
package b.a.b;

import kotlin.jvm.internal.Intrinsics;

public final class c_2 {
  private c_2() {
  }

  /** Intrinsics.checkParameterIsNotNull: throws when the named parameter is null. */
  public static void b(Object value, String paramName) {
    Intrinsics.checkParameterIsNotNull(value, paramName);
  }
}
