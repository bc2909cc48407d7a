/*
 * Stand-in for the stream-processing host that loads this algorithm family: the host's base type
 * of every algorithm family. The host itself can't be had here.
 */
package eu.valsaren.base.algorithm;

import eu.valsaren.observables.IObservable;

/**
 * An algorithm family that the host loads.
 */
public interface IFamily {

	/**
	 * The states the host switches a family between.
	 */
	enum State {
	}

	/**
	 * Switches the family to a state.
	 * 
	 * @param state The new state.
	 */
	void switchState(State state);

	/**
	 * Returns the family's measurement of an observable.
	 * 
	 * @param observable The observable.
	 * @return The measurement, or null.
	 */
	Double getMeasurement(IObservable observable);
}
