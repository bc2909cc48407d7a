/*
 * Stand-in for the stream-processing host that loads this algorithm family: the host's type of a
 * measured observable. The host itself can't be had here.
 */
package eu.valsaren.observables;

/**
 * An observable that the host asks an algorithm family to measure.
 */
public interface IObservable {
}
