package gr.tuc.bravivex.ap0n.graph;

import gr.tuc.bravivex.ap0n.utils.Interval;

import java.io.Serializable;

/**
 * An edge of the time graph between two vertices, equal to another by id.
 */
public class Edge implements Serializable {

	/**
	 *	Serial version id.
	 */
	private static final long serialVersionUID = 2270431553329160378L;

	/**
	 *	The edge id.
	 */
	private String id;

	/**
	 *	The id of vertex A.
	 */
	private String idA;

	/**
	 *	The id of vertex B.
	 */
	private String idB;

	/**
	 *	The lifetime.
	 */
	private Interval lifetime;

	/**
	 * Constructor.
	 * 
	 * @param id The edge id.
	 * @param idA The id of vertex A.
	 * @param idB The id of vertex B.
	 * @param lifetime The lifetime.
	 */
	public Edge(String id, String idA, String idB, Interval lifetime) {
		this.id = id;
		this.idA = idA;
		this.idB = idB;
		this.lifetime = lifetime;
	}

	/**
	 * Returns the edge id.
	 * 
	 * @return The edge id.
	 */
	public String getId() {
		return id;
	}

	/**
	 * Returns the id of vertex A.
	 * 
	 * @return The id of vertex A.
	 */
	public String getIdA() {
		return idA;
	}

	/**
	 * Returns the id of vertex B.
	 * 
	 * @return The id of vertex B.
	 */
	public String getIdB() {
		return idB;
	}

	/**
	 * Returns the lifetime.
	 * 
	 * @return The lifetime.
	 */
	public Interval getLifetime() {
		return lifetime;
	}

	/**
	 * Tells whether the edge reaches a vertex.
	 * 
	 * @param vertexId The vertex id.
	 * @return True iff the vertex is either end of the edge.
	 */
	public boolean reachesNode(String vertexId) {
		// Direction is ignored: edge ab reaches both a and b. A null vertexId gives false; a null
		// end id throws NullPointerException.
		return idA.equals(vertexId) || idB.equals(vertexId);
	}

	@Override
	public boolean equals(Object obj) {
		// Only the id counts: edges with one id but other ends or lifetimes are equal and fall on
		// one map key.
		return obj instanceof Edge && id.equals(((Edge) obj).id);
	}

	@Override
	public int hashCode() {
		// Kept in step with equals, which also looks at the id alone.
		return id.hashCode();
	}
}
