/*
 * Tests of JlmCombinatorics.minimalRepresentatives, which is given sets of strings and is expected
 * to return a small array with at least one element from every set. It is expected to throw
 * InternalError when a set is empty.
 */
package ilog.jlm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JlmCombinatoricsTest {

	/**
	 * assertArrayEquals compares with equals, so these separate String objects match the expected
	 * arrays.
	 */
	static final String A = new String("a"), B = new String("b"), C = new String("c"), D = new String("d");

	@Test
	public void exampleOfTheComment() {
		// C is forced by {C} and also meets {B,C}; A meets {A,B}.
		assertArrayEquals(new String[] { C, A }, JlmCombinatorics.minimalRepresentatives(new String[][] { { A, B }, { B, C }, { C } }));
	}

	@Test
	public void oneSharedElementCoversAll() {
		assertArrayEquals(new String[] { B }, JlmCombinatorics.minimalRepresentatives(new String[][] { { A, B }, { B, C }, { D, B } }));
	}

	@Test
	public void singletonsAreAlwaysKept() {
		String[] result = JlmCombinatorics.minimalRepresentatives(new String[][] { { A }, { B }, { A, C } });
		// A and B are forced by their singletons; {A,C} is already met by A, so C is not added.
		assertArrayEquals(new String[] { A, B }, result);
		assertEquals(0, JlmCombinatorics.minimalRepresentatives(new String[0][]).length);
	}

	@Test(expected = InternalError.class)
	public void anEmptySetCannotBeCovered() {
		// An empty set has no element that could represent it.
		JlmCombinatorics.minimalRepresentatives(new String[][] { { A }, {} });
	}
}
