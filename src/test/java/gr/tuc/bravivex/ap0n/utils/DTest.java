/*
 * Checks that D sorts entries by start only for EARLIEST, and that its lookups filter on start
 * time, visited flag and vertex.
 */
package gr.tuc.bravivex.ap0n.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The order of the path search table and its lookups.
 */
public class DTest {

	/**
	 * "late" (start 50) goes in first. For EARLIEST, addDEntry steps back past it because 50 > 10,
	 * so "early" lands at index 0.
	 */
	private D table(PathQueryType type) {
		D d = new D();
		d.addDEntry(new DEntry("late", new Interval(50, 100), false, type));
		d.addDEntry(new DEntry("early", new Interval(10, 100), false, type));
		return d;
	}

	@Test
	public void earliestComesFirstOnlyForEarliest() {
		assertEquals("early", table(PathQueryType.EARLIEST).getFirstNotVisited().getVertex());
		assertEquals("late", table(PathQueryType.SHORTEST).getFirstNotVisited().getVertex());
	}

	@Test
	public void getEarlierThanMatchesStartVisitedAndVertex() {
		D d = table(PathQueryType.SHORTEST);
		// 49 is below late's start of 50, so the first match is early, even though late comes
		// first.
		assertEquals("early", d.getEarlierThan(49, false).getVertex());
		assertEquals("late", d.getEarlierThan(50, false).getVertex());
		assertNull(d.getEarlierThan(9, false));
		assertNull(d.getEarlierThan(100, true));
		// This marks late visited, since it is first in SHORTEST order. Early stays unvisited, so
		// the vertex filter below finds nothing.
		d.getFirstNotVisited().setVisited(true);
		assertEquals("late", d.getEarlierThan(100, true).getVertex());
		assertNull(d.getEarlierThan(100, true, "early"));
		d.getFirstNotVisited().setVisited(true);
		assertNull(d.getFirstNotVisited());
	}
}
