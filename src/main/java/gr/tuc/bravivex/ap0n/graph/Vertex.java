package gr.tuc.bravivex.ap0n.graph;

import java.io.Serializable;

/**
 * A vertex of the time graph.
 */
public class Vertex implements Serializable {

	/**
	 *	Serial version id.
	 */
	private static final long serialVersionUID = -6712049385540262781L;

	/**
	 *	The vertex id.
	 */
	private String id;

	/**
	 *	The timestamp, in milliseconds.
	 */
	private long timestamp;

	/**
	 * Constructor.
	 * 
	 * @param id The vertex id.
	 * @param timestamp The timestamp.
	 */
	public Vertex(String id, long timestamp) {
		// Object's equals and hashCode are kept, so two vertices with one id and timestamp are
		// still distinct map keys.
		this.id = id;
		this.timestamp = timestamp;
	}

	/**
	 * Returns the vertex id.
	 * 
	 * @return The vertex id.
	 */
	public String getId() {
		return id;
	}

	/**
	 * Returns the timestamp.
	 * 
	 * @return The timestamp.
	 */
	public long getTimestamp() {
		return timestamp;
	}
}
