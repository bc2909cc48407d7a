package gr.tuc.bravivex.ap0n.utils;

import java.io.Serializable;
import java.util.List;

/**
 * A time interval, ends included, in milliseconds.
 */
public class Interval implements Serializable {

	/**
	 *	Serial version id.
	 */
	private static final long serialVersionUID = 5132741468862305113L;

	/**
	 *	The start.
	 */
	private long start;

	/**
	 *	The end.
	 */
	private long end;

	/**
	 * Constructor.
	 * 
	 * @param start The start.
	 * @param end The end.
	 */
	public Interval(long start, long end) {
		this.start = start;
		this.end = end;
	}

	/**
	 * Returns the start.
	 * 
	 * @return The start.
	 */
	public long getStart() {
		return start;
	}

	/**
	 * Returns the end.
	 * 
	 * @return The end.
	 */
	public long getEnd() {
		return end;
	}

	/**
	 * Tells whether the other interval lies within this one, ends included.
	 * 
	 * @param other The other interval.
	 * @return True iff the other interval lies within this one.
	 */
	public boolean contains(Interval other) {
		// Both ends count: [0,10] contains itself and [2,8], but not [2,11].
		return other.start >= start && other.end <= end;
	}

	/**
	 * Returns the part common to two intervals.
	 * 
	 * @param a The first interval, or null for none.
	 * @param b The second interval, or null for none.
	 * @return The common part, or null where they don't overlap.
	 */
	public static Interval getIntersection(Interval a, Interval b) {
		if (a == null || b == null) {
			return null;
		}
		long start = Math.max(a.start, b.start);
		long end = Math.min(a.end, b.end);
		// Touching ends overlap: [0,10] and [10,20] give [10,10], while [0,10] and [11,20] give
		// null.
		if (start > end) {
			return null;
		}
		return new Interval(start, end);
	}

	/**
	 * Returns the part common to all intervals of a list.
	 * 
	 * @param intervals The intervals, at least one.
	 * @return The common part, or null where they don't overlap.
	 */
	public static Interval getIntersection(List<Interval> intervals) {
		// The first interval also meets itself in the loop. An empty list throws
		// IndexOutOfBoundsException; once null, the result stays null.
		Interval intersection = intervals.get(0);
		for (Interval interval : intervals) {
			intersection = getIntersection(intersection, interval);
		}
		return intersection;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Interval)) {
			return false;
		}
		Interval other = (Interval) obj;
		return start == other.start && end == other.end;
	}

	@Override
	public int hashCode() {
		// The long result is cut to int, so distinct intervals can share a hash; equal ones always
		// match.
		return (int) (31 * start + end);
	}

	@Override
	public String toString() {
		return "[" + start + "," + end + "]";
	}
}
