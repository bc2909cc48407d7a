/*
 * Coordinates time-graph queries sent to a set of index tasks and turns their replies into
 * outputs. A snapshot query is broadcast once with an expected-response count equal to the number
 * of index tasks, and handleSnapshotResponse merges the partial snapshots that come back until
 * that count reaches zero. A path query is handed to a new QueryExecutor, kept in pathExecutors
 * under a random id, and each later response carrying that id is routed back to it. The executor
 * is dropped once it reports a missing vertex or reaches stage 2. All three calculate methods
 * share both request maps, so a response is handled only if the request that created its entry was
 * processed earlier.
 */
package eu.valsaren.timegraph;

import eu.valsaren.base.algorithm.IFamily;
import eu.valsaren.families.inf.IFTimeGraphQueryExecutor;
import eu.valsaren.observables.IObservable;

import gr.bravivex.timegraph.messages.ExternalRequest;
import gr.bravivex.timegraph.messages.ExternalRequestType;
import gr.bravivex.timegraph.messages.ExternalResponse;
import gr.bravivex.timegraph.messages.Query;
import gr.bravivex.timegraph.utils.QMQueryExecutorOutputCollectorAdapter;
import gr.bravivex.timegraph.utils.QueryExecutor;
import gr.bravivex.timegraph.utils.QueryType;
import gr.tuc.bravivex.ap0n.graph.Snapshot;
import gr.tuc.bravivex.ap0n.utils.DEntry;
import gr.tuc.bravivex.ap0n.utils.Interval;
import gr.tuc.bravivex.ap0n.utils.PathQueryType;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Query Executor implementation.
 */
public class TimeGraphQueryExecutor implements IFTimeGraphQueryExecutor {
	
	/**
	 *	Logger.
	 */
	private Logger logger = LoggerFactory.getLogger(TimeGraphQueryExecutor.class);

	/**
	 *	The index tasks.
	 */
	private List<Integer> indexTasks;
	
	/**
	 *	The snapshot requests.
	 */
	private Map<UUID, ExternalRequest> snapshotRequests;
	
	/**
	 *	The snapshot partial responses.
	 */
	private Map<UUID, ExternalResponse> snapshotPartialResponses;
	
	/**
	 *	The query executors.
	 */
	private Map<UUID, QueryExecutor> pathExecutors;
	/**
	 *	This task's id.
	 */
	private int myTaskId;
	
	/**
	 * Constructor.
	 * 
	 * @param indexTasks The index tasks.
	 * @param myTaskId This task's id.
	 */
	public TimeGraphQueryExecutor(List<Integer> indexTasks, int myTaskId) {
		// The list is kept by reference; its size sets how many snapshot responses a request waits
		// for, and it is also handed to every QueryExecutor.
		if (indexTasks == null) {
			throw new RuntimeException("indexTasks is null!");
		}
		
		this.logger.info("Found " + indexTasks.size()+ " index parts");
		this.indexTasks=indexTasks;
		this.myTaskId=myTaskId;
		this.snapshotRequests = new HashMap<UUID, ExternalRequest>();
		this.snapshotPartialResponses = new HashMap<UUID, ExternalResponse>();
		this.pathExecutors = new HashMap<UUID, QueryExecutor>();
	}

	
	@Override
	public void calculate(IIFTimeGraphQueryExecutorSnapshotQueryStreamInput input,
			IIFTimeGraphQueryExecutorSnapshotStreamOutput snapshotStreamResult,
			IIFTimeGraphQueryExecutorPathStreamOutput pathStreamResult,
			IIFTimeGraphQueryExecutorUnicastRequestsOutput unicastRequestsResult,
			IIFTimeGraphQueryExecutorBroadcastRequestsOutput broadcastRequestsResult) {
		// Every port is cleared first, so no value from the previous call leaks into this call's
		// output.
		snapshotStreamResult.clear();
		pathStreamResult.clear();
		unicastRequestsResult.clear();
		broadcastRequestsResult.clear();
		
		snapshotStreamResult.noOutput();
		pathStreamResult.noOutput();
		unicastRequestsResult.noOutput();
		
		logger.info("Got snapshot query: ("+input.getStart()+","+input.getEnd()+")");
		// Responses are matched back to this request under this random id in
		// handleSnapshotResponse.
		UUID requestId = UUID.randomUUID();
		// The last argument sets how many partial responses to wait for; with three index tasks
		// the count starts at 3, and the merged snapshot is released only on the third response.
		ExternalRequest req = new ExternalRequest(ExternalRequestType.SNAPSHOT, new Interval(input.getStart(), input.getEnd()), requestId, this.myTaskId, 
						this.indexTasks.size());
		this.snapshotRequests.put(requestId, req);
		logger.info("Broadcasting snapshot request with requestId: "+requestId);
		broadcastRequestsResult.setBroadcastExternalRequest(req);
	}


	@Override
	public void calculate(IIFTimeGraphQueryExecutorPathQueryStreamInput input,
			IIFTimeGraphQueryExecutorSnapshotStreamOutput snapshotStreamResult,
			IIFTimeGraphQueryExecutorPathStreamOutput pathStreamResult,
			IIFTimeGraphQueryExecutorUnicastRequestsOutput unicastRequestsResult,
			IIFTimeGraphQueryExecutorBroadcastRequestsOutput broadcastRequestsResult) {
		snapshotStreamResult.clear();
		pathStreamResult.clear();
		unicastRequestsResult.clear();
		broadcastRequestsResult.clear();
		
		PathQueryType type=null;
		try {
			// The type string is upper-cased before valueOf, so matching ignores case; a null type
			// throws NullPointerException rather than reaching the catch.
			type = PathQueryType.valueOf(input.getType().toUpperCase());
		} catch (IllegalArgumentException e) {
			logger.error("Unknown PathQueryType: "+input.getType());
			// An unknown type ends the call with all ports cleared and no executor registered or
			// request sent.
			return;
		}
		
		snapshotStreamResult.noOutput();
		pathStreamResult.noOutput();
		broadcastRequestsResult.noOutput();
		
		Query query = new Query(QueryType.PATH);
		query.setInterval(new Interval(input.getStart(), input.getEnd()));
		query.setVertexA(input.getVertexA());
		query.setVertexB(input.getVertexB());
		query.setPathQueryType(type);
		
		logger.info("Got path query: "+query.toString());
		// The executor's first round of requests goes out through the collector during this call.
		handlePathQuery(query, unicastRequestsResult, broadcastRequestsResult);
		
		// The unicast requests the executor emitted during handlePathQuery were sent at once by
		// emitDirect; nothing else leaves this call.
		unicastRequestsResult.clear();
		unicastRequestsResult.noOutput();
	}


	/**
	 * Responses from index parts arrive here, and the request type on the response picks the
	 * snapshot branch or the path-executor branch.
	 */
	@Override
	public void calculate(IIFTimeGraphQueryExecutorExternalResponsesInput input, IIFTimeGraphQueryExecutorSnapshotStreamOutput snapshotStreamResult,
			IIFTimeGraphQueryExecutorPathStreamOutput pathStreamResult, IIFTimeGraphQueryExecutorUnicastRequestsOutput unicastRequestsResult,
			IIFTimeGraphQueryExecutorBroadcastRequestsOutput broadcastRequestsResult) {
		snapshotStreamResult.clear();
		pathStreamResult.clear();
		unicastRequestsResult.clear();
		broadcastRequestsResult.clear();
		unicastRequestsResult.noOutput();
		
		// The cast assumes the input carries an ExternalResponse; any other object fails with
		// ClassCastException.
		ExternalResponse res = (ExternalResponse) input.getExternalResponse();
		if (res.getExternalRequestType() == ExternalRequestType.SNAPSHOT) {
			pathStreamResult.noOutput();
			broadcastRequestsResult.noOutput();
			Snapshot snapshot = handleSnapshotResponse(res);
			// Null means either the request is not tracked or more partial responses are due, so
			// the JSON of an empty snapshot is emitted instead; with three index tasks, the first
			// two responses each emit an empty snapshot and the third emits the merged one.
			if (snapshot == null) {
				snapshotStreamResult.setSnapshot(new Snapshot().toJsonString());
			} else {
				snapshotStreamResult.setSnapshot(snapshot.toJsonString());
			}	
		} else {
			snapshotStreamResult.noOutput();
			// Path responses carry the id under which handlePathQuery registered the executor.
			QueryExecutor qe = pathExecutors.get(res.getRequestId());
			if (qe == null) {
				throw new RuntimeException("No executor found for response");
			}
			// The collector is attached only for this call, so anything the executor emits while
			// processing lands on this call's unicast and broadcast ports.
			QMQueryExecutorOutputCollectorAdapter collector = new QMQueryExecutorOutputCollectorAdapter(unicastRequestsResult, broadcastRequestsResult);
			qe.setCollector(collector);
			// Stage 0 means this is the first response to the path query; any other stage is the
			// last round, which ends at stage 2 once every index part has answered.
			if (qe.getExecutionStage() == 0) {
				//this is the first response
				qe.processResponse(res);
				// "0" is the reply for a path whose endpoint is missing; the broadcast port is
				// silenced so no further round starts.
				if (qe.vertexNotFound()) {
					broadcastRequestsResult.noOutput();
					logger.warn("One of the vertices is not in the index");
					pathStreamResult.setPath("0");
				} else {
					//there is still another round to be executed so do not send anything
					pathStreamResult.noOutput();
				}
				if (!qe.hasEmitted()) {
					//the executor emitted no request, so nothing is broadcast
					broadcastRequestsResult.noOutput();
				}
			} else {
				//a response of the last round
				broadcastRequestsResult.noOutput();
				// The returned result is only used once the stage has moved past 1; while the
				// stage is still 1, the value is ignored.
				DEntry result = qe.processResponse(res);
				if (qe.getExecutionStage() == 1) {
					//more responses of the last round are pending so do not send anything
					pathStreamResult.noOutput();
				} else if(result==null){
					logger.info("result is null");
					pathStreamResult.setPath("0");
					
				}else{
					StringBuilder sb=new StringBuilder();
					// A new formatter is built for each reply, so no SimpleDateFormat instance is
					// shared between calls.
					DateFormat df = new SimpleDateFormat("MM/dd/yyyy,HH:mm:ss");
					String startDate = df.format(result.getInterval().getStart());
					String endDate = df.format(result.getInterval().getEnd());					
					// The reply layout is "1", start date, start time, end date, end time, the id
					// from getNs(), then the path entries. The pattern puts a comma between date
					// and time, so a path of a, b, c yields nine comma-separated fields.
					sb.append("1").append(",").append(startDate).append(",").append(endDate).append(",");
					sb.append(qe.getNs().getId()).append(",");
					// The prefix is empty before the first entry, so path entries are separated by
					// commas with no comma before the first or after the last.
					String prefix="";
					for (String s : result.getPath()) {
						sb.append(prefix);
						prefix = ",";
						sb.append(s);
					}
					String reply=sb.toString();
					logger.info("result: "+reply);					
					pathStreamResult.setPath(reply);
				}
			}
			// Detaching the collector stops the executor from holding this call's output ports
			// between calls.
			qe.setCollector(null);
			// A finished executor gets no more responses.
			if (qe.vertexNotFound() || qe.getExecutionStage() == 2) {
				// Removing a finished executor keeps pathExecutors from growing; a later response
				// with the same id would then hit the RuntimeException above.
				pathExecutors.remove(res.getRequestId());
			}
		}
	}

	/**
	 * State changes are ignored; tracked snapshot requests and path executors survive them.
	 */
	@Override
	public void switchState(IFamily.State state) {}

	@Override
	public Double getMeasurement(IObservable iObservable) {
		// No measurement is reported for any observable.
		return null;
	}


	/**
	 * Handles the snapshot response by merging partial snapshots.
	 * 
	 * @param res The external response.
	 * @return A snapshot iff this is the last response of the request, otherwise null.
	 */
	private Snapshot handleSnapshotResponse(ExternalResponse res) {

		logger.info("Got partial Response");
		// The lookup uses the response's request id; a response arriving after its request
		// completed also lands in the untracked branch, because the entry was removed.
		ExternalRequest req = snapshotRequests.get(res.getRequestId());
		if (req == null) {
			logger.error("Got response for not tracked request! Response id: "+res.getRequestId());
			logger.info("Tracked request ids: "+snapshotRequests.keySet().toString());
			return null;//got a response for a non-tracked request
		}
		
		// The first response to arrive becomes the accumulator; later responses are merged into
		// its snapshot object in place, and that object is the one returned.
		ExternalResponse partialResponse = snapshotPartialResponses.get(req.getRequestId());
		if (partialResponse == null) {
			partialResponse = res;
			snapshotPartialResponses.put(req.getRequestId(), partialResponse);
		} else {
			Snapshot partialSnapshot = partialResponse.getSnapshot();
			partialSnapshot.mergeSnapshot(res.getSnapshot());
		}
		// Every response decrements the count whichever index part sent it, so a duplicate reply
		// counts as one more part.
		req.decrementExpectedResponsesCount();
		logger.info("Waiting for "+req.getExpectedResponsesCount()+" more responses");
		// Both maps are cleaned before returning, so the request id is untracked afterwards.
		if (req.getExpectedResponsesCount() == 0) {
			logger.info("Got all partial responses. Logging results.");
			this.snapshotPartialResponses.remove(req.getRequestId());
			this.snapshotRequests.remove(req.getRequestId());
			return partialResponse.getSnapshot();
		}
		return null;
	}


	/**
	 * Handles the path query.
	 * 
	 * @param query The path query.
	 * @param unicastRequestsResult The unicast output.
	 * @param broadcastRequestsResult the broadcast output.
	 */
	private void handlePathQuery(Query query, IIFTimeGraphQueryExecutorUnicastRequestsOutput unicastRequestsResult, IIFTimeGraphQueryExecutorBroadcastRequestsOutput broadcastRequestsResult) {
		logger.info("Handling path query");
		QMQueryExecutorOutputCollectorAdapter collector = new QMQueryExecutorOutputCollectorAdapter(unicastRequestsResult, broadcastRequestsResult);
		// This id is both the map key and the id given to the executor, which is how its responses
		// are routed back to it.
		UUID uuid = UUID.randomUUID();
		QueryExecutor qe = new QueryExecutor(uuid, collector, indexTasks, myTaskId, query.getInterval(), query.getVertexA(), query.getVertexB(),
				query.getPathQueryType());
		logger.info("Created QueryExecutor (requestId: "+uuid+")");
		pathExecutors.put(uuid, qe);
		qe.execute();
		logger.info("Execute finished");
		// The collector is detached after execute, matching the attach-for-one-call pattern in the
		// response branch.
		qe.setCollector(null);
	}
	
}
