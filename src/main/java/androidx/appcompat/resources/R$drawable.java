/*
 * Exposes one drawable resource ID as a static field, set when the class initializes; the private
 * constructor means the class is never instantiated.
 */
package androidx.appcompat.resources;

public final class R$drawable {
	public static int abc_vector_test;
	
	private R$drawable() {
	}
	
	static {
		R$drawable.abc_vector_test = 2131230871;
	}
}
