/*
 * Names the two supported query kinds, path and snapshot.
 */
package gr.bravivex.timegraph.utils;

public enum QueryType {

  PATH,
  SNAPSHOT;
}
