// Stand-in for Kotlin's kotlin.jvm.functions.Function1 under its obfuscated name b.a.a.a_2.
// It has Function1's shape without extending it: its implementers also extend the raw b.a.b.d
// (kotlin.jvm.internal.Lambda), and Java refuses kotlin.Function inherited twice with different
// type arguments.
package b.a.a;

public interface a_2<P1, R> {
  R invoke(P1 p1);
}
