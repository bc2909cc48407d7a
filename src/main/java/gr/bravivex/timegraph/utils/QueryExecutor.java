package gr.bravivex.timegraph.utils;

import gr.bravivex.timegraph.messages.ExternalRequest;
import gr.bravivex.timegraph.messages.ExternalRequestType;
import gr.bravivex.timegraph.messages.ExternalResponse;
import gr.tuc.bravivex.ap0n.graph.Edge;
import gr.tuc.bravivex.ap0n.graph.Vertex;
import gr.tuc.bravivex.ap0n.index.VolatileIndexKey;
import gr.tuc.bravivex.ap0n.utils.D;
import gr.tuc.bravivex.ap0n.utils.DEntry;
import gr.tuc.bravivex.ap0n.utils.Interval;
import gr.tuc.bravivex.ap0n.utils.PathQueryType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs one path query as a two-stage exchange with the index tasks. Stage 0 fetches keys and
 * lifetimes of na and nb by unicast, stage 1 gathers alive edges by broadcast, and then the path
 * is searched locally.
 */
public class QueryExecutor {

	private Logger logger = LoggerFactory.getLogger(QueryExecutor.class);

	private Interval queryInterval;
	private String na;
	private String nb;
	private Vertex ns;
	private Vertex ne;
	private PathQueryType type;
	private D d;

	private VolatileIndexKey keyS;
	private VolatileIndexKey keyE;

	// used only in keys index request/response
	private List<Interval> naLifetimes;
	private List<Interval> nbLifetimes;

	// stage 0: basic checks //
	// stage 1: alive edges for Ns lifetime
	// stage 2: finished
	private int executionStage;

	private Interval nsInterval;

	// results of stages
	private Map<Edge, Interval> aliveEdges;

	// Streaming fields //
	private UUID id;
	private IOutputCollectorAdapter collector;
	private List<Integer> indexBoltTasks;
	private int myTaskId;
	private int receivedStage1ResponsesCount;

	private boolean emitted;

	private int processedKeyResponses;
	private boolean vertexNotFound;

	public QueryExecutor(UUID id, IOutputCollectorAdapter collector, List<Integer> indexBoltTasks, int myTaskId, Interval queryInterval,
											 String na, String nb, PathQueryType type) {
		this.id = id;
		this.collector = collector;
		this.indexBoltTasks = indexBoltTasks;
		this.myTaskId = myTaskId;
		this.queryInterval = queryInterval;
		this.na = na;
		this.nb = nb;
		this.type = type;

		this.executionStage = 0;
		this.receivedStage1ResponsesCount = 0;

		this.d = null;
		this.keyS = null;
		this.keyE = null;

		this.naLifetimes = null;
		this.nbLifetimes = null;
		this.nsInterval = null;

		this.aliveEdges = new HashMap<Edge, Interval>();

		this.emitted = false;

		this.processedKeyResponses = 0;
		this.vertexNotFound = false;
	}

	public int getExecutionStage() {
		return executionStage;
	}

	/**
	 * This function returns null or result
	 * When it returns null, this could mean that this query execution has finished, or it cant be processed yet
	 * hasEmitted() and  vertexNotFound() should be checked for a complete understanding.
	 */
	public DEntry processResponse(ExternalResponse response) {

		// Reset on every call so hasEmitted reports only on this response.
		emitted = false;

		switch (executionStage) {

			case 0: {
				// Processing execution stage 0, waiting for keys and lifetimes of nodes na, nb

				// Processing response
				if (response.getExternalRequestType() == ExternalRequestType.KEY_A) {
					logger.info("Processing stage 0 response for KEY_A");
					keyS = response.getKey();
					naLifetimes = response.getLifetimes();
				} else if (response.getExternalRequestType() == ExternalRequestType.KEY_B) {
					logger.info("Processing stage 0 response for KEY_B");
					keyE = response.getKey();
					nbLifetimes = response.getLifetimes();
				} else {
					logger.error("Got invalid request type: " + response.getExternalRequestType());
				}
				// End response processing

				// Check if we have both responses
				processedKeyResponses++;
				// Responses of an invalid type are counted too. Once two responses have arrived, a
				// missing key on either side ends the query as vertex-not-found.
				if (processedKeyResponses == 2 && ( keyS == null || keyE == null )) {
					vertexNotFound = true;
					return null;
				}

				if (keyS != null && keyE != null) {

					ns = this.keyS.getNodes().first().getVertex();
					ne = this.keyE.getNodes().first().getVertex();
					// The search starts from the earlier vertex, so ns may come from nb rather
					// than na.
					if (ns.getTimestamp() > ne.getTimestamp()) {
						Vertex tmpNs = ne;
						ne = ns;
						ns = tmpNs;
					}

					// Intersecting lifetimes of na, nb and query interval
					List<Interval> tmpIntervals = naLifetimes;
					tmpIntervals.addAll(nbLifetimes);
					tmpIntervals.add(queryInterval);
					// The search window is the intersection of every na lifetime, every nb
					// lifetime and the query interval.
					nsInterval = Interval.getIntersection(tmpIntervals);

					// Stage 0 is finished, proceeding to stage 1
					executionStage++;
					logger.info("Requesting alive edges");

					ExternalRequest request;

					// stage 1, we need to gather alive edges from all of the index bolt partitions in the lifetime of Ns
					// sending one request to each partition
					request = new ExternalRequest(ExternalRequestType.ALIVE_EDGES, nsInterval, id, myTaskId, indexBoltTasks.size());
					collector.emit(Str.S_REQUEST_BROADCAST, request);
					emitted = true;
				}

				break;
			}

			case 1: {
				logger.info("Processing stage 1 response");

				// A later response with the same edge replaces its interval.
				this.aliveEdges.putAll(response.getEdges());

				this.receivedStage1ResponsesCount++;

				// Only after every index task has answered does the search run; earlier responses
				// return null.
				if (this.receivedStage1ResponsesCount == indexBoltTasks.size()) {
					executionStage++;
					DEntry result = null;
					// An exception during the search is printed and reported as no path found.
					try {
						logger.info("Running path algorithm");
						result = processPathQuery();
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (result == null) {
						logger.error(this.getQueryAsAString() + ": NO PATH FOUND!");
					} else {
						logger.info("Got result");
					}
					return result;
				}

				break;
			}
			default: {
				break;
			}
		}

		return null;
	}

	public void execute() {

		if (executionStage != 0) {
			throw new RuntimeException("execute called while executionStage != 0");
		}

		ExternalRequest request;

		// stage 0, we need to gather keys and lifetimes for Na and Nb, we can issue unicast requests
		// NA
		request = new ExternalRequest(ExternalRequestType.KEY_A, null, id, myTaskId, 1);
		request.setKeyId(na);
		logger.info("Requesting keys and lifetimes for na");
		// Routed with the same hash that places vertices, so it reaches the task holding na.
		collector.emitDirect(HashFunctions.h(na, indexBoltTasks), Str.S_REQUEST_UNICAST, request);

		// NB
		request = new ExternalRequest(ExternalRequestType.KEY_B, null, id, myTaskId, 1);
		request.setKeyId(nb);
		logger.info("Requesting keys and lifetimes for nb");
		collector.emitDirect(HashFunctions.h(nb, indexBoltTasks), Str.S_REQUEST_UNICAST, request);

		// the responses are handled in processResponse
	}

	public DEntry processPathQuery() throws Exception {

		Set<Edge> el = this.aliveEdges.keySet();
		logger.info("Got " + el.size() + " alive edges");

		d = new D();
		// The search is seeded with ns over the combined window, not yet visited.
		d.addDEntry(new DEntry(this.ns.getId(), this.nsInterval, false, this.type));

		// Each round takes the first unvisited entry, marks it visited and scans every alive edge
		// touching it. The search ends when no unvisited entry remains or an edge yields a result.
		while (true) {
			DEntry tuple = d.getFirstNotVisited();

			// tuple == null when we cant continue the search and have not reached Ne
			if (tuple == null) {
				return null;
			}

			tuple.setVisited(true);

			Iterator<Edge> edgeIterator = el.iterator();
			boolean processingEdgeToEnd = false;
			Edge edgeToEnd = null;
			Edge currentEdge = null;
			if (edgeIterator.hasNext()) {
				currentEdge = edgeIterator.next();
			}

			while (currentEdge != null) {
				// An edge joining the current vertex to Ne is held back until all other edges are
				// processed. A second distinct such edge throws.
				if (currentEdge.reachesNode(tuple.getVertex()) && currentEdge.reachesNode(this.ne.getId())) {

					if ( edgeToEnd != null && !edgeToEnd.getId().equals(currentEdge.getId())) {
						throw new RuntimeException("More than one edges to end");
					}

					// We should process this edge in a latter stage
					edgeToEnd = currentEdge;

					if (edgeIterator.hasNext()) {
						currentEdge = edgeIterator.next();
						continue;
					}
					// It is the last edge, so it is processed now and only now.
					processingEdgeToEnd = true;
				}

				// Edges not touching the current vertex are skipped; at the end of the iteration
				// the held-back edge, if any, is processed.
				if (currentEdge.reachesNode(tuple.getVertex())) {
					// currentEdge reaches tuple
				} else {
					if (edgeIterator.hasNext()) {
						currentEdge = edgeIterator.next();
						continue;
					}
					if (edgeToEnd == null) {
						break;
					} else {
						currentEdge = edgeToEnd;
						processingEdgeToEnd = true;
					}
				}

				DEntry r = processEdgeForTuple(currentEdge, tuple);
				if (r != null) {
					return r;
				}

				if (edgeIterator.hasNext()) {
					currentEdge = edgeIterator.next();
					continue;
				}

				// processingEdgeToEnd keeps the held-back edge from being processed twice.
				if (edgeToEnd != null && !processingEdgeToEnd) {
					currentEdge = edgeToEnd;
					processingEdgeToEnd = true;
					continue;
				}

				currentEdge = null;
			}

		}

	}

	public IOutputCollectorAdapter getCollector() {
		return collector;
	}

	public void setCollector(IOutputCollectorAdapter collector) {
		this.collector = collector;
	}

	/**
	 * Extends the tuple's path along one edge. It returns a DEntry only for a final result;
	 * otherwise it returns null, possibly after adding a new entry to d.
	 */
	private DEntry processEdgeForTuple(Edge currentEdge, DEntry tuple) throws Exception {
		// we have an edge
		// we need nf the node that is not equal to n

		String nFound = currentEdge.getIdA();
		// nFound is the edge endpoint other than the tuple's vertex.
		if (tuple.getVertex().equals(nFound)) {
			nFound = currentEdge.getIdB();
		}

		// we need to compute interval(tns, nf)
		Interval nsNfInterval = Interval.getIntersection(currentEdge.getLifetime(), tuple.getInterval());
		// No overlap means the edge is not alive during the tuple's interval, so the edge is
		// dropped.
		if (nsNfInterval == null) {
			return null;
		}

		boolean addVisitedTuple = false;

		// Case of "EARLIEST" query.
		if (this.type == PathQueryType.EARLIEST) {
			// We check that nf is Ne and interval(Ns, Nf) is in query interval
			if (nFound.equals(this.ne.getId()) && queryInterval.contains(nsNfInterval)) {

				// Get an unvisited tuple (for Ne) with hopefully nsNfInterval
				DEntry tmpNotVisited = d.getEarlierThan(nsNfInterval.getStart() - 1, false);

				// If none found, we return
				if (tmpNotVisited == null) {

					DEntry tmpVisited = d.getEarlierThan(nsNfInterval.getStart() - 1, true, nFound);
					if (tmpVisited != null) {
						return tmpVisited;
					} else {
						List<String> p = new LinkedList<String>(tuple.getPath());
						p.add(nFound);

						return new DEntry(nFound, p, nsNfInterval, true, this.type);
					}
				} else {

					// else we continue searching for an earlier one

					// This is a special case, when no different arrival times (different times of arrival in Ne imply different paths
					// This means that we have earlier arrival time in Ne and should continue the search
					addVisitedTuple = true;
				}
			} else {
				// We ignore this tuple..
			}
		} else {
			// Type is not "EARLIEST"

			// If reached Ne, check if interval results are in query interval
			if (nFound.equals(this.ne.getId())
					&&  ((type == PathQueryType.SHORTEST && queryInterval.contains(nsNfInterval))
					|| (type == PathQueryType.REACHABILITY && queryInterval.contains(nsNfInterval))
					|| (type == PathQueryType.CONTINUOUS && queryInterval.equals(nsNfInterval))))	{

				// create path
				List<String> p = new LinkedList<String>(tuple.getPath());
				p.add(nFound);

				return new DEntry(nFound, p, nsNfInterval, false, this.type);

			} else if ( (type == PathQueryType.CONTINUOUS) && (d.contains(nFound) || !queryInterval.equals(nsNfInterval)) ) {
				// We have already visited the node or interval does not fulfill query interval
				// We break the search
				return null;
			}
		}

		// path(tns, nf) = edge(n, nf).add(path(tns, n))
		List<String> p = new LinkedList<String>(tuple.getPath());

		// check if nf is :
		// - a node already in the path
		// - ns(that would create a cycle)
		if (!p.contains(nFound) && !nFound.equals(ns.getId())) {
			// if not, we add the DEntry to d
			p.add(nFound);

			// create a new tuple entry to d
			d.addDEntry(new DEntry(nFound, p, nsNfInterval, addVisitedTuple, this.type));

		} else {
			// do nothing...
		}

		return null;
	}

	private String getQueryAsAString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Q: <").append(na).append(",").append(nb).append(" ").append(queryInterval.toString()).append(" ").append(type);

		return sb.toString();
	}

	/**
	 * True only when the last processResponse call sent the stage 1 broadcast.
	 */
	public boolean hasEmitted() { return emitted; }

	/**
	 * Set once both key responses are in and either key is missing.
	 */
	public boolean vertexNotFound() { return vertexNotFound; }

	public Vertex getNs() {
		return ns;
	}
}
