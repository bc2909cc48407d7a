/*
 * Sends a tuple on a named stream, either broadcast or to one task.
 */
package gr.bravivex.timegraph.utils;

import java.util.List;

public interface IOutputCollectorAdapter {
  List<Integer> emit(String stream, Object tuple);
  void emitDirect(int taskId, String stream, Object tuple);
}
