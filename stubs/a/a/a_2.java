// Stand-in for Dagger's runtime under its obfuscated name a.a.a_2: hands on to dagger.internal.DoubleCheck.
package a.a;

import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class a_2 {
  private a_2() {
  }

  /** DoubleCheck.provider: the returned provider makes its value once and then keeps returning it. */
  public static <T> Provider<T> a(Provider<T> delegate) {
    return DoubleCheck.provider(delegate);
  }
}
