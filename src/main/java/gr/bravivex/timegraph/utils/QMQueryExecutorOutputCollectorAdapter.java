/*
 * Turns the two kinds of request emission into calls on IFTimeGraphQueryExecutor outputs.
 * Broadcast tuples are set directly on the broadcast output. Unicast tuples are wrapped in a fresh
 * item that carries the target task id, and that item is emitted through the unicast output. Each
 * method accepts only its one matching stream name and throws a RuntimeException for any other.
 */
package gr.bravivex.timegraph.utils;

import eu.valsaren.families.inf.IFTimeGraphQueryExecutor;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QMQueryExecutorOutputCollectorAdapter implements IOutputCollectorAdapter {

  private Logger logger = LoggerFactory.getLogger(QMQueryExecutorOutputCollectorAdapter.class);

  private IFTimeGraphQueryExecutor.IIFTimeGraphQueryExecutorUnicastRequestsOutput unicastRequestsResult;
  private IFTimeGraphQueryExecutor.IIFTimeGraphQueryExecutorBroadcastRequestsOutput broadcastRequestsResult;

  public QMQueryExecutorOutputCollectorAdapter(
    IFTimeGraphQueryExecutor.IIFTimeGraphQueryExecutorUnicastRequestsOutput unicastRequestsResult,
    IFTimeGraphQueryExecutor.IIFTimeGraphQueryExecutorBroadcastRequestsOutput broadcastRequestsResult) {

    this.unicastRequestsResult = unicastRequestsResult;
    this.broadcastRequestsResult = broadcastRequestsResult;
  }

  @Override
  public List<Integer> emit(String s, Object tuple) {

    if (!s.equals(Str.S_REQUEST_BROADCAST)) {
      throw new RuntimeException("Error at emit! s == " + s);
    }

    broadcastRequestsResult.setBroadcastExternalRequest(tuple);

    // No task id list is returned, so callers of emit always get null here.
    return null;
  }

  @Override
  public void emitDirect(int taskId, String s, Object tuple) {

    if (!s.equals(Str.S_REQUEST_UNICAST)) {
      throw new RuntimeException("Error at emitDirect! s == " + s);
    }

    // Every unicast request gets its own item from createItem; if that is null, the request is
    // logged and dropped without throwing.
    IFTimeGraphQueryExecutor.IIFTimeGraphQueryExecutorUnicastRequestsOutput result =  unicastRequestsResult.createItem();

    if (result == null) {
      logger.error("Trying to directly emit null value... Skipping...");
      return;
    }

    result.setTaskId(taskId);
    result.setUnicastExternalRequest(tuple);

    // The stream name passed on is a fixed string, not the caller's s.
    unicastRequestsResult.emitDirect("nothing here", result);
  }
}
