/*
 * Checks that intersection and containment count both ends of an interval as inside.
 */
package gr.tuc.bravivex.ap0n.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * The interval rules that the path searches rest on.
 */
public class IntervalTest {

	@Test
	public void intersectionIsTheCommonPartOrNull() {
		assertEquals(new Interval(5, 10), Interval.getIntersection(new Interval(0, 10), new Interval(5, 20)));
		// The intervals touch only at 10. start > end is false there, so the result is the single
		// point [10,10].
		assertEquals(new Interval(10, 10), Interval.getIntersection(new Interval(0, 10), new Interval(10, 20)));
		assertNull(Interval.getIntersection(new Interval(0, 10), new Interval(11, 20)));
		// Folded in list order: [0,10] with [5,20] gives [5,10], and that with [3,8] gives [5,8].
		assertEquals(new Interval(5, 8), Interval.getIntersection(Arrays.asList(new Interval(0, 10), new Interval(5, 20), new Interval(3, 8))));
		// The first gap gives null. Every later step keeps null, because a null side always gives
		// null.
		assertNull(Interval.getIntersection(Arrays.asList(new Interval(0, 10), new Interval(20, 30), new Interval(0, 30))));
	}

	@Test
	public void containsIncludesTheEnds() {
		assertTrue(new Interval(0, 10).contains(new Interval(0, 10)));
		assertTrue(new Interval(0, 10).contains(new Interval(2, 8)));
		assertFalse(new Interval(0, 10).contains(new Interval(2, 11)));
		// A start of 1 lies before 2, so this is not contained.
		assertFalse(new Interval(2, 10).contains(new Interval(1, 8)));
	}
}
