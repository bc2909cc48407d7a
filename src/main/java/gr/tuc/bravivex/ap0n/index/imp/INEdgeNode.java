package gr.tuc.bravivex.ap0n.index.imp;

import java.io.Serializable;

/**
 * The index's node for an edge.
 */
public class INEdgeNode implements Serializable {

	/**
	 *	Serial version id.
	 */
	private static final long serialVersionUID = -4917706215640533017L;
}
