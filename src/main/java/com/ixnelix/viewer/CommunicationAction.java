/*
 * Declares callbacks that report viewing angles with field of view, a switch direction, or a path
 * state with an index.
 */
package com.ixnelix.viewer;

public interface CommunicationAction
{
	void actionOnViewPortChanged(double hlookat, double vlookat, double fov);

	void actionOnPanoSwitching(int direction, double hlook, double vlook, double fov);

	void actionOnPanoSwitched(int direction);

	void pathStateChanged(int state, int index);
}
