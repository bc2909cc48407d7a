package gr.bravivex.timegraph.messages;

import gr.tuc.bravivex.ap0n.graph.Edge;
import gr.tuc.bravivex.ap0n.graph.Snapshot;
import gr.tuc.bravivex.ap0n.index.VolatileIndexKey;
import gr.tuc.bravivex.ap0n.utils.Interval;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A response sent by the index part.
 *
 */
public class ExternalResponse implements Serializable {

		
	/**
	 *	Serial version id.
	 */
	private static final long serialVersionUID = 3641482138764565345L;

	/**
	 *	The id of the request this response answers. 
	 */
	private UUID requestId;
	
	/**
	 *	The external request type. (Snapshot, path...). 
	 */
	private ExternalRequestType externalRequestType;
	
	/**
	 *	The snapshot of this response. 
	 */
	private Snapshot snapshot;
	
	/**
	 *	The index key. 
	 */
	private VolatileIndexKey key;	
	
	/**
	 *	The edges. 
	 */
	private Map<Edge, Interval> edges;	
	
	/**
	 *	The lifetimes list. 
	 */
	private List<Interval> lifetimes;	
	
	/**
	 * Constructor.
	 * 
	 * @param requestId The request id.
	 */
	public ExternalResponse(UUID requestId) {
		// Only the request id is set here; type, snapshot, key, edges and lifetimes stay null
		// until their setters run.
		this.requestId = requestId;
	}
	
	/**
	 * Returns the request id.
	 * 
	 * @return The request id.
	 */
	public UUID getRequestId() {
		return requestId;
	}
	
	/**
	 * Returns the snapshot.
	 * 
	 * @return The snapshot.
	 */
	public Snapshot getSnapshot() {
		// The query executor merges later snapshots into the one returned here for the first
		// response, so that snapshot is changed in place.
		return snapshot;
	}
	
	/**
	 * Sets the snapshot.
	 * 
	 * @param snapshot The snapshot.
	 */
	public void setSnapshot(Snapshot snapshot) {
		this.snapshot = snapshot;
	}

	/**
	 * Returns the external request type.
	 * 
	 * @return The external request type.
	 */
	public ExternalRequestType getExternalRequestType() {
		// The query executor routes on this value: SNAPSHOT goes to snapshot merging, and any
		// other value, including null, goes to the path executor registered for the request id.
		return externalRequestType;
	}

	/**
	 * Sets the external request type.
	 * 
	 * @param externalRequestType The external request type.
	 */
	public void setExternalRequestType(ExternalRequestType externalRequestType) {
		this.externalRequestType = externalRequestType;
	}

	/**
	 * Returns the key.
	 * 
	 * @return The key.
	 */
	public VolatileIndexKey getKey() {
		return key;
	}

	/**
	 * Sets the key.
	 * 
	 * @param key The key.
	 */
	public void setKey(VolatileIndexKey key) {
		this.key = key;
	}
	
	/**
	 * Returns the lifetimes.
	 * 
	 * @return The lifetimes.
	 */
	public List<Interval> getLifetimes() {
		return lifetimes;
	}

	/**
	 * Sets the lifetimes.
	 * 
	 * @param lifetimes The list of lifetimes.
	 */
	public void setLifetimes(List<Interval> lifetimes) {
		this.lifetimes = lifetimes;
	}

	/**
	 * Returns the edges.
	 * 
	 * @return The edges.
	 */
	public Map<Edge, Interval> getEdges() {
		return edges;
	}

	/**
	 * Sets the edges.
	 * 
	 * @param edges The edges.
	 */
	public void setEdges(Map<Edge, Interval> edges) {
		this.edges = edges;
	}
	
}
