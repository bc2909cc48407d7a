package gr.tuc.bravivex.ap0n.graph;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The vertices and edges of the time graph in an interval.
 */
public class Snapshot implements Serializable {

	/**
	 *	Serial version id.
	 */
	private static final long serialVersionUID = -3301829377164552108L;

	/**
	 *	The vertices.
	 */
	private List<Vertex> vertices;

	/**
	 *	The edges.
	 */
	private List<Edge> edges;

	/**
	 * Constructor of an empty snapshot.
	 */
	public Snapshot() {
		this(new ArrayList<Vertex>(), new ArrayList<Edge>());
	}

	/**
	 * Constructor.
	 * 
	 * @param vertices The vertices.
	 * @param edges The edges.
	 */
	public Snapshot(List<Vertex> vertices, List<Edge> edges) {
		// The lists are kept, not copied, and mergeSnapshot adds to them, so they must allow add.
		this.vertices = vertices;
		this.edges = edges;
	}

	/**
	 * Adds the vertices and edges of another snapshot into this one.
	 * 
	 * @param other The other snapshot.
	 */
	public void mergeSnapshot(Snapshot other) {
		// Nothing is deduplicated: an item in both snapshots appears twice.
		vertices.addAll(other.vertices);
		edges.addAll(other.edges);
	}

	/**
	 * Returns the snapshot as JSON.
	 * 
	 * @return The JSON string.
	 */
	public String toJsonString() {
		return new Gson().toJson(this);
	}
}
