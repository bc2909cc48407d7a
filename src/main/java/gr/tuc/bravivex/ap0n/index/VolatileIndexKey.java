package gr.tuc.bravivex.ap0n.index;

import gr.tuc.bravivex.ap0n.index.imp.INVersionNode;

import java.io.Serializable;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * A vertex's key in the index.
 */
public class VolatileIndexKey implements Serializable {

	/**
	 *	Serial version id.
	 */
	private static final long serialVersionUID = 1964523008171370915L;

	/**
	 *	The version nodes of the vertex, the earliest first.
	 */
	private SortedSet<INVersionNode> nodes = new TreeSet<INVersionNode>();

	/**
	 * Returns the version nodes of the vertex, the earliest first.
	 * 
	 * @return The version nodes.
	 */
	public SortedSet<INVersionNode> getNodes() {
		// The live set is returned for callers to add to; versions with equal timestamps compare
		// equal, so the set keeps only the first.
		return nodes;
	}
}
