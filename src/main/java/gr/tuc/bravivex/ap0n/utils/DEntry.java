package gr.tuc.bravivex.ap0n.utils;

import java.util.LinkedList;
import java.util.List;

/**
 * An entry of the path search table: a vertex, the path that reaches it from the start vertex
 * (the start vertex itself left out) and the interval in which that whole path is alive.
 */
public class DEntry {

	/**
	 *	The vertex id.
	 */
	private String vertex;

	/**
	 *	The vertex ids of the path, this entry's vertex last.
	 */
	private List<String> path;

	/**
	 *	The interval in which the whole path is alive.
	 */
	private Interval interval;

	/**
	 *	Whether the search has visited this entry.
	 */
	private boolean visited;

	/**
	 *	The query type, which sets the entry's place in the table.
	 */
	private PathQueryType type;

	/**
	 * Constructor of an entry with an empty path.
	 * 
	 * @param vertex The vertex id.
	 * @param interval The interval.
	 * @param visited Whether the entry is visited.
	 * @param type The query type.
	 */
	public DEntry(String vertex, Interval interval, boolean visited, PathQueryType type) {
		// A fresh list per entry, so entries made this way never share a path.
		this(vertex, new LinkedList<String>(), interval, visited, type);
	}

	/**
	 * Constructor.
	 * 
	 * @param vertex The vertex id.
	 * @param path The path.
	 * @param interval The interval.
	 * @param visited Whether the entry is visited.
	 * @param type The query type.
	 */
	public DEntry(String vertex, List<String> path, Interval interval, boolean visited, PathQueryType type) {
		this.vertex = vertex;
		// The path is kept, not copied: an entry built from another's path list needs its own
		// copy, or adding to one changes both.
		this.path = path;
		this.interval = interval;
		this.visited = visited;
		// Only EARLIEST entries are sorted by interval start in D; other types keep their added
		// order.
		this.type = type;
	}

	/**
	 * Returns the vertex id.
	 * 
	 * @return The vertex id.
	 */
	public String getVertex() {
		return vertex;
	}

	/**
	 * Returns the path.
	 * 
	 * @return The path.
	 */
	public List<String> getPath() {
		return path;
	}

	/**
	 * Returns the interval.
	 * 
	 * @return The interval.
	 */
	public Interval getInterval() {
		return interval;
	}

	/**
	 * Returns whether the entry is visited.
	 * 
	 * @return Whether the entry is visited.
	 */
	public boolean isVisited() {
		return visited;
	}

	/**
	 * Sets whether the entry is visited.
	 * 
	 * @param visited Whether the entry is visited.
	 */
	public void setVisited(boolean visited) {
		// The only setter; D's lookups filter on this flag.
		this.visited = visited;
	}

	/**
	 * Returns the query type.
	 * 
	 * @return The query type.
	 */
	public PathQueryType getType() {
		return type;
	}
}
