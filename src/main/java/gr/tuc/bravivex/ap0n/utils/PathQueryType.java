package gr.tuc.bravivex.ap0n.utils;

/**
 * The types of path queries.
 */
public enum PathQueryType {
	/** The path that opens earliest. */
	EARLIEST,
	/** The path with the fewest hops. */
	SHORTEST,
	/** Any path. */
	REACHABILITY,
	/** A path alive over the whole query interval. */
	CONTINUOUS
}
