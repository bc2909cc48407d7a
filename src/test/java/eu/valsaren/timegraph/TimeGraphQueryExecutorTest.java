/*
 * Feeds lines into a TimeGraphPipeline that prints into an in-memory buffer, then checks the
 * printed snapshot and path replies for each path query type and for bad input. setUp loads one
 * fixed graph before each test. run clears the buffer, handles each line in turn and splits what
 * was printed into lines. reply builds the expected line for a found path. errorPaths also hands
 * responses to the pipeline directly and calls the adapter's emit methods.
 */
package eu.valsaren.timegraph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import eu.valsaren.pipeline.TimeGraphPipeline;

import gr.bravivex.timegraph.messages.ExternalRequestType;
import gr.bravivex.timegraph.messages.ExternalResponse;
import gr.bravivex.timegraph.utils.QMQueryExecutorOutputCollectorAdapter;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;

/**
 * The executor's jobs, run as the host stand-in joins it with two index parts.
 */
public class TimeGraphQueryExecutorTest {

	private ByteArrayOutputStream printed;
	private TimeGraphPipeline pipeline;

	/**
	 * a, c and the edges from them fall on one index part, b, d, x and bd on the other. The direct
	 * edge ab opens later than the path a-c-b.
	 */
	@Before
	public void setUp() {
		printed = new ByteArrayOutputStream();
		pipeline = new TimeGraphPipeline(new PrintStream(printed, true));
		// Worked windows: a-c-b is alive over [10000,100000] (ac and cb overlap), ab over
		// [50000,100000], and a-c-d over [60000,70000] because cd narrows it.
		run("v a 0 100000", "v b 0 100000", "v c 0 100000", "v d 0 100000", "v x 0 10000",
				"e ab a b 50000 100000", "e ac a c 10000 100000", "e cb c b 10000 100000",
				"e cd c d 60000 70000", "e bd b d 0 30000");
	}

	private List<String> run(String... lines) {
		printed.reset();
		for (String line : lines) {
			pipeline.handle(line);
		}
		String out = printed.toString().trim();
		// Splitting an empty string would give one empty line, so no output is returned as an
		// empty list.
		return out.isEmpty() ? Arrays.<String>asList() : Arrays.asList(out.split("\n"));
	}

	private String reply(long start, long end, String path) {
		// Start and end are formatted as dates in the default time zone, behind the "1," that
		// marks a found path.
		SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy,HH:mm:ss");
		return "path 1," + df.format(start) + "," + df.format(end) + "," + path;
	}

	@Test
	public void snapshotMergesWhatIsAliveOnBothParts() {
		List<String> out = run("snapshot 20000 40000");
		// The test expects an empty snapshot as the first line and the merged one as the second.
		assertEquals("snapshot {\"vertices\":[],\"edges\":[]}", out.get(0));
		String snapshot = out.get(1);
		for (String id : new String[] {"a", "b", "c", "d", "ac", "cb", "bd"}) {
			assertTrue(id, snapshot.contains("\"id\":\"" + id + "\""));
		}
		// x lives [0,10000] and ends before 20000; ab starts at 50000 and cd at 60000, all after
		// 40000. bd [0,30000] overlaps, so it is expected above.
		for (String id : new String[] {"x", "ab", "cd"}) {
			assertFalse(id, snapshot.contains("\"id\":\"" + id + "\""));
		}
	}

	@Test
	public void earliestTakesTheEarliestWindow() {
		// a-c-b opens at 10000, before the direct edge at 50000.
		assertEquals(Arrays.asList(reply(10000, 100000, "a,c,b")), run("path earliest a b 0 100000"));
	}

	@Test
	public void shortestTakesTheFewestHops() {
		// One hop wins, even though its window opens later.
		assertEquals(reply(50000, 100000, "a,b"), run("path SHORTEST a b 0 100000").get(0));
	}

	@Test
	public void reachabilityFindsAPath() {
		assertEquals(reply(60000, 70000, "a,c,d"), run("path reachability a d 0 100000").get(0));
	}

	@Test
	public void continuousNeedsAPathAliveOverTheWholeInterval() {
		assertEquals(reply(20000, 90000, "a,c,b"), run("path continuous a b 20000 90000").get(0));
		// 5000 falls before every path's start, 10000 at the earliest, so no path covers the
		// interval.
		assertEquals("path 0", run("path continuous a b 5000 90000").get(0));
	}

	@Test
	public void errorPaths() {
		// An unknown type name prints nothing at all.
		assertEquals(Arrays.asList(), run("path fastest a b 0 100000"));
		// A vertex with no data gives the not-found reply.
		assertEquals(Arrays.asList("path 0"), run("path shortest a z 0 100000"));

		// The response's random id matches no open request.
		ExternalResponse response = new ExternalResponse(UUID.randomUUID());
		response.setExternalRequestType(ExternalRequestType.SNAPSHOT);
		printed.reset();
		pipeline.respond(response);
		assertEquals("snapshot {\"vertices\":[],\"edges\":[]}", printed.toString().trim());

		response.setExternalRequestType(ExternalRequestType.ALIVE_EDGES);
		try {
			pipeline.respond(response);
			fail("a path response with an unknown request id is refused");
		} catch (RuntimeException e) {
			assertEquals("No executor found for response", e.getMessage());
		}

		QMQueryExecutorOutputCollectorAdapter adapter = new QMQueryExecutorOutputCollectorAdapter(null, null);
		try {
			adapter.emit("sRequestUnicast", response);
			fail("emit takes only the broadcast stream");
		} catch (RuntimeException e) {
		}
		try {
			adapter.emitDirect(1, "sRequestBroadcast", response);
			fail("emitDirect takes only the unicast stream");
		} catch (RuntimeException e) {
		}
	}
}
