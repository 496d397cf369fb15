// Stand-in for Kotlin's kotlin.jvm.functions.Function2 under its obfuscated name b.a.a.b_2.
// It has Function2's shape without extending it: its implementers also extend the raw b.a.b.d
// (kotlin.jvm.internal.Lambda), and Java refuses kotlin.Function inherited twice with different
// type arguments.
package b.a.a;

public interface b_2<P1, P2, R> {
  R invoke(P1 p1, P2 p2);
}
