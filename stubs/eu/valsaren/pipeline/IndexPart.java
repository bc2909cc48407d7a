/*
 * Stand-in for one index part of the stream-processing host: it holds the vertices and edges
 * placed on it and answers the query executor's external requests. The real index parts can't be
 * had here.
 */
package eu.valsaren.pipeline;

import gr.bravivex.timegraph.messages.ExternalRequest;
import gr.bravivex.timegraph.messages.ExternalResponse;
import gr.tuc.bravivex.ap0n.graph.Edge;
import gr.tuc.bravivex.ap0n.graph.Snapshot;
import gr.tuc.bravivex.ap0n.graph.Vertex;
import gr.tuc.bravivex.ap0n.index.VolatileIndexKey;
import gr.tuc.bravivex.ap0n.index.imp.INVersionNode;
import gr.tuc.bravivex.ap0n.utils.Interval;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One index part.
 */
public class IndexPart {

	/**
	 *	Each vertex version placed here, with its lifetime.
	 */
	private Map<Vertex, Interval> vertices = new LinkedHashMap<Vertex, Interval>();

	/**
	 *	The keys of the vertices placed here, by vertex id.
	 */
	private Map<String, VolatileIndexKey> keys = new HashMap<String, VolatileIndexKey>();

	/**
	 *	The lifetimes of the vertices placed here, by vertex id.
	 */
	private Map<String, List<Interval>> lifetimes = new HashMap<String, List<Interval>>();

	/**
	 *	The edges placed here.
	 */
	private List<Edge> edges = new ArrayList<Edge>();

	/**
	 * Places a vertex version.
	 * 
	 * @param vertex The vertex.
	 * @param lifetime Its lifetime.
	 */
	public void addVertex(Vertex vertex, Interval lifetime) {
		vertices.put(vertex, lifetime);
		if (!keys.containsKey(vertex.getId())) {
			keys.put(vertex.getId(), new VolatileIndexKey());
			lifetimes.put(vertex.getId(), new ArrayList<Interval>());
		}
		keys.get(vertex.getId()).getNodes().add(new INVersionNode(vertex));
		lifetimes.get(vertex.getId()).add(lifetime);
	}

	/**
	 * Places an edge.
	 * 
	 * @param edge The edge.
	 */
	public void addEdge(Edge edge) {
		edges.add(edge);
	}

	/**
	 * Answers a request.
	 * 
	 * @param request The external request.
	 * @return The response, with the request's id and type.
	 */
	public ExternalResponse answer(ExternalRequest request) {
		ExternalResponse response = new ExternalResponse(request.getRequestId());
		response.setExternalRequestType(request.getExternalRequestType());
		switch (request.getExternalRequestType()) {
			case SNAPSHOT: {
				List<Vertex> aliveVertices = new ArrayList<Vertex>();
				for (Map.Entry<Vertex, Interval> vertex : vertices.entrySet()) {
					if (Interval.getIntersection(vertex.getValue(), request.getInterval()) != null) {
						aliveVertices.add(vertex.getKey());
					}
				}
				response.setSnapshot(new Snapshot(aliveVertices, new ArrayList<Edge>(getAliveEdges(request.getInterval()).keySet())));
				break;
			}
			case ALIVE_EDGES: {
				response.setEdges(getAliveEdges(request.getInterval()));
				break;
			}
			default: {
				// KEY_A and KEY_B: the key and lifetimes of a vertex, none where it isn't here.
				response.setKey(keys.get(request.getKeyId()));
				if (response.getKey() != null) {
					response.setLifetimes(new ArrayList<Interval>(lifetimes.get(request.getKeyId())));
				}
			}
		}
		return response;
	}

	/**
	 * Returns the edges alive in an interval.
	 * 
	 * @param interval The interval.
	 * @return Each alive edge, in the order placed, with its overlap with the interval.
	 */
	private Map<Edge, Interval> getAliveEdges(Interval interval) {
		Map<Edge, Interval> alive = new LinkedHashMap<Edge, Interval>();
		for (Edge edge : edges) {
			Interval overlap = Interval.getIntersection(edge.getLifetime(), interval);
			if (overlap != null) {
				alive.put(edge, overlap);
			}
		}
		return alive;
	}
}
