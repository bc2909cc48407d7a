package gr.bravivex.timegraph.messages;

/**
 * The type of external requests.
 *
 */
public enum ExternalRequestType {
	/** Snapshot request. */
	SNAPSHOT,
	/** Request concerning the start vertex. */
	KEY_A,
	/** Request concerning the end vertex. */
	KEY_B,
	/** Alive edges request. */
	ALIVE_EDGES
}
