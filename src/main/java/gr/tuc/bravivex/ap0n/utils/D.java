package gr.tuc.bravivex.ap0n.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The path search table. For EARLIEST the entry whose interval starts earliest comes first; for
 * the other types entries keep the order they were added in, so the shortest paths come first.
 */
public class D {

	/**
	 *	The entries, in the table's order.
	 */
	private List<DEntry> entries = new ArrayList<DEntry>();

	/**
	 * Adds an entry in its place.
	 * 
	 * @param entry The entry.
	 */
	public void addDEntry(DEntry entry) {
		// Other types start and stay at the end, so their entries keep the order they were added
		// in.
		int i = entries.size();
		if (entry.getType() == PathQueryType.EARLIEST) {
			// Strict > puts a new entry after those with the same start. With starts 10 and 50, a
			// new start of 30 goes in at index 1.
			while (i > 0 && entries.get(i - 1).getInterval().getStart() > entry.getInterval().getStart()) {
				i--;
			}
		}
		entries.add(i, entry);
	}

	/**
	 * Returns the first entry that is not visited.
	 * 
	 * @return The entry, or null once every entry is visited.
	 */
	public DEntry getFirstNotVisited() {
		for (DEntry entry : entries) {
			if (!entry.isVisited()) {
				return entry;
			}
		}
		return null;
	}

	/**
	 * Returns the first entry with that visited flag whose interval starts at or before a time.
	 * 
	 * @param time The time.
	 * @param visited The visited flag.
	 * @return The entry, or null.
	 */
	public DEntry getEarlierThan(long time, boolean visited) {
		return getEarlierThan(time, visited, null);
	}

	/**
	 * Returns the first entry for a vertex with that visited flag whose interval starts at or
	 * before a time.
	 * 
	 * @param time The time.
	 * @param visited The visited flag.
	 * @param vertex The vertex id, or null for any vertex.
	 * @return The entry, or null.
	 */
	public DEntry getEarlierThan(long time, boolean visited, String vertex) {
		// An entry that starts exactly at time matches. The scan keeps table order, so for
		// EARLIEST the earliest start wins.
		for (DEntry entry : entries) {
			if (entry.isVisited() == visited && entry.getInterval().getStart() <= time
					&& (vertex == null || vertex.equals(entry.getVertex()))) {
				return entry;
			}
		}
		return null;
	}

	/**
	 * Tells whether any entry is for a vertex.
	 * 
	 * @param vertex The vertex id.
	 * @return True iff an entry is for that vertex.
	 */
	public boolean contains(String vertex) {
		for (DEntry entry : entries) {
			if (entry.getVertex().equals(vertex)) {
				return true;
			}
		}
		return false;
	}
}
