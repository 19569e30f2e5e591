/*
 * A Component subclass that adds no fields, methods or painting of its own.
 */
package com.ixnelix.viewer;

import java.awt.Component;

public class ViewCanvas extends Component
{
}
