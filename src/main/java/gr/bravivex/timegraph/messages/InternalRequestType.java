package gr.bravivex.timegraph.messages;

/**
 * The internal request types.
 *
 */
public enum InternalRequestType {
	
	/** Add edge to IE  */
    ADD_IN_EDGE,   
    /** Expire an edge from IE */
    EXPIRE_EDGE_FROM_IE
}
