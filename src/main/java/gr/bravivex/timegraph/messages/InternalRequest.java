package gr.bravivex.timegraph.messages;

import gr.tuc.bravivex.ap0n.graph.Edge;
import gr.tuc.bravivex.ap0n.index.imp.INEdgeNode;

import java.io.Serializable;

/**
 * Internal request (sent within the index).
 *
 */
public class InternalRequest implements Serializable {
	
	/**
	 *	Serial version id.
	 */
	private static final long serialVersionUID = -2213565517506932288L;
	
	/**
	 *	The internal request type. 
	 */
	private InternalRequestType internalRequestType;
	
	/**
	 *	The host id. 
	 */
	private String hostId;
	
	
	/**
	 *	The edge node. 
	 */
	private INEdgeNode edgeNode;
	
	/**
	 *	The edge. 
	 */
	private Edge edge;
	
	/**
	 * Constructor.
	 * 
	 * @param internalRequestType The internal request type.
	 */
	public InternalRequest(InternalRequestType internalRequestType) {
		// Only the type is set here; host id, edge node and edge stay null until their setters
		// run.
		this.internalRequestType = internalRequestType;
	}
	
	/**
	 * Returns the internal request type.
	 * 
	 * @return The internal request type.
	 */
	public InternalRequestType getInternalRequestType() {
		// The type is fixed at construction; there is no setter.
		return internalRequestType;
	}
	
	/**
	 * Returns the host id. 
	 * 
	 * @return The host id.
	 */
	public String getHostId() {
		return hostId;
	}

	/**
	 * Sets the host id. 
	 * 
	 * @param hostId The host id.
	 */
	public void setHostId(String hostId) {
		this.hostId = hostId;
	}

	/**
	 * Returns the edge node. 
	 * 
	 * @return The edge node.
	 */
	public INEdgeNode getEdgeNode() {
		return edgeNode;
	}
	
	/**
	 * Sets the edge node. 
	 * 
	 * @param edgeNode The edge node.
	 */
	public void setEdgeNode(INEdgeNode edgeNode) {
		this.edgeNode = edgeNode;
	}

	
	/**
	 * Returns the edge. 
	 * 
	 * @return The edge.
	 */
	public Edge getEdge() {
		return edge;
	}

	/**
	 * Sets the edge. 
	 * 
	 * @param edge The edge.
	 */
	public void setEdge(Edge edge) {
		this.edge = edge;
	}
}
