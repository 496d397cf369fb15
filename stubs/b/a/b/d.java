// Stand-in for Kotlin's kotlin.jvm.internal.Lambda under its obfuscated name b.a.b.d.
package b.a.b;

import kotlin.jvm.internal.Lambda;

public abstract class d<R> extends Lambda<R> {
  public d(int arity) {
    super(arity);
  }
}
