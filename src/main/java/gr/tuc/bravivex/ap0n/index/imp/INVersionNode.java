package gr.tuc.bravivex.ap0n.index.imp;

import gr.tuc.bravivex.ap0n.graph.Vertex;

import java.io.Serializable;

/**
 * One version of a vertex in the index, ordered by the vertex's timestamp.
 */
public class INVersionNode implements Serializable, Comparable<INVersionNode> {

	/**
	 *	Serial version id.
	 */
	private static final long serialVersionUID = 8415270690138872542L;

	/**
	 *	The vertex of this version.
	 */
	private Vertex vertex;

	/**
	 * Constructor.
	 * 
	 * @param vertex The vertex of this version.
	 */
	public INVersionNode(Vertex vertex) {
		this.vertex = vertex;
	}

	/**
	 * Returns the vertex of this version.
	 * 
	 * @return The vertex.
	 */
	public Vertex getVertex() {
		return vertex;
	}

	@Override
	public int compareTo(INVersionNode other) {
		// Only timestamps compare, so a sorted set drops a second version with the same timestamp.
		// Long.compare avoids the overflow a subtraction could give.
		return Long.compare(vertex.getTimestamp(), other.vertex.getTimestamp());
	}
}
