/*
 * Holds the shared string constants for stream names, tuple field names, and spout and bolt names.
 * Emitters and receivers must use identical strings, and these constants keep them the same.
 */
package gr.bravivex.timegraph.utils;

/**
 * Collection of all streams and their field names
 */
public class Str {

    // Streams
    public static final String S_DATA = "sData";
    public static final String S_INTERNAL_REQUESTS = "sInternalRequest";
    public static final String S_QUERIES = "sQueries";
    /**
     * The streams of QueryExecutor's requests; QMQueryExecutorOutputCollectorAdapter accepts only
     * these.
     */
    public static final String S_REQUEST_BROADCAST = "sRequestBroadcast";
    /**
     * Unicast requests go out through emitDirect with a target task id, while broadcast requests
     * go through emit.
     */
    public static final String S_REQUEST_UNICAST = "sRequestUnicast";
    public static final String S_EXTERNAL_RESPONSES = "sExternalResponses";

    // Streams fields
    public static final String F_EXTERNAL_REQUEST = "fExternalRequest";
    public static final String F_OPERATION = "fOperation";
    public static final String F_REQUEST = "fRequest";
    public static final String F_TIMESTAMP = "fTimestamp";
    public static final String F_UPDATE = "fUpdate";
    public static final String F_EXTERNAL_RESPONSE = "fExternalResponse";
    /**
     * Unlike the other field names, this value has no f prefix.
     */
    public static final String F_QUERY = "query";

    // Names of bolts/spouts
    public static final String N_DATA_SPOUT = "nDataSpout";
    public static final String N_QUERIES_SPOUT = "nQueriesSpout";
    public static final String N_INDEX_BOLT = "nIndexBolt";
    public static final String N_QUERIES_EXECUTION_BOLT = "nQueriesExecutionBolt";
}
