/*
 * Stand-in for the stream-processing host that loads this algorithm family: the host's interface
 * of the time-graph query executor family, with its inputs and outputs. The host itself can't be
 * had here; eu.valsaren.pipeline.TimeGraphPipeline plays its part.
 *
 * The host's rule for outputs: after calculate returns, the host sends each output whose value was
 * set and that was not marked noOutput(); clear() forgets what was set; createItem() gives a fresh
 * item of the same output; emitDirect(stream, item) sends that item to the item's task at once.
 */
package eu.valsaren.families.inf;

import eu.valsaren.base.algorithm.IFamily;

/**
 * The time-graph query executor family.
 */
public interface IFTimeGraphQueryExecutor extends IFamily {

	/**
	 * A snapshot query.
	 */
	interface IIFTimeGraphQueryExecutorSnapshotQueryStreamInput {

		/** @return The start of the query interval, in milliseconds. */
		long getStart();

		/** @return The end of the query interval, in milliseconds. */
		long getEnd();
	}

	/**
	 * A path query.
	 */
	interface IIFTimeGraphQueryExecutorPathQueryStreamInput {

		/** @return The start of the query interval, in milliseconds. */
		long getStart();

		/** @return The end of the query interval, in milliseconds. */
		long getEnd();

		/** @return The id of the first vertex. */
		String getVertexA();

		/** @return The id of the second vertex. */
		String getVertexB();

		/** @return The name of the path query type, in any case. */
		String getType();
	}

	/**
	 * A response of an index part.
	 */
	interface IIFTimeGraphQueryExecutorExternalResponsesInput {

		/** @return The external response. */
		Object getExternalResponse();
	}

	/**
	 * The snapshot output.
	 */
	interface IIFTimeGraphQueryExecutorSnapshotStreamOutput {

		/** Forgets what was set. */
		void clear();

		/** Marks the output as not to be sent. */
		void noOutput();

		/** @param snapshot The snapshot, as JSON. */
		void setSnapshot(String snapshot);
	}

	/**
	 * The path reply output.
	 */
	interface IIFTimeGraphQueryExecutorPathStreamOutput {

		/** Forgets what was set. */
		void clear();

		/** Marks the output as not to be sent. */
		void noOutput();

		/** @param path The path reply. */
		void setPath(String path);
	}

	/**
	 * The output of requests sent to every index part.
	 */
	interface IIFTimeGraphQueryExecutorBroadcastRequestsOutput {

		/** Forgets what was set. */
		void clear();

		/** Marks the output as not to be sent. */
		void noOutput();

		/** @param request The external request. */
		void setBroadcastExternalRequest(Object request);
	}

	/**
	 * The output of requests sent to one index part.
	 */
	interface IIFTimeGraphQueryExecutorUnicastRequestsOutput {

		/** Forgets what was set. */
		void clear();

		/** Marks the output as not to be sent. */
		void noOutput();

		/** @return A fresh item of this output. */
		IIFTimeGraphQueryExecutorUnicastRequestsOutput createItem();

		/** @param taskId The task the item is sent to. */
		void setTaskId(int taskId);

		/** @param request The external request. */
		void setUnicastExternalRequest(Object request);

		/**
		 * Sends an item to its task at once.
		 * 
		 * @param stream The stream name.
		 * @param item The item.
		 */
		void emitDirect(String stream, IIFTimeGraphQueryExecutorUnicastRequestsOutput item);
	}

	/**
	 * Handles a snapshot query.
	 * 
	 * @param input The snapshot query.
	 * @param snapshotStreamResult The snapshot output.
	 * @param pathStreamResult The path reply output.
	 * @param unicastRequestsResult The unicast requests output.
	 * @param broadcastRequestsResult The broadcast requests output.
	 */
	void calculate(IIFTimeGraphQueryExecutorSnapshotQueryStreamInput input,
			IIFTimeGraphQueryExecutorSnapshotStreamOutput snapshotStreamResult,
			IIFTimeGraphQueryExecutorPathStreamOutput pathStreamResult,
			IIFTimeGraphQueryExecutorUnicastRequestsOutput unicastRequestsResult,
			IIFTimeGraphQueryExecutorBroadcastRequestsOutput broadcastRequestsResult);

	/**
	 * Handles a path query.
	 * 
	 * @param input The path query.
	 * @param snapshotStreamResult The snapshot output.
	 * @param pathStreamResult The path reply output.
	 * @param unicastRequestsResult The unicast requests output.
	 * @param broadcastRequestsResult The broadcast requests output.
	 */
	void calculate(IIFTimeGraphQueryExecutorPathQueryStreamInput input,
			IIFTimeGraphQueryExecutorSnapshotStreamOutput snapshotStreamResult,
			IIFTimeGraphQueryExecutorPathStreamOutput pathStreamResult,
			IIFTimeGraphQueryExecutorUnicastRequestsOutput unicastRequestsResult,
			IIFTimeGraphQueryExecutorBroadcastRequestsOutput broadcastRequestsResult);

	/**
	 * Handles a response of an index part.
	 * 
	 * @param input The response.
	 * @param snapshotStreamResult The snapshot output.
	 * @param pathStreamResult The path reply output.
	 * @param unicastRequestsResult The unicast requests output.
	 * @param broadcastRequestsResult The broadcast requests output.
	 */
	void calculate(IIFTimeGraphQueryExecutorExternalResponsesInput input,
			IIFTimeGraphQueryExecutorSnapshotStreamOutput snapshotStreamResult,
			IIFTimeGraphQueryExecutorPathStreamOutput pathStreamResult,
			IIFTimeGraphQueryExecutorUnicastRequestsOutput unicastRequestsResult,
			IIFTimeGraphQueryExecutorBroadcastRequestsOutput broadcastRequestsResult);
}
