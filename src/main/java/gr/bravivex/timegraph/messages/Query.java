package gr.bravivex.timegraph.messages;

import gr.bravivex.timegraph.utils.QueryType;
import gr.tuc.bravivex.ap0n.utils.Interval;
import gr.tuc.bravivex.ap0n.utils.PathQueryType;

/**
 * A query handed to the query executor.
 *
 */
public class Query {

	/**
	 *	The query type.
	 */
	private QueryType queryType;

	/**
	 *	The query interval.
	 */
	private Interval interval;

	/**
	 *	The id of the first vertex.
	 */
	private String vertexA;

	/**
	 *	The id of the second vertex.
	 */
	private String vertexB;

	/**
	 *	The path query type.
	 */
	private PathQueryType pathQueryType;

	/**
	 * Constructor.
	 * 
	 * @param queryType The query type.
	 */
	public Query(QueryType queryType) {
		// Only the type is fixed here; the interval, both vertex ids and the path query type stay
		// null until their setters run.
		this.queryType = queryType;
	}

	/**
	 * Returns the interval.
	 * 
	 * @return The interval.
	 */
	public Interval getInterval() {
		return interval;
	}

	/**
	 * Sets the interval.
	 * 
	 * @param interval The interval.
	 */
	public void setInterval(Interval interval) {
		this.interval = interval;
	}

	/**
	 * Returns the id of the first vertex.
	 * 
	 * @return The vertex id.
	 */
	public String getVertexA() {
		return vertexA;
	}

	/**
	 * Sets the id of the first vertex.
	 * 
	 * @param vertexA The vertex id.
	 */
	public void setVertexA(String vertexA) {
		this.vertexA = vertexA;
	}

	/**
	 * Returns the id of the second vertex.
	 * 
	 * @return The vertex id.
	 */
	public String getVertexB() {
		return vertexB;
	}

	/**
	 * Sets the id of the second vertex.
	 * 
	 * @param vertexB The vertex id.
	 */
	public void setVertexB(String vertexB) {
		this.vertexB = vertexB;
	}

	/**
	 * Returns the path query type.
	 * 
	 * @return The path query type.
	 */
	public PathQueryType getPathQueryType() {
		return pathQueryType;
	}

	/**
	 * Sets the path query type.
	 * 
	 * @param pathQueryType The path query type.
	 */
	public void setPathQueryType(PathQueryType pathQueryType) {
		this.pathQueryType = pathQueryType;
	}

	@Override
	public String toString() {
		// Concatenation turns unset fields into the text null, so a query whose vertices were
		// never set prints (null,null).
		return queryType + " " + pathQueryType + " (" + vertexA + "," + vertexB + ") " + interval;
	}
}
