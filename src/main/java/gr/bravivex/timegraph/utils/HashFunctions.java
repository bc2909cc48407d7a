/*
 * Picks one task id from a list by hashing an id string; edges hash their A endpoint, vertices
 * their own id.
 */
package gr.bravivex.timegraph.utils;

import gr.tuc.bravivex.ap0n.graph.Edge;
import gr.tuc.bravivex.ap0n.graph.Vertex;

import java.util.List;

public class HashFunctions {

	public static int h(String id, List<Integer> tasks) {
		// Taking abs after % keeps the index within 0 to size-1; an empty list throws on % by
		// zero.
		return tasks.get(Math.abs(id.hashCode() % tasks.size()));
	}

	public static int hv(Vertex v, List<Integer> tasks) {
		return HashFunctions.h(v.getId(), tasks);
	}

	public static int he(Edge e, List<Integer> tasks) {
		return HashFunctions.h(e.getIdA(), tasks);
	}

}
