/*
 * Stand-in for the stream-processing host that loads this algorithm family. It runs the real
 * TimeGraphQueryExecutor (task 0) with two index parts (tasks 1 and 2) on an input file, routes the
 * requests the executor sends to the parts and their responses back, and prints the snapshot and
 * path outputs on stdout. The host itself can't be had here.
 */
package eu.valsaren.pipeline;

import eu.valsaren.families.inf.IFTimeGraphQueryExecutor.IIFTimeGraphQueryExecutorBroadcastRequestsOutput;
import eu.valsaren.families.inf.IFTimeGraphQueryExecutor.IIFTimeGraphQueryExecutorExternalResponsesInput;
import eu.valsaren.families.inf.IFTimeGraphQueryExecutor.IIFTimeGraphQueryExecutorPathQueryStreamInput;
import eu.valsaren.families.inf.IFTimeGraphQueryExecutor.IIFTimeGraphQueryExecutorPathStreamOutput;
import eu.valsaren.families.inf.IFTimeGraphQueryExecutor.IIFTimeGraphQueryExecutorSnapshotQueryStreamInput;
import eu.valsaren.families.inf.IFTimeGraphQueryExecutor.IIFTimeGraphQueryExecutorSnapshotStreamOutput;
import eu.valsaren.families.inf.IFTimeGraphQueryExecutor.IIFTimeGraphQueryExecutorUnicastRequestsOutput;
import eu.valsaren.timegraph.TimeGraphQueryExecutor;

import gr.bravivex.timegraph.messages.ExternalRequest;
import gr.bravivex.timegraph.messages.ExternalResponse;
import gr.bravivex.timegraph.utils.HashFunctions;
import gr.tuc.bravivex.ap0n.graph.Edge;
import gr.tuc.bravivex.ap0n.graph.Vertex;
import gr.tuc.bravivex.ap0n.utils.Interval;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The host: reads vertices, edges and queries line by line and runs each query to its end.
 */
public class TimeGraphPipeline {

	/**
	 *	The index tasks.
	 */
	private List<Integer> indexTasks = Arrays.asList(1, 2);

	/**
	 *	The index parts, by task id.
	 */
	private Map<Integer, IndexPart> indexParts = new HashMap<Integer, IndexPart>();

	/**
	 *	The query executor.
	 */
	private TimeGraphQueryExecutor executor = new TimeGraphQueryExecutor(indexTasks, 0);

	/**
	 *	The requests sent and not yet delivered, each an item with its task id.
	 */
	private LinkedList<Output> pending = new LinkedList<Output>();

	/**
	 *	Where the snapshot and path outputs are printed.
	 */
	private PrintStream out;

	/**
	 * Constructor.
	 * 
	 * @param out Where the snapshot and path outputs are printed.
	 */
	public TimeGraphPipeline(PrintStream out) {
		this.out = out;
		for (Integer task : indexTasks) {
			indexParts.put(task, new IndexPart());
		}
	}

	/**
	 * Runs the input file named by the one argument.
	 * 
	 * @param args The input file.
	 * @throws IOException If the file can't be read.
	 */
	public static void main(String[] args) throws IOException {
		TimeGraphPipeline pipeline = new TimeGraphPipeline(System.out);
		BufferedReader reader = new BufferedReader(new FileReader(args[0]));
		String line;
		while ((line = reader.readLine()) != null) {
			pipeline.handle(line);
		}
		reader.close();
	}

	/**
	 * Handles one line: a vertex, an edge or a query, which runs until nothing is left to deliver.
	 * 
	 * @param line The line.
	 */
	public void handle(String line) {
		String[] f = line.trim().split("\\s+");
		Input input = new Input();
		if (f[0].length() == 0 || f[0].startsWith("#")) {
			return;
		} else if (f[0].equals("v")) {
			Vertex vertex = new Vertex(f[1], Long.parseLong(f[2]));
			indexParts.get(HashFunctions.hv(vertex, indexTasks)).addVertex(vertex, interval(f[2], f[3]));
		} else if (f[0].equals("e")) {
			Edge edge = new Edge(f[1], f[2], f[3], interval(f[4], f[5]));
			indexParts.get(HashFunctions.he(edge, indexTasks)).addEdge(edge);
		} else if (f[0].equals("snapshot")) {
			input.interval = interval(f[1], f[2]);
			calculate(input);
		} else if (f[0].equals("path")) {
			input.type = f[1];
			input.vertexA = f[2];
			input.vertexB = f[3];
			input.interval = interval(f[4], f[5]);
			calculate(input);
		} else {
			throw new IllegalArgumentException("Unknown line: " + line);
		}
		while (!pending.isEmpty()) {
			Output item = pending.removeFirst();
			respond(indexParts.get(item.taskId).answer((ExternalRequest) item.value));
		}
	}

	/**
	 * Hands a response of an index part to the executor.
	 * 
	 * @param response The response.
	 */
	public void respond(ExternalResponse response) {
		Input input = new Input();
		input.response = response;
		calculate(input);
	}

	/**
	 * Hands an input to the executor and sends the outputs it set.
	 * 
	 * @param input A response, a path query (with a type) or a snapshot query.
	 */
	private void calculate(Input input) {
		Output snapshot = new Output(), path = new Output(), unicast = new Output(), broadcast = new Output();
		if (input.response != null) {
			executor.calculate((IIFTimeGraphQueryExecutorExternalResponsesInput) input, snapshot, path, unicast, broadcast);
		} else if (input.type != null) {
			executor.calculate((IIFTimeGraphQueryExecutorPathQueryStreamInput) input, snapshot, path, unicast, broadcast);
		} else {
			executor.calculate((IIFTimeGraphQueryExecutorSnapshotQueryStreamInput) input, snapshot, path, unicast, broadcast);
		}
		if (snapshot.isSent()) {
			out.println("snapshot " + snapshot.value);
		}
		if (path.isSent()) {
			out.println("path " + path.value);
		}
		if (broadcast.isSent()) {
			for (Integer task : indexTasks) {
				Output item = new Output();
				item.taskId = task;
				item.value = broadcast.value;
				pending.add(item);
			}
		}
	}

	/**
	 * Parses an interval.
	 * 
	 * @param start The start, in milliseconds.
	 * @param end The end, in milliseconds.
	 * @return The interval.
	 */
	private static Interval interval(String start, String end) {
		return new Interval(Long.parseLong(start), Long.parseLong(end));
	}

	/**
	 * An input of the executor: a query or a response.
	 */
	private static class Input implements IIFTimeGraphQueryExecutorSnapshotQueryStreamInput,
			IIFTimeGraphQueryExecutorPathQueryStreamInput, IIFTimeGraphQueryExecutorExternalResponsesInput {

		/** The query interval. */
		private Interval interval;

		/** The path query's vertices and type. */
		private String vertexA, vertexB, type;

		/** The response. */
		private ExternalResponse response;

		@Override
		public long getStart() {
			return interval.getStart();
		}

		@Override
		public long getEnd() {
			return interval.getEnd();
		}

		@Override
		public String getVertexA() {
			return vertexA;
		}

		@Override
		public String getVertexB() {
			return vertexB;
		}

		@Override
		public String getType() {
			return type;
		}

		@Override
		public Object getExternalResponse() {
			return response;
		}
	}

	/**
	 * An output of the executor, or an item of the unicast output.
	 */
	private class Output implements IIFTimeGraphQueryExecutorSnapshotStreamOutput, IIFTimeGraphQueryExecutorPathStreamOutput,
			IIFTimeGraphQueryExecutorUnicastRequestsOutput, IIFTimeGraphQueryExecutorBroadcastRequestsOutput {

		/** The value set, or null. */
		private Object value;

		/** The task an item is sent to. */
		private int taskId;

		/** Whether the output is marked not to be sent. */
		private boolean noOutput;

		/**
		 * Tells whether the host sends this output after calculate.
		 * 
		 * @return True iff a value was set and the output was not marked noOutput().
		 */
		private boolean isSent() {
			return value != null && !noOutput;
		}

		@Override
		public void clear() {
			value = null;
		}

		@Override
		public void noOutput() {
			noOutput = true;
		}

		@Override
		public void setSnapshot(String snapshot) {
			value = snapshot;
		}

		@Override
		public void setPath(String path) {
			value = path;
		}

		@Override
		public void setBroadcastExternalRequest(Object request) {
			value = request;
		}

		@Override
		public void setUnicastExternalRequest(Object request) {
			value = request;
		}

		@Override
		public void setTaskId(int taskId) {
			this.taskId = taskId;
		}

		@Override
		public IIFTimeGraphQueryExecutorUnicastRequestsOutput createItem() {
			return new Output();
		}

		@Override
		public void emitDirect(String stream, IIFTimeGraphQueryExecutorUnicastRequestsOutput item) {
			pending.add((Output) item);
		}
	}
}
